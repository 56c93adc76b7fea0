/*
 * Shows a newest-first text log of incoming message, missed-call and SMS events, and slides its
 * content panel in from the right. onCreateView inflates the layout and binds the log and panel
 * views. It then registers three local broadcast receivers that all run the same prepend logic on
 * the "sms_content" extra, and records each one in receivers. onDestroyView unregisters every
 * recorded receiver and empties the list, so each created view pairs its registrations with one
 * teardown.
 */
package com.fenrelin.mossmsbusiness.view.GuiTinNhan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.fenrelin.library.view.MyTextView
import com.fenrelin.mossmsbusiness.Constants
import com.fenrelin.mossmsbusiness.R
import com.fenrelin.mossmsbusiness.model.Inf.DefaultTemplateFragment
import com.fenrelin.mossmsbusiness.until.AnimateUtils

class GuiTinNhanFragment : DefaultTemplateFragment() {
    companion object Factory {
        /**
         * Builds the fragment with no arguments bundle; all setup happens in onCreateView.
         */
        fun newInstance(): GuiTinNhanFragment {
            return GuiTinNhanFragment()
        }
    }

    lateinit var mtv_show_message: MyTextView
    lateinit var fl_send_sms_content: FrameLayout
    /**
     * The receivers registered with this view, unregistered when it is destroyed.
     */
    val receivers = ArrayList<BroadcastReceiver>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.gui_tin_nhan_fragment, container, false)
        mtv_show_message = view.findViewById(R.id.mtv_show_message)
        fl_send_sms_content = view.findViewById(R.id.fl_send_sms_content)

        // Each receiver prepends the incoming text, clearing the log once it grows too long
        LocalBroadcastManager.getInstance(context!!).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val contentString = intent.getStringExtra("sms_content")
                // Caps the log: once it holds 50000 or more characters it is wiped, so the
                // incoming entry becomes the only text shown.
                if (mtv_show_message.text.length >= 50000) {
                    mtv_show_message.text = ""
                }
                // A missing extra is interpolated as the text null, and entries are separated by
                // two blank lines.
                mtv_show_message.text = "$contentString\n\n\n${mtv_show_message.text}"
            }
        }.also { receivers.add(it) }, IntentFilter(Constants.ACTION_UPDATE_MESSAGE))

        // Same handler as above, bound to the missed-call action instead.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val contentString = intent.getStringExtra("sms_content")
                if (mtv_show_message.text.length >= 50000) {
                    mtv_show_message.text = ""
                }
                mtv_show_message.text = "$contentString\n\n\n${mtv_show_message.text}"
            }
        }.also { receivers.add(it) }, IntentFilter(Constants.ACTION_UPDATE_MISSED_CALL))

        LocalBroadcastManager.getInstance(context!!).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val contentString = intent.getStringExtra("sms_content")
                if (mtv_show_message.text.length >= 50000) {
                    mtv_show_message.text = ""
                }
                mtv_show_message.text = "$contentString\n\n\n${mtv_show_message.text}"
            }
        }.also { receivers.add(it) }, IntentFilter(Constants.ACTION_UPDATE_SMS_RECEIVER))

        AnimateUtils.SlideInRight(fl_send_sms_content, activity, 500, object: AnimateUtils.CallBackAnimation {
            override fun onAnimationEnd() {
                // The panel is made visible only once the slide animation reports that it has
                // ended.
                fl_send_sms_content.visibility = View.VISIBLE
            }
        })

        return view
    }

    override fun onDestroyView() {
        receivers.forEach { LocalBroadcastManager.getInstance(context!!).unregisterReceiver(it) }
        // Emptying the list matters because the fragment object can outlive its view; without it,
        // a later onDestroyView would try to unregister stale receivers again.
        receivers.clear()
        super.onDestroyView()
    }

}
