/*
 * Signs a user in by uid and PIN through a chain of network steps and reports the outcome to the
 * DangNhapView. dangNhap checks the server-side session, login fetches a TokenInfor, getInforUser
 * loads the UserInfor, and updateTokenFirebase sends the current push token before the user is
 * saved and success is reported. Each step starts the next from inside its success callback, so
 * the chain runs strictly in order. The steps share accessToken and userInfor, which earlier steps
 * must set before later ones read them.
 */
package com.fenrelin.mossmsbusiness.presenter.DangNhapPresenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.fenrelin.mossmsbusiness.Constants
import com.fenrelin.mossmsbusiness.DangNhapView
import com.fenrelin.mossmsbusiness.MainActivity
import com.fenrelin.mossmsbusiness.MyApplication
import com.fenrelin.mossmsbusiness.R
import com.fenrelin.mossmsbusiness.model.AsyncAuthencation
import com.fenrelin.mossmsbusiness.model.Inf.MyCallBackInf
import com.fenrelin.mossmsbusiness.model.TokenInfor
import com.fenrelin.mossmsbusiness.model.UserInfor
import com.fenrelin.mossmsbusiness.until.JsonUtil

import cn.pedant.SweetAlert.SweetAlertDialog

class DangNhapPresenterLogic(val dangNhapView: DangNhapView, val context: Context) : DangNhapPresenterInf {

    /**
     * Factory only forwards to the constructor and adds no extra setup.
     */
    companion object Factory {
        fun newInstance(dangNhapView: DangNhapView, context: Context) = DangNhapPresenterLogic(dangNhapView, context)
    }

    /**
     * The context must be a MainActivity, or construction fails with a ClassCastException; it
     * supplies the loading overlay and the HTTP helper.
     */
    val mainActivity: MainActivity = context as MainActivity
    /**
     * Set in login as token_type, a space and access_token, so "Bearer" and "abc" give "Bearer
     * abc"; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var accessToken: String
    lateinit var tokenInfor: TokenInfor
    /**
     * Filled by getInforUser, then completed and saved by updateTokenFirebase.
     */
    lateinit var userInfor: UserInfor
    lateinit var asyncAuthencation: AsyncAuthencation

    /**
     * Shows the loading overlay, then asks the server about the account's session, sending the
     * uid, the PIN and the current push token.
     */
    override fun dangNhap(uid: Long, pin: Int) {
        mainActivity.showLoading()
        MyApplication.getOkHttpHelper(mainActivity).checkToken(uid, pin, FirebaseInstanceId.getInstance().token, object : MyCallBackInf {
            override fun onSuccess(data: Any?, msg: String?) {
                // Either marker, found by substring search on the reply text, means the stored
                // login is no longer accepted: the saved login, message-sent entries 1 to 4 and
                // settings are cleared and a logout broadcast is sent instead of signing in.
                if (data.toString().indexOf("Authencation invalid") >= 0 || data.toString().indexOf("invalid_grant") >= 0) {
                    MyApplication.getInstance().removeSectionLogin()
                    MyApplication.getInstance().removeMessageSent(1)
                    MyApplication.getInstance().removeMessageSent(2)
                    MyApplication.getInstance().removeMessageSent(3)
                    MyApplication.getInstance().removeMessageSent(4)
                    MyApplication.getInstance().removeSettings()
                    sendBroadcastLogout()
                } else {
                    try {
                        val jsonParser = JsonParser()
                        val jsonObject = jsonParser.parse(data.toString())
                        val status = JsonUtil.getJsonVal("status", jsonObject)
                        // A non-String total throws here and is caught below, so no login starts
                        // and the view is told that login failed.
                        val total = JsonUtil.getJsonVal("total", jsonObject) as String
                        // A total of "0" asks the user to confirm before logging in and "1" logs
                        // in directly; any other status or total ends here without a view
                        // callback.
                        if (status.equals("success") && total == "0") { //username is logined -> login again
                            val dialog: SweetAlertDialog = SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            dialog.setTitleText("Đăng nhập")
                                    .setContentText("Tài khoản của bạn đang hoạt ở thiết bị khác. Bạn có muốn đăng nhập?")
                                    .setCancelText(context.resources.getString(R.string.refuse_txt))
                                    .setConfirmText(context.resources.getString(R.string.agreement_txt))
                                    .setConfirmClickListener { sDialog ->
                                        sDialog.dismissWithAnimation()
                                        // The overlay is shown again for the login request that
                                        // the confirmation starts.
                                        mainActivity.showLoading()
                                        login(uid, pin)
                                    }
                                    .show()
                        } else if (status.equals("success") && total == "1") { // username is not logined
                            login(uid, pin)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dangNhapView.dangNhapThatBai()
                    }
                }
            }

            override fun onFailure(data: Any?, msg: String?) {}

            override fun onCallBack(status: Boolean, data: Any?, msg: String?) {
                mainActivity.hideLoading()
            }
        })
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for
     * ACTION_LOGOUT get it.
     */
    fun sendBroadcastLogout() {
        val contentIntent = Intent(Constants.ACTION_LOGOUT)
        LocalBroadcastManager.getInstance(context).sendBroadcast(contentIntent)
    }

    /**
     * Requests a token from the endpoint built from the service base link plus LINK_LOGIN.
     */
    fun login(uid: Long, pin: Int) {
        val link: String = MyApplication.getInstance().linkService + Constants.LINK_LOGIN
        asyncAuthencation = AsyncAuthencation(link, uid, pin, object : MyCallBackInf {
            override fun onSuccess(data: Any?, msg: String?) {
                if (data.toString().indexOf("invalid_grant") >= 0)
                    dangNhapView.dangNhapThatBai()
                else {
                    // Only a message exactly equal to "success" counts, and the data must then be
                    // a non-null TokenInfor or the cast throws.
                    if (msg != null && msg == "success") {
                        tokenInfor = data!! as TokenInfor
                        if (tokenInfor != null) {
                            accessToken = tokenInfor.token_type + " " + tokenInfor.access_token
                            getInforUser(uid, pin)
                        } else {
                            dangNhapView.dangNhapThatBai()
                        }
                    } else {
                        dangNhapView.dangNhapThatBai()
                    }
                }
            }

            override fun onFailure(data: Any?, msg: String?) {}

            override fun onCallBack(status: Boolean, data: Any?, msg: String?) {
                mainActivity.hideLoading()
            }
        }).execute() as AsyncAuthencation
    }

    /**
     * Needs accessToken from login; a reply whose status is success becomes a UserInfor, is tagged
     * with the uid and PIN, and is passed on to the push-token step.
     */
    override fun getInforUser(uid: Long, pin: Int) {
        MyApplication.getOkHttpHelper(mainActivity).getInforUser(uid, accessToken, object : MyCallBackInf {
            override fun onSuccess(data: Any?, msg: String?) {
                if (data.toString().indexOf("Authencation invalid") >= 0 || data.toString().indexOf("invalid_grant") >= 0) {
                    dangNhapView.dangNhapThatBai()
                } else {
                    try {
                        val jsonParser = JsonParser()
                        val jsonObject = jsonParser.parse(data.toString())
                        val status = JsonUtil.getJsonVal("status", jsonObject)
                        if (status.equals("success")) {
                            // The anonymous TypeToken subclass carries the UserInfor type, so the
                            // elements member is deserialized into that class.
                            userInfor = MyApplication.getBuilder().fromJson(JsonUtil.getJsonElement("elements", jsonObject), object : TypeToken<UserInfor>() {

                            }.type) as UserInfor
                            if (userInfor != null) {
                                userInfor.uid = uid
                                userInfor.pin = pin
                                updateTokenFirebase(uid)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dangNhapView.dangNhapThatBai()
                    }
                }
            }

            override fun onFailure(data: Any?, msg: String?) {}

            override fun onCallBack(status: Boolean, data: Any?, msg: String?) {}
        })
    }

    override fun updateTokenFirebase(uid: Long) {
        // FirebaseInstanceId can return null before a token exists; the value is sent and stored
        // as it is.
        val token: String? = FirebaseInstanceId.getInstance().token
        MyApplication.getOkHttpHelper(mainActivity).updateTokenFirebase(uid, accessToken, token, object : MyCallBackInf {
            override fun onSuccess(data: Any, msg: String) {
                if (data.toString().indexOf("Authencation invalid") >= 0) {
                    dangNhapView.dangNhapThatBai()
                } else {
                    try {
                        val jsonParser = JsonParser()
                        val jsonObject = jsonParser.parse(data.toString())
                        val status = JsonUtil.getJsonVal("status", jsonObject)
                        // Only a success status puts the push token and access token on the user,
                        // saves it and tells the view that login succeeded.
                        if (status.equals("success") && userInfor != null) {
                            userInfor.token = token
                            userInfor.accessToken = accessToken
                            MyApplication.getInstance().saveUserInfor(userInfor)
                            dangNhapView.dangNhapThanhCong()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dangNhapView.dangNhapThatBai()
                    }
                }
            }

            override fun onFailure(data: Any, msg: String) {}

            // Hides the overlay that dangNhap or the confirm dialog showed.
            override fun onCallBack(status: Boolean, data: Any, msg: String) {
                mainActivity.hideLoading()
            }
        })
    }
}
