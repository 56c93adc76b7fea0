/*
 * Application subclass that stores itself in a static field from its constructor so static helpers
 * can reach it, and acts as a facade over three things: an InteractiveDAO for engagement records,
 * several private SharedPreferences files, and shared HTTP and JSON helpers. The preference files
 * hold login data, SIM count, service base URL, the last sent message per SIM slot, settings and
 * an SMS id. Each preference method reopens its named file and leaves it in the static
 * mSharedPrefs, so that field always points at the file touched last, which changes what
 * getSharedPrefs and saveMessageSent start from. createDb must run before any engagement method,
 * and getAbsoluteUrl joins the stored base URL with Constants.LINK_SERVICE.
 */
package com.fenrelin.mossmsbusiness;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.fenrelin.mossmsbusiness.database.InteractiveDAO;
import com.fenrelin.mossmsbusiness.helper.OkHttpHelper;
import com.fenrelin.mossmsbusiness.model.AppSetting;
import com.fenrelin.mossmsbusiness.model.Engagement;
import com.fenrelin.mossmsbusiness.model.MessageSend;
import com.fenrelin.mossmsbusiness.model.UserInfor;

import java.util.ArrayList;

/**
 * Lop khoi tao va cac phuong thuc lien quan toi sharepref, ...
 */

public class MyApplication extends Application {

    /**
     * Set in the constructor rather than onCreate, so it is available as soon as the framework
     * instantiates the application; getInstance, getSharedPrefs and getUUIDDevice all read it and
     * would fail while it is null.
     */
    private static MyApplication mApplication;
    public MyApplication() {
        mApplication = this;
    }

    private InteractiveDAO interactiveDAO;

    /**
     * Does nothing beyond the superclass; the database is not opened here, so createDb has to be
     * called separately.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static MyApplication getInstance() {
        return mApplication;
    }

    /**
     * Lazy singleton shared with the Context overload through mOkHttpHelper: whichever overload
     * runs first decides the context the helper is built with, and every later call ignores its
     * argument.
     */
    public static OkHttpHelper getOkHttpHelper(MainActivity sContext) {
        if (mOkHttpHelper == null) {
            mOkHttpHelper = new OkHttpHelper(sContext);
        }
        return mOkHttpHelper;
    }

    /**
     * Same field as the overload above, so a helper already built from an activity is returned
     * here unchanged.
     */
    public static OkHttpHelper getOkHttpHelper(Context sContext) {
        if (mOkHttpHelper == null) {
            mOkHttpHelper = new OkHttpHelper(sContext);
        }
        return mOkHttpHelper;
    }

    /**
     * Must run before any engagement or DB method below, since they all call through interactiveDAO;
     * only the first context is used.
     */
    public void createDb(Context context) {
        // The null check means only the first call creates the DAO; later contexts are ignored.
        if (interactiveDAO == null) {
            interactiveDAO = new InteractiveDAO(context);
        }
    }

    public boolean addNewEngagement(Engagement engagement) {
        return interactiveDAO.addEngagement(engagement);
    }

    /**
     * Both lookups pass uid and userName through unchanged and differ only in which DAO query they
     * call.
     */
    public ArrayList<Engagement> getALlEngagement(long uid, String userName) {
        return interactiveDAO.getAllEngagement(uid, userName);
    }

    public ArrayList<Engagement> getEngagement(long uid, String userName) {
        return interactiveDAO.getEngegament(uid, userName);
    }

    public void clearDB() {
        interactiveDAO.clearTable();
    }

    public void deleteEngagement(long time) {
        interactiveDAO.deleteEngagement(time);
    }

    /**
     * interactiveDAO is not reset to null, so a later createDb call keeps this same DAO object
     * instead of building a new one.
     */
    public void closeDB() {
        interactiveDAO.closeDB();
    }


    // Preferen
    private static final String SECTION_THONG_TIN = "user_infor";
    /**
     * Each SECTION_ value names a separate private preference file; the four message_sim files
     * keep the last sent message for SIM slots 1 to 4.
     */
    private static final String SECTION_TOTAL_SIM = "sims";
    private static final String SECTION_MESSAGE_SENT_SIM1 = "message_sim1";
    private static final String SECTION_MESSAGE_SENT_SIM2 = "message_sim2";
    private static final String SECTION_MESSAGE_SENT_SIM3 = "message_sim3";
    private static final String SECTION_MESSAGE_SENT_SIM4 = "message_sim4";
    private static final String SECTION_SETTINGS = "settings";
    private static final String SECTION_LINK_SERVICE = "url_config";
    private static final String SECTION_ID_SMS = "sms_id";

    /**
     * Static and overwritten by nearly every save and get method below with the file it just
     * opened, so its value depends on the last preference call made anywhere in the app.
     */
    private static SharedPreferences mSharedPrefs;
    /**
     * userInfor, messageSend and appSetting are replaced by a fresh object on each matching getter
     * call, and that object is what the getter returns.
     */
    private UserInfor userInfor;
    private MessageSend messageSend;
    private AppSetting appSetting;
    private static OkHttpHelper mOkHttpHelper;
    /**
     * Created on the first getClient call and reused afterwards; getClientSync does not touch it.
     */
    private static AsyncHttpClient client;

    //Luu thong tin dang nhap
    public void saveUserInfor(UserInfor tInfor) {
        // All eleven fields go into the user_infor file; commit writes them synchronously before
        // the method returns.
        mSharedPrefs = getSharedPreferences(SECTION_THONG_TIN,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putLong("uid", tInfor.getUid());
        editor.putInt("pin", tInfor.getPin());
        editor.putString("accessToken", tInfor.getAccessToken());
        editor.putString("tokenType", tInfor.getTokenType());
        editor.putString("userName", tInfor.getUserName());
        editor.putString("phoneName", tInfor.getPhoneName());
        editor.putString("token", tInfor.getToken());
        editor.putString("sim1", tInfor.getSim1());
        editor.putString("sim2", tInfor.getSim2());
        editor.putString("sim3", tInfor.getSim3());
        editor.putString("sim4", tInfor.getSim4());
        editor.commit();
        editor.apply();
    }

    //Lay thong tin dang nhap
    public UserInfor getUserInfor() {

        // Missing keys fall back to 0 for uid and pin and to an empty string for every text field,
        // so after removeSectionLogin this returns uid 0 and blank strings rather than null
        // values.
        mSharedPrefs = getSharedPreferences(SECTION_THONG_TIN,
                Context.MODE_PRIVATE);
        userInfor = new UserInfor();
        userInfor.setUid(mSharedPrefs.getLong("uid", 0));
        userInfor.setPin(mSharedPrefs.getInt("pin", 0));
        userInfor.setAccessToken(mSharedPrefs.getString("accessToken", ""));
        userInfor.setTokenType(mSharedPrefs.getString("tokenType", ""));
        userInfor.setUserName(mSharedPrefs.getString("userName", ""));
        userInfor.setPhoneName(mSharedPrefs.getString("phoneName", ""));
        userInfor.setToken(mSharedPrefs.getString("token", ""));
        userInfor.setSim1(mSharedPrefs.getString("sim1", ""));
        userInfor.setSim2(mSharedPrefs.getString("sim2", ""));
        userInfor.setSim3(mSharedPrefs.getString("sim3", ""));
        userInfor.setSim4(mSharedPrefs.getString("sim4", ""));

        return userInfor;
    }

    //Luu so sim
    public void saveSimCard(int total) {
        // Read back by getTotalSims, which returns 1 when this has never been called.
        mSharedPrefs = getSharedPreferences(SECTION_TOTAL_SIM,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt("total", total);
        editor.commit();
        editor.apply();
    }

    //Luu lai link dich vu
    public void saveLinkService(String url) {
        // Trimming keeps stray spaces out of URLs built by getAbsoluteUrl; a null url throws
        // NullPointerException here.
        url = url.trim();    //Cat khoang trang 2 dau
        mSharedPrefs = getSharedPreferences(SECTION_LINK_SERVICE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("url", url);
        editor.commit();
        editor.apply();

    }

    //Lưu đối tượng tin nhắn đã gửi lên server
    public void saveMessageSent(MessageSend mSMS, int sim) {
        // This editor comes from whichever file mSharedPrefs points to now, or the package-named
        // file when none is open yet. For a sim outside 1..4 it is committed with no changes.
        // Within 1..4 it is replaced by the SIM's own file.
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        // Each case writes the same six keys into that SIM's own file. Only element 0 of the phone
        // number list is stored, so the list must hold at least one number.
        switch (sim){
            case 1:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM1,
                        Context.MODE_PRIVATE);
                editor = mSharedPrefs.edit();
                editor.putLong("uid", mSMS.getUidSMS());
                editor.putInt("sim", mSMS.getSim());
                editor.putLong("timeSent", mSMS.getTimeSent());
                editor.putLong("timeSubmit", mSMS.getTimeSubmit());
                editor.putString("phoneNumberSent", mSMS.getLstPhoneNumber().get(0));
                editor.putString("message", mSMS.getMessage());
                break;
            case 2:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM2,
                        Context.MODE_PRIVATE);
                editor = mSharedPrefs.edit();
                editor.putLong("uid", mSMS.getUidSMS());
                editor.putInt("sim", mSMS.getSim());
                editor.putLong("timeSent", mSMS.getTimeSent());
                editor.putLong("timeSubmit", mSMS.getTimeSubmit());
                editor.putString("phoneNumberSent", mSMS.getLstPhoneNumber().get(0));
                editor.putString("message", mSMS.getMessage());
                break;
            case 3:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM3,
                        Context.MODE_PRIVATE);
                editor = mSharedPrefs.edit();
                editor.putLong("uid", mSMS.getUidSMS());
                editor.putInt("sim", mSMS.getSim());
                editor.putLong("timeSent", mSMS.getTimeSent());
                editor.putLong("timeSubmit", mSMS.getTimeSubmit());
                editor.putString("phoneNumberSent", mSMS.getLstPhoneNumber().get(0));
                editor.putString("message", mSMS.getMessage());
                break;
            case 4:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM4,
                        Context.MODE_PRIVATE);
                editor = mSharedPrefs.edit();
                editor.putLong("uid", mSMS.getUidSMS());
                editor.putInt("sim", mSMS.getSim());
                editor.putLong("timeSent", mSMS.getTimeSent());
                editor.putLong("timeSubmit", mSMS.getTimeSubmit());
                editor.putString("phoneNumberSent", mSMS.getLstPhoneNumber().get(0));
                editor.putString("message", mSMS.getMessage());
                break;
        }

        // Commits whichever editor the switch left in place, so sims 1 to 4 persist their writes.
        editor.commit();
        editor.apply();
    }

    // Lấy đối tượng tin nhắn đã gửi lên server
    public MessageSend getMessageSent(int sim) {

        // Each case builds a new MessageSend from that SIM's file. With no saved data it gets uid
        // 0, sim 0, timeSent 0 but timeSubmit 1, and a one-element list holding an empty string.
        // For a sim outside 1 to 4 no case runs, so the method returns whatever messageSend held
        // from an earlier call, or null if it was never set.
        switch (sim){
            case 1:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM1,
                        Context.MODE_PRIVATE);
                messageSend = new MessageSend();
                messageSend.setUidSMS(mSharedPrefs.getLong("uid", 0));
                messageSend.setSim(mSharedPrefs.getInt("sim", 0));
                messageSend.setTimeSent(mSharedPrefs.getLong("timeSent", 0));
                messageSend.setTimeSubmit(mSharedPrefs.getLong("timeSubmit", 1));
                ArrayList<String> lstPhones = new ArrayList<>();
                lstPhones.add(mSharedPrefs.getString("phoneNumberSent", ""));
                messageSend.setMessage(mSharedPrefs.getString("message", ""));
                messageSend.setLstPhoneNumber(lstPhones);
                break;
            case 2:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM2,
                        Context.MODE_PRIVATE);
                messageSend = new MessageSend();
                messageSend.setUidSMS(mSharedPrefs.getLong("uid", 0));
                messageSend.setSim(mSharedPrefs.getInt("sim", 0));
                messageSend.setTimeSent(mSharedPrefs.getLong("timeSent", 0));
                messageSend.setTimeSubmit(mSharedPrefs.getLong("timeSubmit", 1));
                ArrayList<String> lstPhones1 = new ArrayList<>();
                lstPhones1.add(mSharedPrefs.getString("phoneNumberSent", ""));
                messageSend.setMessage(mSharedPrefs.getString("message", ""));
                messageSend.setLstPhoneNumber(lstPhones1);
                break;
            case 3:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM3,
                        Context.MODE_PRIVATE);
                messageSend = new MessageSend();
                messageSend.setUidSMS(mSharedPrefs.getLong("uid", 0));
                messageSend.setSim(mSharedPrefs.getInt("sim", 0));
                messageSend.setTimeSent(mSharedPrefs.getLong("timeSent", 0));
                messageSend.setTimeSubmit(mSharedPrefs.getLong("timeSubmit", 1));
                ArrayList<String> lstPhones2 = new ArrayList<>();
                lstPhones2.add(mSharedPrefs.getString("phoneNumberSent", ""));
                messageSend.setMessage(mSharedPrefs.getString("message", ""));
                messageSend.setLstPhoneNumber(lstPhones2);
                break;
            case 4:
                mSharedPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM4,
                        Context.MODE_PRIVATE);
                messageSend = new MessageSend();
                messageSend.setUidSMS(mSharedPrefs.getLong("uid", 0));
                messageSend.setSim(mSharedPrefs.getInt("sim", 0));
                messageSend.setTimeSent(mSharedPrefs.getLong("timeSent", 0));
                messageSend.setTimeSubmit(mSharedPrefs.getLong("timeSubmit", 1));
                ArrayList<String> lstPhones3 = new ArrayList<>();
                lstPhones3.add(mSharedPrefs.getString("phoneNumberSent", ""));
                messageSend.setMessage(mSharedPrefs.getString("message", ""));
                messageSend.setLstPhoneNumber(lstPhones3);
                break;
        }


        return messageSend;
    }

    //Luu loi cac thiet lap
    public void saveSettings(AppSetting setting) {
        mSharedPrefs = getSharedPreferences(SECTION_SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean("sendMessage", setting.isSendSMS());
        editor.putBoolean("receiverMessage", setting.isReceiverSMS());
        editor.putBoolean("missedCall", setting.isMissedCall());
        editor.putInt("delaySecond", setting.getDelaySecond());
        editor.commit();
        editor.apply();
    }

    //Lay thong tin cai dat
    public AppSetting getSettings() {

        // Absent keys default to all three flags true and a 10 second delay, so on a fresh install
        // or after removeSettings every feature is on.
        mSharedPrefs =  getSharedPreferences(SECTION_SETTINGS, Context.MODE_PRIVATE);
        appSetting = new AppSetting();
        appSetting.setSendSMS(mSharedPrefs.getBoolean("sendMessage", true));
        appSetting.setReceiverSMS(mSharedPrefs.getBoolean("receiverMessage", true));
        appSetting.setMissedCall(mSharedPrefs.getBoolean("missedCall", true));
        appSetting.setDelaySecond(mSharedPrefs.getInt("delaySecond", 10));
        return appSetting;
    }

    // lay link dich vu
    public String getLinkService() {

        mSharedPrefs =  getSharedPreferences(SECTION_LINK_SERVICE, Context.MODE_PRIVATE);

        // Falls back to a built-in base URL until saveLinkService has stored one.
        return mSharedPrefs.getString("url", "http://sms.service.example");
    }

    //Lay tong so sim
    public int getTotalSims() {

        mSharedPrefs =  getSharedPreferences(SECTION_TOTAL_SIM, Context.MODE_PRIVATE);

        // Defaults to 1 when saveSimCard has never run.
        return mSharedPrefs.getInt("total", 1);
    }

    //Xoa thong tin dang nhap
    public void removeSectionLogin(){
        // Clears the whole user_infor file without changing mSharedPrefs; getUserInfor then
        // returns the default values.
        SharedPreferences deleteThongTin = getSharedPreferences(SECTION_THONG_TIN, Context.MODE_PRIVATE);
        deleteThongTin.edit().clear().commit();
    }

    // Xoa tin nhan gui
    public void removeMessageSent(int sim){

        SharedPreferences messageSentPrefs = null;

        // A sim outside 1..4 leaves messageSentPrefs null and nothing is cleared.
        switch (sim){
            case 1:
                messageSentPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM1, Context.MODE_PRIVATE);
                break;
            case 2:
                messageSentPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM2, Context.MODE_PRIVATE);
                break;
            case 3:
                messageSentPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM3, Context.MODE_PRIVATE);
                break;
            case 4:
                messageSentPrefs = getSharedPreferences(SECTION_MESSAGE_SENT_SIM4, Context.MODE_PRIVATE);
                break;
        }
        if (messageSentPrefs != null) {
            messageSentPrefs.edit().clear().commit();
        }
    }

    //Xoa tat ca cac thiet lap
    public void removeSettings(){
        // After clearing, getSettings again reports its defaults: three true flags and a delay of
        // 10.
        SharedPreferences deleteSettings = getSharedPreferences(SECTION_SETTINGS, Context.MODE_PRIVATE);
        deleteSettings.edit().clear().commit();
    }

    /**
     * Kept in its own sms_id file; getSMSId returns 0 until this has been called once.
     */
    public void saveSMSId(long SMSId){
        mSharedPrefs = getSharedPreferences(SECTION_ID_SMS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putLong("id", SMSId);
        editor.commit();
        editor.apply();
    }

    public long getSMSId(){

        mSharedPrefs =  getSharedPreferences(SECTION_ID_SMS, Context.MODE_PRIVATE);

        return mSharedPrefs.getLong("id", 0);
    }

    //Khong lam gi
    public final void runOnUiThread(java.lang.Runnable action) {
    }

    // Http client dung chung
    public static AsyncHttpClient getClient() {
        // One shared AsyncHttpClient with a 30000 ms timeout; the constructor arguments turn off
        // the library's no-response workaround and set HTTP port 80 and HTTPS port 443.
        if (client == null) {
            client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(30000);
        }
        return client;
    }

    public static SyncHttpClient getClientSync() {
        // This local variable shadows the static client field, so every call builds a new
        // synchronous client with a 60000 ms timeout and nothing is cached.
        SyncHttpClient client = new SyncHttpClient(false, 80, 443);
        client.setTimeout(60000);
        return client;
    }

    public static Gson getBuilder() {
        // Returns a new default Gson on every call rather than a shared instance.
        return new Gson();
    }

    public static String getAbsoluteUrl(String relativeUrl) {

        if (!relativeUrl.startsWith("http://")
                && !relativeUrl.startsWith("https://"))
            return getInstance().getLinkService() + Constants.LINK_SERVICE + relativeUrl;
        else
            return relativeUrl;
    }

    /**
     * Opens the package-named file only while mSharedPrefs is still null; once any preference
     * method above has run, this returns that method's file instead.
     */
    public static SharedPreferences getSharedPrefs() {
        if (mSharedPrefs == null) {
            mSharedPrefs = mApplication.getSharedPreferences(
                    mApplication.getPackageName(), Context.MODE_PRIVATE);
        }
        return mSharedPrefs;
    }

    /**
     * "%1$16s" left-pads to at least 16 characters with spaces, which are then all turned into
     * '0', e.g. a 14-character id gets two leading zeros. Longer ids are not cut, and a null id is
     * formatted as the text "null" padded with zeros.
     */
    public static String getUUIDDevice() {

        String id = Settings.Secure.getString(mApplication.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return String.format("%1$16s", id).replace(' ', '0');
    }
}
