package com.fenrelin.mossmsbusiness;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrelin.mossmsbusiness.model.UserInfor;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device does and waits for its main thread.
 */
abstract class AppTestSupport {

    /** Robolectric keeps static fields between tests; a new process starts without them. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        for (Field field : new Field[] {MyApplication.class.getDeclaredField("mSharedPrefs"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static MyApplication app() {
        return MyApplication.getInstance();
    }

    static MainActivity start() {
        // Robolectric does not create the manifest's providers; Firebase needs its own before a login
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenrelin.mossmsbusiness.firebaseinitprovider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main thread's tasks, animations included. */
    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles until a reply from another thread has been handled. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    static SweetAlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** Stores a session as a login does. */
    static UserInfor logIn(String linkService) {
        UserInfor user = new UserInfor();
        user.setUid(1001);
        user.setPin(1234);
        user.setUserName("Cửa hàng Minh An");
        user.setAccessToken("Bearer tok1");
        user.setToken("device");
        app().saveUserInfor(user);
        app().saveLinkService(linkService);
        return user;
    }
}
