/*
 * Single activity that hosts either DangNhapFragment or TrangChuFragment in fl_main_content, plus
 * a full-screen loading overlay that other code toggles through showLoading and hideLoading.
 * onCreate requests missing permissions, creates the database, stores the detected SIM card,
 * registers a logout receiver, and then picks the first screen by whether a stored token exists.
 * Screen swaps are posted to a main-thread Handler and committed while allowing state loss. Both a
 * logout broadcast and a "login" message from TrangChuFragment lead back to the login screen.
 */
package com.fenrelin.mossmsbusiness

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.fenrelin.mossmsbusiness.model.DetectSimCard
import com.fenrelin.mossmsbusiness.model.Inf.MyCallBackInf
import com.fenrelin.mossmsbusiness.view.TrangChuFragment
import com.wang.avi.AVLoadingIndicatorView

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Used as the request code in requestPermissions and matched in
         * onRequestPermissionsResult; the private setter makes it read-only outside this class.
         */
        var REQUEST_PERMISSION: Int = 1023
            private set
    }

    /**
     * Replaced with a fresh instance on every call to loadTrangDangNhap.
     */
    lateinit var dangNhapFragment: DangNhapFragment
    lateinit var fl_loading: FrameLayout
    lateinit var avi_loading: AVLoadingIndicatorView
    lateinit var logoutBroadcastReceiver: BroadcastReceiver
    /**
     * Created while the activity is constructed, so posted runnables run on the main thread.
     */
    val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        fl_loading = findViewById(R.id.fl_loading) as FrameLayout
        avi_loading = findViewById(R.id.avi_loading) as AVLoadingIndicatorView

        // The permission request is asynchronous, so onCreate carries on with the database and SIM
        // setup without waiting for the user's answer.
        if (!checkPermission()) {
            requestAllPermission()
        }
        MyApplication.getInstance().createDb(this)
        MyApplication.getInstance().saveSimCard(DetectSimCard.detect(this))
        logoutReceiver()
        // A null or empty token both lead to the login screen; for example, token "" calls
        // loadTrangDangNhap.
        if (MyApplication.getInstance().userInfor.token != null && MyApplication.getInstance().userInfor.token != "") {
            loadTrangChu()
        } else {
            loadTrangDangNhap()
        }
    }

    /**
     * If the indicator animation throws, the catch still makes the overlay visible, so callers
     * always get the overlay shown.
     */
    fun showLoading() {
        try {
            fl_loading.visibility = View.VISIBLE
            avi_loading.smoothToShow()
        } catch (e: Exception) {
            fl_loading.visibility = View.VISIBLE
            e.printStackTrace()
        }
    }

    /**
     * The catch still sets GONE, so the overlay is removed even if the indicator fails to hide.
     */
    fun hideLoading() {
        try {
            avi_loading.smoothToHide()
            fl_loading.visibility = View.GONE
        } catch (e: Exception) {
            fl_loading.visibility = View.GONE
            e.printStackTrace()
        }
    }

    fun loadTrangDangNhap() {
        // Posting defers the swap to a later turn of the main loop, so this can be called from
        // fragment callbacks and broadcasts. commitAllowingStateLoss avoids an
        // IllegalStateException after onSaveInstanceState, but the swap may be lost if the state
        // is restored.
        handler.post(Runnable {
            dangNhapFragment = DangNhapFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_main_content, dangNhapFragment).commitAllowingStateLoss()
        })
    }

    fun loadTrangChu() {
        handler.post(Runnable {
            val trangChuFragment = TrangChuFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_main_content, trangChuFragment).commitAllowingStateLoss()
            // The callback is set on the new instance right after the commit is scheduled, and
            // only onSuccess acts on it.
            trangChuFragment.setMyCallBack(object : MyCallBackInf {
                override fun onFailure(data: Any?, msg: String?) {
                }

                override fun onSuccess(data: Any?, msg: String?) {
                    // String?.equals accepts null, so a null msg gives false and the screen stays
                    // as it is; only an exact "login" returns to the login screen.
                    if (msg.equals("login")) {
                        loadTrangDangNhap()
                    }
                }

                override fun onCallBack(status: Boolean, data: Any?, msg: String?) {

                }
            })
        })
    }

    private fun logoutReceiver() {
        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // reach it. It is kept so that onDestroy can unregister it.
        LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Shows the toast and switches to the login screen; this receiver itself clears no
                // stored token.
                Toast.makeText(context, "Tài khoản của bạn đã được đăng nhập trên thiết bị khác", Toast.LENGTH_LONG).show()
                loadTrangDangNhap()
            }
        }.also { logoutBroadcastReceiver = it }, IntentFilter(Constants.ACTION_LOGOUT))
    }

    override fun onDestroy() {
        // Pairs with the registration made in onCreate through logoutReceiver, so the receiver is
        // not kept past this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver)
        super.onDestroy()
    }

    /////////////////// PERMISSION ////////////////////////////////////////////////////////////////////////////////////////////////
    private fun checkPermission(): Boolean {
        // Checks eight permissions; checkPermission returns true only if all of them are granted,
        // so a single denial makes onCreate request them again.
        val firstPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
        val secondPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
        val thirdPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        val fourPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
        val fivePermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
        val sixPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
        val sevenPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val eightPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        return firstPermissionResult == PackageManager.PERMISSION_GRANTED
                && secondPermissionResult == PackageManager.PERMISSION_GRANTED
                && thirdPermissionResult == PackageManager.PERMISSION_GRANTED
                && fourPermissionResult == PackageManager.PERMISSION_GRANTED
                && fivePermissionResult == PackageManager.PERMISSION_GRANTED
                && sixPermissionResult == PackageManager.PERMISSION_GRANTED
                && sevenPermissionResult == PackageManager.PERMISSION_GRANTED
                && eightPermissionResult == PackageManager.PERMISSION_GRANTED
    }

    private fun requestAllPermission() {
        val permissions = arrayOf(Manifest.permission.INTERNET, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION)
            return
        }
    }

    // grantResults[0] = Internet permission
    // grantResults[1] = Send sms permission
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for any other request code fall through to the default AppCompatActivity
        // handling.
        when (requestCode) {
            REQUEST_PERMISSION -> {
                if ((grantResults.size < 8)
                        || (grantResults[0] != PackageManager.PERMISSION_GRANTED
                                || grantResults[1] != PackageManager.PERMISSION_GRANTED
                                || grantResults[2] != PackageManager.PERMISSION_GRANTED
                                || grantResults[3] != PackageManager.PERMISSION_GRANTED
                                || grantResults[4] != PackageManager.PERMISSION_GRANTED
                                || grantResults[5] != PackageManager.PERMISSION_GRANTED
                                || grantResults[6] != PackageManager.PERMISSION_GRANTED
                                || grantResults[7] != PackageManager.PERMISSION_GRANTED)) {
                }
                // ko lam gi
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
