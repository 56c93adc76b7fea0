package com.fenrelin.mossmsbusiness;

import com.fenrelin.mossmsbusiness.model.Engagement;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTestSupport {
    private static final String USER = "Cửa hàng Minh An";
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @Before
    public void startLoggedIn() throws IOException {
        server.start();
        logIn("http://" + server.getHostName() + ":" + server.getPort());
        activity = start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void uploadPostsTheUsersRecordsThenClearsThem() throws Exception {
        store(2);
        app().addNewEngagement(new Engagement(1002, 6, "Shop khác", 1, "0902", "0913", "khác", 3000));
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"total\":\"2\"}"));
        upload();
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/services/addEngagement", request.getPath());
        assertEquals("Bearer tok1", request.getHeader("Authorization"));
        JsonArray sent = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonArray();
        assertEquals(2, sent.size());
        assertEquals("tin 1", sent.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals(1001, sent.get(0).getAsJsonObject().get("uid").getAsLong());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, latestAlert().getAlerType());
        assertNull(app().getALlEngagement(1001, USER));
    }

    @Test
    public void nothingStoredSendsNothing() {
        shadowOf(activity).clickMenuItem(R.id.btn_menu_update);
        idle();
        assertEquals(0, server.getRequestCount());
        assertNull(latestAlert());
    }

    @Test
    public void noneTakenKeepsTheRecordsAndReportsFailure() throws Exception {
        store(1);
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"total\":\"0\"}"));
        upload();
        assertEquals(SweetAlertDialog.ERROR_TYPE, latestAlert().getAlerType());
        assertEquals(1, app().getALlEngagement(1001, USER).size());
    }

    @Test
    public void noReplyKeepsTheRecordsAndReportsFailure() throws Exception {
        store(1);
        server.shutdown();
        upload();
        assertEquals(SweetAlertDialog.ERROR_TYPE, latestAlert().getAlerType());
        assertNotNull(app().getALlEngagement(1001, USER));
    }

    @Test
    public void rejectedTokenForcesLogout() throws Exception {
        store(1);
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"status\":\"error\",\"message\":\"Authencation invalid\"}"));
        shadowOf(activity).clickMenuItem(R.id.btn_menu_update);
        idleUntil(() -> shown(activity) instanceof DangNhapFragment);
        assertEquals("Tài khoản của bạn đã được đăng nhập trên thiết bị khác", ShadowToast.getTextOfLatestToast());
        assertEquals("", app().getUserInfor().getAccessToken());
    }

    private static void store(int count) {
        for (int i = 0; i < count; i++) {
            assertTrue(app().addNewEngagement(new Engagement(1001, 5, USER, 1, "0901", "0912", "tin " + i, 1000 + i)));
        }
    }

    /** Taps update and waits for its dialog. */
    private void upload() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.btn_menu_update);
        idleUntil(() -> latestAlert() != null);
    }
}
