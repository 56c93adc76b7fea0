/*
 * Shows a login screen that takes a user name and PIN, checks them, and passes them to
 * DangNhapPresenterLogic, which reports back through the DangNhapView callbacks. While
 * MyApplication's linkService is empty, login is blocked and the ConfigDialog is opened instead,
 * both on first display and on each button press. The success and failure callbacks hide
 * MainActivity's loading overlay, and success swaps in the home screen. onCreateView must run
 * before any callback, because it sets the presenter, the views and mainActivity.
 */
package com.fenrelin.mossmsbusiness

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import cn.pedant.SweetAlert.SweetAlertDialog
import com.fenrelin.library.view.MyEditText
import com.fenrelin.mossmsbusiness.model.ConfigDialog
import com.fenrelin.mossmsbusiness.model.Inf.DefaultTemplateFragment
import com.fenrelin.mossmsbusiness.presenter.DangNhapPresenter.DangNhapPresenterLogic
import com.fenrelin.mossmsbusiness.until.AppUtil

class DangNhapFragment : DefaultTemplateFragment(), DangNhapView {
    /**
     * Left empty, so the back-key hook from DangNhapView does nothing on this screen.
     */
    override fun pressKeyback() {
    }

    companion object Factory {
        fun newInstance(): DangNhapFragment = DangNhapFragment()
    }

    /**
     * These view fields are bound only in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btn_login: Button
    lateinit var medt_user_name: MyEditText
    lateinit var medt_password: MyEditText
    lateinit var imv_config: ImageView

    lateinit var dangNhapPresenterLogic: DangNhapPresenterLogic
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dang_nhap_fragment, container, false)
        // context!! throws if the fragment is not attached, so the presenter can only be built
        // once the fragment is attached.
        dangNhapPresenterLogic = DangNhapPresenterLogic.newInstance(this, context!!)
        btn_login = view.findViewById(R.id.btn_login)
        medt_user_name = view.findViewById(R.id.medt_user_name)
        medt_password = view.findViewById(R.id.medt_password)
        imv_config = view.findViewById(R.id.imv_config)
        // The host must be a MainActivity, or this cast throws; both presenter callbacks rely on
        // mainActivity being set here.
        mainActivity = context!! as MainActivity

        btn_login.setOnClickListener {
            // The checks run in order: service url, then user name, then PIN. Only the first
            // failing one is reported, and the presenter is called only when all three pass.
            if (MyApplication.getInstance().linkService.equals("")) {
                SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("Bạn chưa cấu hình url cho ứng dụng")
                        .setContentText(context!!.resources.getString(R.string.save_completed))
                        .setConfirmText(context!!.resources.getString(R.string.agreement_txt)).setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(sDialog: SweetAlertDialog) {
                                sDialog.dismissWithAnimation()
                                // Reuses imv_config's click listener, so the warning leads into
                                // the same ConfigDialog as tapping the icon.
                                imv_config.performClick()
                            }
                        })
                        .show()
            } else if (medt_user_name.text.toString() == "") {
                Toast.makeText(activity, "Bạn chưa điền mã điện thoại!", Toast.LENGTH_LONG).show()
                medt_user_name.requestFocus()
            } else if (medt_password.text.toString() == "") {
                Toast.makeText(activity, "Bạn chưa điền mã pin!", Toast.LENGTH_LONG).show()
                medt_password.requestFocus()
            } else {
                // Both fields are parsed as numbers, so a user name typed as 0912 reaches the
                // presenter as 912L.
                dangNhapPresenterLogic.dangNhap(medt_user_name.text.toString().toLong(), medt_password.text.toString().toInt())
            }
        }
        imv_config.setOnClickListener {
            // Both dialog callbacks are empty, so nothing on this screen reacts when the dialog
            // closes.
            ConfigDialog.build(activity, object : AppUtil.CallBackClickInterface {
                override fun oClickOk() {
                }

                override fun oClickCancel() {
                }
            }).show()
        }

        // Open the configuration dialog straight away when no service url is set
        if (MyApplication.getInstance().linkService.equals("")) {
            imv_config.performClick()
        }
        return view
    }

    /**
     * Hides the overlay first, then loadTrangChu posts the fragment swap to the main handler.
     */
    override fun dangNhapThanhCong() {
        mainActivity.hideLoading()
        mainActivity.loadTrangChu()
    }

    /**
     * Keeps the typed values in place so the user can retry after the toast.
     */
    override fun dangNhapThatBai() {
        Toast.makeText(context, "Đăng nhập thất bại", Toast.LENGTH_SHORT).show()
        mainActivity.hideLoading()
    }
}
