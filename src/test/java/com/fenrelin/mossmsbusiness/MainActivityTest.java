package com.fenrelin.mossmsbusiness;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.fenrelin.library.view.ImageQuickView;
import com.fenrelin.mossmsbusiness.model.AppSetting;
import com.fenrelin.mossmsbusiness.model.MessageSend;
import com.fenrelin.mossmsbusiness.view.CaiDat.CaiDatFragment;
import com.fenrelin.mossmsbusiness.view.GuiTinNhan.GuiTinNhanFragment;
import com.fenrelin.mossmsbusiness.view.TrangChuFragment;
import com.stfalcon.frescoimageviewer.ImageViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void startWithoutTokenShowsLoginAndStoresSimCount() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setPhoneCount(2);
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof DangNhapFragment);
        assertEquals(2, app().getTotalSims());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void startWithTokenShowsHome() {
        logIn("http://127.0.0.1:1");
        MainActivity activity = start();
        TrangChuFragment home = (TrangChuFragment) shown(activity);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.cdl_index_content).getVisibility());
        assertEquals("Tin nhắn", activity.getSupportActionBar().getTitle());
        assertTrue(child(home) instanceof GuiTinNhanFragment);
        assertEquals(View.VISIBLE, child(home).getView().getVisibility());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.btn_menu_update));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.btn_menu_logout));
    }

    @Test
    public void bottomNavigationSwitchesTabsAndKeepsTheShownOne() {
        logIn("http://127.0.0.1:1");
        MainActivity activity = start();
        TrangChuFragment home = (TrangChuFragment) shown(activity);
        BottomNavigationView navigation = home.getView().findViewById(R.id.navigation_botton);
        Fragment log = child(home);
        navigation.setSelectedItemId(R.id.mni_sms);
        idle();
        assertSame(log, child(home));
        navigation.setSelectedItemId(R.id.mni_settings);
        idle();
        assertTrue(child(home) instanceof CaiDatFragment);
        assertEquals("Cài đặt", activity.getSupportActionBar().getTitle());
        navigation.setSelectedItemId(R.id.mni_sms);
        idle();
        assertTrue(child(home) instanceof GuiTinNhanFragment);
        assertEquals("Tin nhắn", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void messageLogPrependsTheThreeBroadcastsAndClearsWhenFull() {
        logIn("http://127.0.0.1:1");
        MainActivity activity = start();
        TextView log = child((TrangChuFragment) shown(activity)).getView().findViewById(R.id.mtv_show_message);
        send(activity, Constants.ACTION_UPDATE_MESSAGE, "gửi");
        send(activity, Constants.ACTION_UPDATE_MISSED_CALL, "gọi nhỡ");
        send(activity, Constants.ACTION_UPDATE_SMS_RECEIVER, "nhận");
        assertEquals("nhận\n\n\ngọi nhỡ\n\n\ngửi\n\n\n", log.getText().toString());
        char[] full = new char[50000];
        Arrays.fill(full, 'x');
        log.setText(new String(full));
        send(activity, Constants.ACTION_UPDATE_MESSAGE, "mới");
        assertEquals("mới\n\n\n", log.getText().toString());
        // A log whose view is gone hears no more; the new one takes the message once
        BottomNavigationView navigation = shown(activity).getView().findViewById(R.id.navigation_botton);
        navigation.setSelectedItemId(R.id.mni_settings);
        idle();
        navigation.setSelectedItemId(R.id.mni_sms);
        idle();
        send(activity, Constants.ACTION_UPDATE_MESSAGE, "sau");
        assertEquals("mới\n\n\n", log.getText().toString());
        assertEquals("sau\n\n\n", ((TextView) child((TrangChuFragment) shown(activity)).getView()
                .findViewById(R.id.mtv_show_message)).getText().toString());
    }

    @Test
    public void settingsShowStoredValuesAndSaveChanges() {
        logIn("http://127.0.0.1:1");
        MainActivity activity = start();
        TrangChuFragment home = (TrangChuFragment) shown(activity);
        ((BottomNavigationView) home.getView().findViewById(R.id.navigation_botton)).setSelectedItemId(R.id.mni_settings);
        idle();
        CaiDatFragment settings = (CaiDatFragment) child(home);
        assertEquals(View.VISIBLE, settings.rl_setting_page.getVisibility());
        assertTrue(settings.sw_send_message.isChecked() && settings.sw_receiver_message.isChecked()
                && settings.sw_missed_call_message.isChecked());
        assertEquals("10", settings.medt_second_config.getText().toString());
        settings.sw_missed_call_message.performClick();
        settings.medt_second_config.setText("5");
        settings.btn_save_settings.performClick();
        idle();
        AppSetting saved = app().getSettings();
        assertFalse(saved.isMissedCall());
        assertTrue(saved.isSendSMS());
        assertEquals(5, saved.getDelaySecond());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, latestAlert().getAlerType());
    }

    @Test
    public void logoutClearsTheSessionAndShowsLogin() {
        logIn("http://127.0.0.1:1");
        app().saveSettings(new AppSetting(false, false, false, 3));
        ArrayList<String> phones = new ArrayList<>(Arrays.asList("0901000001"));
        app().saveMessageSent(new MessageSend(phones, "xin chào", 5, 1, 7, 6), 1);
        MainActivity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.btn_menu_logout));
        idle();
        confirm(latestAlert());
        assertEquals("", app().getUserInfor().getToken());
        assertTrue(app().getSettings().isSendSMS());
        assertEquals("", app().getMessageSent(1).getMessage());
        assertTrue(shown(activity) instanceof DangNhapFragment);
    }

    @Test
    public void logoutBroadcastShowsToastAndLogin() {
        logIn("http://127.0.0.1:1");
        // An activity destroyed before, as on rotation, no longer answers
        ActivityController<MainActivity> destroyed = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        destroyed.destroy();
        MainActivity activity = start();
        send(activity, Constants.ACTION_LOGOUT, null);
        assertEquals("Tài khoản của bạn đã được đăng nhập trên thiết bị khác", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shown(activity) instanceof DangNhapFragment);
    }

    @Test
    public void imageQuickViewShowsTheBuilderImage() {
        MainActivity activity = start();
        new ImageQuickView(new ImageViewer.Builder(activity, Arrays.asList("a.png", "b.png")).setStartPosition(1)).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Fragment child(TrangChuFragment home) {
        return home.getChildFragmentManager().findFragmentById(R.id.fl_content_index);
    }

    private static void send(MainActivity activity, String action, String content) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action).putExtra("sms_content", content));
        idle();
    }
}
