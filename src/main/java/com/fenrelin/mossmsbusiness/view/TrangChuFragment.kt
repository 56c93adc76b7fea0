/*
 * Hosts a screen with a toolbar, a bottom navigation bar that swaps a GuiTinNhanFragment or a
 * CaiDatFragment into fl_content_index, and a top menu with logout and update actions.
 * onCreateView must run before anything else, because it binds the lateinit views, mainActivity
 * and userInfor that the handlers read. tabIndex records which child is shown, so a navigation tap
 * replaces the child only when the tab really changes, and the toolbar title follows through the
 * TrangChuView methods. Logout clears stored session data after a confirmation dialog. Update
 * uploads the locally stored engagement list and clears the local database only when the server
 * reports success with a nonzero total.
 */
package com.fenrelin.mossmsbusiness.view

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.fenrelin.mossmsbusiness.Constants
import com.fenrelin.mossmsbusiness.MainActivity
import com.fenrelin.mossmsbusiness.MyApplication
import com.fenrelin.mossmsbusiness.R
import com.fenrelin.mossmsbusiness.model.Inf.DefaultTemplateFragment
import com.fenrelin.mossmsbusiness.model.Inf.MyCallBackInf
import com.fenrelin.mossmsbusiness.model.UserInfor
import com.fenrelin.mossmsbusiness.until.AnimateUtils
import com.fenrelin.mossmsbusiness.until.JsonUtil
import com.fenrelin.mossmsbusiness.view.CaiDat.CaiDatFragment
import com.fenrelin.mossmsbusiness.view.GuiTinNhan.GuiTinNhanFragment

class TrangChuFragment : DefaultTemplateFragment(), TrangChuView, BottomNavigationView.OnNavigationItemSelectedListener {

    private lateinit var cdl_index_content: CoordinatorLayout
    private lateinit var toolbar: Toolbar;
    private lateinit var navigation_botton: BottomNavigationView
    private lateinit var userInfor: UserInfor

    private var tabIndex = 1 // 1: guitinnhan, 2-> settings
    private lateinit var myCallBackInf: MyCallBackInf

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.index_fragment, container, false)
        cdl_index_content = view.findViewById(R.id.cdl_index_content)
        toolbar = view.findViewById(R.id.toolBar)
        toolbar.title = "Tin nhắn";
        // The cast throws ClassCastException if the host activity is not a MainActivity. The menu
        // and title handlers rely on this reference.
        mainActivity = activity as MainActivity
        navigation_botton = view.findViewById(R.id.navigation_botton)

        mainActivity.setSupportActionBar(toolbar)
        // The content slides in over 500 ms, and the layout is set visible only in the end
        // callback.
        AnimateUtils.SlideInRight(cdl_index_content, activity, 500, object : AnimateUtils.CallBackAnimation {
            override fun onAnimationEnd() {
                cdl_index_content.visibility = View.VISIBLE
            }
        })

        // This is read once per view creation, and the update action later sends its uid and
        // userName.
        userInfor = MyApplication.getInstance().userInfor

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)

        // The tab index is reset together with placing GuiTinNhanFragment, so the guard in
        // onNavigationItemSelected matches what is actually shown. commitAllowingStateLoss lets
        // the commit go through even after state was saved, at the cost of possibly losing it on
        // restore.
        tabIndex = 1
        childFragmentManager.beginTransaction().replace(R.id.fl_content_index, GuiTinNhanFragment.newInstance()).commitAllowingStateLoss()
        navigation_botton.setOnNavigationItemSelectedListener(this)
        return view;
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_top, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.btn_menu_logout) {
            SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.resources.getString(R.string.logout_txt))
                    .setContentText(context.resources.getString(R.string.logout_txt_question))
                    .setCancelText(context.resources.getString(R.string.refuse_txt))
                    .setConfirmText(context.resources.getString(R.string.agreement_txt))
                    .setConfirmClickListener { sDialog ->
                        sDialog.dismissWithAnimation()
                        // On confirmation, login, settings and the sent-message stores keyed 1
                        // through 4 are removed before the login screen is loaded, so that screen
                        // starts without the old session.
                        MyApplication.getInstance().removeSectionLogin()
                        MyApplication.getInstance().removeSettings()
                        MyApplication.getInstance().removeMessageSent(1)
                        MyApplication.getInstance().removeMessageSent(2)
                        MyApplication.getInstance().removeMessageSent(3)
                        MyApplication.getInstance().removeMessageSent(4)
                        mainActivity.loadTrangDangNhap()
                    }
                    .show()
        }
        if (id == R.id.btn_menu_update) {
            // If this returns null, the action ends silently with no dialog.
            val lstEngagement = MyApplication.getInstance().getALlEngagement(userInfor.uid, userInfor.userName)
            if (lstEngagement != null) {
                // The list is serialized to JSON text and then re-parsed into a JsonArray.
                // asJsonArray throws if the serialized form is not an array.
                val gson = Gson()
                val data = gson.toJson(lstEngagement)
                val parser = JsonParser()
                val element = parser.parse(data)
                val jsonArray = element.asJsonArray
                MyApplication.getOkHttpHelper(context).addEngagement(jsonArray, object : MyCallBackInf {
                    override fun onSuccess(data: Any?, msg: String?) {
                        // The reply is matched as plain text. If it contains either marker, the
                        // same local data as in logout is cleared, and a logout broadcast is sent
                        // instead of a dialog.
                        if ("$data".indexOf("Authencation invalid") >= 0 || "$data".indexOf("invalid_grant") >= 0) {
                            MyApplication.getInstance().removeSectionLogin()
                            MyApplication.getInstance().removeMessageSent(1)
                            MyApplication.getInstance().removeMessageSent(2)
                            MyApplication.getInstance().removeMessageSent(3)
                            MyApplication.getInstance().removeMessageSent(4)
                            MyApplication.getInstance().removeSettings()
                            sendBroadcastLogout()
                        } else {
                            try {
                                val jsonObject = JsonParser().parse("$data")
                                val status = JsonUtil.getJsonVal("status", jsonObject)
                                // If total is not a String, the cast throws. The catch below then
                                // shows the failure dialog.
                                val total = JsonUtil.getJsonVal("total", jsonObject) as String
                                // For example, status "success" with total "3" clears the database
                                // and shows success. Status "success" with total "0", or any other
                                // status, shows the failure dialog and keeps the local records.
                                if (status.equals("success") && !total.equals("0")) {
                                    MyApplication.getInstance().clearDB()
                                    SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText(context.resources.getString(R.string.txt_success))
                                            .setContentText(context.resources.getString(R.string.update_success))
                                            .setConfirmText(context.resources.getString(R.string.txt_close))
                                            .setConfirmClickListener { sDialog -> sDialog.dismissWithAnimation() }
                                            .show()
                                } else {
                                    SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(context.resources.getString(R.string.txt_failed))
                                            .setContentText(context.resources.getString(R.string.update_failed))
                                            .setConfirmText(context.resources.getString(R.string.txt_close))
                                            .setConfirmClickListener { sDialog -> sDialog.dismissWithAnimation() }
                                            .show()
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                                // Parse and cast errors end in the same failure dialog as a
                                // network failure, because onFailure ignores its arguments.
                                onFailure(data, e.message)
                            }
                        }
                    }

                    override fun onFailure(data: Any?, msg: String?) {
                        SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(context.resources.getString(R.string.txt_failed))
                                .setContentText(context.resources.getString(R.string.update_failed))
                                .setConfirmText(context.resources.getString(R.string.txt_close))
                                .setConfirmClickListener { sDialog -> sDialog.dismissWithAnimation() }
                                .show()
                    }

                    override fun onCallBack(status: Boolean, data: Any?, msg: String?) {

                    }
                })
            }
        }
        // Every item, including unrecognised ones, is reported as handled.
        return true
    }

    override fun pressKeyback() {

    }

    /**
     * myCallBackInf is lateinit, so reading it before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setMyCallBack(myCallBackInf: MyCallBackInf) {
        this.myCallBackInf = myCallBackInf
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process for
     * Constants.ACTION_LOGOUT get this intent.
     */
    fun sendBroadcastLogout() {
        val contentIntent = Intent(Constants.ACTION_LOGOUT)
        LocalBroadcastManager.getInstance(context).sendBroadcast(contentIntent)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mni_sms -> {
                // Tapping the tab that is already shown does nothing, so the current child
                // fragment is not recreated.
                if (tabIndex != 1) {
                    loadGuiTinNhanPage()
                    tabIndex = 1
                    childFragmentManager.beginTransaction().replace(R.id.fl_content_index, GuiTinNhanFragment.newInstance()).commitAllowingStateLoss()
                }
            }
            R.id.mni_settings -> {
                if (tabIndex != 2) {
                    loadCaiDatPage()
                    tabIndex = 2
                    childFragmentManager.beginTransaction().replace(R.id.fl_content_index, CaiDatFragment.newInstance()).commitAllowingStateLoss()
                }
            }
        }
        // Returning true lets the navigation bar mark the tapped item as selected, even when no
        // switch happened.
        return true
    }

    override fun loadGuiTinNhanPage() {
        // The !! throws if the activity has no support action bar; onCreateView installs the
        // toolbar as that bar.
        mainActivity.supportActionBar!!.title = "Tin nhắn";
    }

    override fun loadCaiDatPage() {
        mainActivity.supportActionBar!!.title = "Cài đặt";
    }

    /**
     * The factory returns a fresh instance with no arguments bundle.
     */
    companion object Factory {
        fun newInstance(): TrangChuFragment {
            return TrangChuFragment()
        }
    }
}
