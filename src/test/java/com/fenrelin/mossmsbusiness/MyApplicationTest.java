package com.fenrelin.mossmsbusiness;

import android.provider.Settings;

import com.fenrelin.mossmsbusiness.model.AppSetting;
import com.fenrelin.mossmsbusiness.model.Engagement;
import com.fenrelin.mossmsbusiness.model.MessageSend;
import com.fenrelin.mossmsbusiness.model.UserInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends AppTestSupport {

    @Test
    public void storageSavesReadsBackAndRemoves() {
        // A sent message can be the process's first stored value
        app().saveMessageSent(new MessageSend(new ArrayList<>(Arrays.asList("0900")), "đầu", 1, 1, 2, 3), 1);
        assertEquals("đầu", app().getMessageSent(1).getMessage());

        UserInfor user = logIn(" http://127.0.0.1:8080 ");
        assertEquals("http://127.0.0.1:8080", app().getLinkService());
        assertEquals(user.getAccessToken(), app().getUserInfor().getAccessToken());
        assertEquals(1001, app().getUserInfor().getUid());
        app().removeSectionLogin();
        assertEquals("", app().getUserInfor().getToken());
        assertEquals(0, app().getUserInfor().getUid());

        assertEquals(1, app().getTotalSims());
        app().saveSimCard(2);
        assertEquals(2, app().getTotalSims());

        for (int sim = 1; sim <= 4; sim++) {
            ArrayList<String> phones = new ArrayList<>(Arrays.asList("090" + sim, "091"));
            app().saveMessageSent(new MessageSend(phones, "tin " + sim, 10 + sim, sim, 20 + sim, 30 + sim), sim);
        }
        for (int sim = 1; sim <= 4; sim++) {
            MessageSend sent = app().getMessageSent(sim);
            assertEquals("tin " + sim, sent.getMessage());
            assertEquals(Arrays.asList("090" + sim), sent.getLstPhoneNumber());
            assertEquals(sim, sent.getSim());
            assertEquals(10 + sim, sent.getTimeSent());
            assertEquals(20 + sim, sent.getUidSMS());
            assertEquals(30 + sim, sent.getTimeSubmit());
        }
        app().removeMessageSent(2);
        assertEquals("", app().getMessageSent(2).getMessage());
        assertEquals(1, app().getMessageSent(2).getTimeSubmit());
        assertEquals("tin 3", app().getMessageSent(3).getMessage());

        AppSetting defaults = app().getSettings();
        assertTrue(defaults.isSendSMS() && defaults.isReceiverSMS() && defaults.isMissedCall());
        assertEquals(10, defaults.getDelaySecond());
        app().saveSettings(new AppSetting(false, true, false, 3));
        assertFalse(app().getSettings().isSendSMS());
        assertEquals(3, app().getSettings().getDelaySecond());
        app().removeSettings();
        assertTrue(app().getSettings().isSendSMS());

        assertEquals(0, app().getSMSId());
        app().saveSMSId(42);
        assertEquals(42, app().getSMSId());
    }

    @Test
    public void engagementsAreKeptPerUserUntilDeletedOrCleared() {
        start();
        Engagement first = new Engagement(1001, 5, "An", 1, "0901", "0912", "tin nhắn", 1000);
        assertTrue(app().addNewEngagement(first));
        assertTrue(app().addNewEngagement(new Engagement(1001, 5, "An", 2, "0902", "0913", "cuộc gọi nhỡ", 2000)));
        assertTrue(app().addNewEngagement(new Engagement(1002, 6, "Bình", 1, "0903", "0914", "khác", 3000)));

        ArrayList<Engagement> an = app().getALlEngagement(1001, "An");
        assertEquals(2, an.size());
        Engagement read = an.get(0);
        assertEquals(Arrays.asList(1001L, 5L, "An", 1, "0901", "0912", "tin nhắn", 1000L), Arrays.asList(read.getUid(),
                read.getPhoneUid(), read.getUserName(), read.getEngagementType(), read.getSimNumber(),
                read.getPhoneNumber(), read.getContent(), read.getTimeReceiver()));
        assertEquals(1, app().getEngagement(1002, "Bình").size());
        assertNull(app().getALlEngagement(1001, "Bình"));

        app().deleteEngagement(1000);
        assertEquals("cuộc gọi nhỡ", app().getEngagement(1001, "An").get(0).getContent());
        assertEquals(1, app().getEngagement(1001, "An").size());
        app().clearDB();
        assertNull(app().getALlEngagement(1001, "An"));
        assertNull(app().getALlEngagement(1002, "Bình"));
        app().closeDB();
    }

    @Test
    public void helpersBuildUrlsClientsAndDeviceId() {
        app().saveLinkService("http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/api/services/checkToken", MyApplication.getAbsoluteUrl("checkToken"));
        assertEquals("https://host/x", MyApplication.getAbsoluteUrl("https://host/x"));
        assertSame(MyApplication.getClient(), MyApplication.getClient());
        assertEquals(30000, MyApplication.getClient().getResponseTimeout());
        assertNotSame(MyApplication.getClientSync(), MyApplication.getClientSync());
        assertEquals(60000, MyApplication.getClientSync().getConnectTimeout());
        assertEquals(7, MyApplication.getBuilder().fromJson("{\"uid\":7}", Engagement.class).getUid());
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("0000000000abc123", MyApplication.getUUIDDevice());
    }
}
