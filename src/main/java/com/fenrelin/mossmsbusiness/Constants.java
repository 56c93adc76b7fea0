/*
 * Holds shared constants as static finals: intent action strings under the app package, a
 * messaging topic and notification payload keys, SQL prefixes with a table name, URL path segments
 * and two notification ids.
 */
package com.fenrelin.mossmsbusiness;

/**
 * Khac bao cac hang dung chung
 */

public class Constants {

    public static final String ACTION_UPDATE_MESSAGE = "com.fenrelin.mossmsbusiness.update_message";
    public static final String ACTION_SEND_SMS = "com.fenrelin.mossmsbusiness.send_sms_action";
    public static final String ACTION_UPDATE_MISSED_CALL = "com.fenrelin.mossmsbusiness.update_missed_call";
    public static final String ACTION_LOGOUT = "com.fenrelin.mossmsbusiness.logout";
    public static final String ACTION_UPDATE_SMS_RECEIVER = "com.fenrelin.mossmsbusiness.update_sms_receiver";


    public static final String TOPIC_MESSAGE = "fcm_topic_message";
    public static final String GCM_BODY_KEY = "gcm.notification.body";
    public static final String GCM_TITLE_KEY = "gcm.notification.title";

    public static final String MESSAGE_TABLE_NAME = "message";
    /**
     * Both SQL prefixes end with a space so a table name can be appended directly, e.g. __DROP +
     * MESSAGE_TABLE_NAME gives "DROP TABLE IF EXISTS message".
     */
    public static final String __CREATE = "CREATE TABLE ";
    public static final String __DROP = "DROP TABLE IF EXISTS ";

    /**
     * MyApplication.getAbsoluteUrl places this segment between the stored base URL and a relative
     * path.
     */
    public static final String LINK_SERVICE = "/api/services/";
    public static final String LINK_LOGIN = "/login";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;



}
