/*
 * Drives the login screen end to end against a local MockWebServer. Before each test the
 * dispatcher answers the four endpoints by request path, and the server's base URL is saved as the
 * service link before the app starts. Each test starts MainActivity, fills in or clicks views on
 * the login fragment, then idles the main looper until the asynchronous replies have reached the
 * UI. The tests cover the URL config dialog, an empty URL, missing fields, a successful login, an
 * account already in use elsewhere, and a wrong pin, checking the stored user and the number of
 * server requests.
 */
package com.fenrelin.mossmsbusiness;

import android.view.View;
import android.widget.EditText;

import com.fenrelin.mossmsbusiness.model.ConfigDialog;
import com.fenrelin.mossmsbusiness.model.UserInfor;
import com.fenrelin.mossmsbusiness.until.AppUtil;
import com.fenrelin.mossmsbusiness.view.TrangChuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and request
     * count.
     */
    private final MockWebServer server = new MockWebServer();
    private String url;
    /** What checkToken answers: "0" when the account is logged in on another device. */
    private String total = "1";

    @Before
    public void serve() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact header "Bearer tok1" is accepted, which is the token_type and
                // access_token from the login reply joined together.
                boolean authorized = "Bearer tok1".equals(request.getHeader("Authorization"));
                switch (request.getPath()) {
                    // The app's service calls arrive under /api/services/ followed by the service
                    // name.
                    case "/api/services/checkToken":
                        return reply(200, "{\"status\":\"success\",\"total\":\"" + total + "\"}");
                    case "/login":
                        // The body must match this exact string, including the field order; any
                        // other body gets 400 with invalid_grant, as a password-grant server
                        // answers.
                        return request.getBody().readUtf8().equals("username=1001&password=1234&grant_type=password")
                                ? reply(200, "{\"access_token\":\"tok1\",\"token_type\":\"Bearer\",\"expires_in\":3600}")
                                : reply(400, "{\"error\":\"invalid_grant\"}");
                    case "/api/services/getInforUser":
                        // These elements are what later appear in the stored user: userName "Minh
                        // An" and sim1 "0901".
                        return authorized ? reply(200, "{\"status\":\"success\",\"elements\":{\"userName\":\"Minh An\",\"sim1\":\"0901\"}}")
                                : reply(401, "{\"message\":\"Authencation invalid\"}");
                    case "/api/services/updateTokenFirebase":
                        return authorized ? reply(200, "{\"status\":\"success\"}") : reply(401, "{\"message\":\"Authencation invalid\"}");
                }
                // Any unexpected path gets a 404, which shows up as a failed flow rather than a
                // hang.
                return reply(404, "{}");
            }
        });
        server.start();
        url = "http://" + server.getHostName() + ":" + server.getPort();
        // The link is saved before any test calls start(), so the app reads this server's URL when
        // it launches.
        app().saveLinkService(url);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void gearOpensTheSavedUrlThatSaveReplacesAndCancelKeeps() {
        // With a saved URL and no session, the first fragment shown is the login screen.
        DangNhapFragment login = (DangNhapFragment) shown(start());
        login.imv_config.performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.edt_url_config);
        // The dialog opens prefilled with the currently saved link.
        assertEquals(url, field.getText().toString());
        field.setText("  http://127.0.0.1:9  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_config).performClick();
        // Surrounding spaces are trimmed before the link is saved.
        assertEquals("http://127.0.0.1:9", app().getLinkService());
        login.imv_config.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_url_config)).setText("http://other");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_config).performClick();
        // Cancel leaves the saved link unchanged and closes the dialog.
        assertEquals("http://127.0.0.1:9", app().getLinkService());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void configDialogSaveAnswersOkAndCancelAnswersCancel() {
        final StringBuilder clicks = new StringBuilder();
        AppUtil.CallBackClickInterface callBack = new AppUtil.CallBackClickInterface() {
            @Override
            public void oClickOk() {
                clicks.append("ok ");
            }

            @Override
            public void oClickCancel() {
                clicks.append("cancel ");
            }
        };
        MainActivity activity = start();
        // Two separate dialogs are built with one click each, so the callback order gives "ok
        // cancel ".
        ConfigDialog.build(activity, callBack).findViewById(R.id.btn_save_config).performClick();
        ConfigDialog.build(activity, callBack).findViewById(R.id.btn_cancel_config).performClick();
        assertEquals("ok cancel ", clicks.toString());
    }

    @Test
    public void emptyUrlOpensTheDialogAndLoginWarnsFirst() {
        // With an empty link, start() opens the config dialog by itself.
        app().saveLinkService("");
        MainActivity activity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfigDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ((DangNhapFragment) shown(activity)).btn_login.performClick();
        SweetAlertDialog warning = latestAlert();
        // Trying to log in without a link shows a warning first; confirming it reopens the config
        // dialog.
        assertEquals(SweetAlertDialog.WARNING_TYPE, warning.getAlerType());
        confirm(warning);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfigDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missingPhoneCodeOrPinIsAskedFor() {
        DangNhapFragment login = (DangNhapFragment) shown(start());
        login.btn_login.performClick();
        // An empty phone code is caught before the pin, with a toast and focus moved to that
        // field.
        assertEquals("Bạn chưa điền mã điện thoại!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.medt_user_name.isFocused());
        login.medt_user_name.setText("1001");
        login.btn_login.performClick();
        assertEquals("Bạn chưa điền mã pin!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.medt_password.isFocused());
        // Validation runs before any request, so the server sees none.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginReachesHomeAndSavesTheUser() throws Exception {
        final MainActivity activity = start();
        logInWith(activity, "1234");
        // The wait lasts until the home fragment replaces the login screen after login, user info
        // and token update.
        idleUntil(() -> shown(activity) instanceof TrangChuFragment);
        UserInfor user = app().getUserInfor();
        assertEquals(1001, user.getUid());
        assertEquals(1234, user.getPin());
        assertEquals("Bearer tok1", user.getAccessToken());
        // The user name comes from getInforUser's reply, not from what was typed.
        assertEquals("Minh An", user.getUserName());
        assertEquals("0901", user.getSim1());
        // The loading overlay is hidden again once the flow ends.
        assertEquals(View.GONE, activity.fl_loading.getVisibility());
    }

    @Test
    public void loginInUseElsewhereAsksBeforeLoggingIn() throws Exception {
        // A total of "0" from checkToken means the account is in use on another device.
        total = "0";
        final MainActivity activity = start();
        logInWith(activity, "1234");
        idleUntil(() -> latestAlert() != null);
        // Only checkToken has been called; the login waits for the user's confirmation.
        assertEquals(1, server.getRequestCount());
        assertTrue(shown(activity) instanceof DangNhapFragment);
        confirm(latestAlert());
        // Confirming the alert continues with the normal login up to the home screen.
        idleUntil(() -> shown(activity) instanceof TrangChuFragment);
    }

    @Test
    public void wrongPinFails() throws Exception {
        final MainActivity activity = start();
        logInWith(activity, "9999");
        idleUntil(() -> "Đăng nhập thất bại".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.fl_loading.getVisibility());
        assertTrue(shown(activity) instanceof DangNhapFragment);
        // A failed login leaves an empty access token stored.
        assertEquals("", app().getUserInfor().getAccessToken());
        // Two requests are made, checkToken and then /login, which returns 400; the user-info
        // request is never sent.
        assertEquals(2, server.getRequestCount());
    }

    private static void logInWith(MainActivity activity, String pin) {
        DangNhapFragment login = (DangNhapFragment) shown(activity);
        login.medt_user_name.setText("1001");
        login.medt_password.setText(pin);
        login.btn_login.performClick();
    }

    private static MockResponse reply(int code, String body) {
        // Builds a reply with the given status code and JSON body for the dispatcher.
        return new MockResponse().setResponseCode(code).setBody(body);
    }
}
