/*
 * Shows a settings screen that loads the application's AppSetting into three switches and a delay
 * field, and stores it again when the save button is pressed. onCreateView inflates the layout,
 * looks up the widgets and then calls binView, which copies the stored values into the widgets
 * before it attaches any listeners. Each switch listener writes its toggle into the held settings
 * object. The save button parses the delay, calls removeSettings and then saveSettings, and shows
 * a success dialog.
 */
package com.fenrelin.mossmsbusiness.view.CaiDat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Switch

import cn.pedant.SweetAlert.SweetAlertDialog

import com.fenrelin.library.view.MyEditText
import com.fenrelin.mossmsbusiness.MyApplication
import com.fenrelin.mossmsbusiness.R
import com.fenrelin.mossmsbusiness.model.AppSetting
import com.fenrelin.mossmsbusiness.model.Inf.DefaultTemplateFragment
import com.fenrelin.mossmsbusiness.until.AnimateUtils

class CaiDatFragment : DefaultTemplateFragment(), CaiDatView {
    lateinit var rl_setting_page: RelativeLayout
    lateinit var sw_send_message: Switch
    lateinit var sw_receiver_message: Switch
    lateinit var sw_missed_call_message: Switch
    lateinit var btn_save_settings: Button
    lateinit var medt_second_config: MyEditText
    /**
     * Set in binView from MyApplication; the switch listeners and the save handler all change this
     * same reference.
     */
    lateinit var settings: AppSetting

    companion object Factory {
        fun newInstance() = CaiDatFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.cai_dat_fragment, container, false)
        rl_setting_page = v.findViewById(R.id.rl_setting_page)
        sw_send_message = v.findViewById(R.id.sw_send_message)
        sw_receiver_message = v.findViewById(R.id.sw_receiver_message)
        sw_missed_call_message = v.findViewById(R.id.sw_missed_call_message)
        btn_save_settings = v.findViewById(R.id.btn_save_settings)
        medt_second_config = v.findViewById(R.id.medt_second_config)
        // Must run after every lookup above, because binView reads all the lateinit widgets and
        // would throw if any were still unset.
        binView()
        // The container is set visible only in the callback that runs when the slide-in ends.
        AnimateUtils.SlideInRight(rl_setting_page, activity, 500, object : AnimateUtils.CallBackAnimation {
            override fun onAnimationEnd() {
                rl_setting_page.visibility = View.VISIBLE
            }
        })
        return v
    }

    override fun binView() {
        settings = MyApplication.getInstance().settings
        // Widgets get their stored values before any listener is attached, so this initial setup
        // writes nothing back into settings.
        sw_send_message.isChecked = settings.isSendSMS
        sw_receiver_message.isChecked = settings.isReceiverSMS
        sw_missed_call_message.isChecked = settings.isMissedCall
        medt_second_config.setText(settings.delaySecond.toString())
        sw_send_message.setOnCheckedChangeListener { _, isChecked ->
            settings.isSendSMS = isChecked
        }
        sw_receiver_message.setOnCheckedChangeListener { _, isChecked ->
            settings.isReceiverSMS = isChecked
        }
        sw_missed_call_message.setOnCheckedChangeListener { _, isChecked ->
            settings.isMissedCall = isChecked
        }
        btn_save_settings.setOnClickListener {
            // Replace the stored settings with the edited ones; an empty delay keeps the old one
            settings.delaySecond = medt_second_config.text.toString().toIntOrNull() ?: settings.delaySecond
            MyApplication.getInstance().removeSettings()
            MyApplication.getInstance().saveSettings(settings)
            // The confirm button only dismisses the dialog, and each context!! throws if the
            // fragment is no longer attached when save is clicked.
            SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(context!!.resources.getString(R.string.txt_completed))
                .setContentText(context!!.resources.getString(R.string.save_completed))
                .setConfirmText(context!!.resources.getString(R.string.agreement_txt))
                .setConfirmClickListener { sDialog ->
                    sDialog.dismissWithAnimation()
                }
                .show()
        }
    }
}
