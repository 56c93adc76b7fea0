/*
 * Keeps Engagement records in one SQLite table inside mossmsbusiness.db, so they survive until
 * they are sent. addEngagement writes one row per engagement. getAllEngagement reads back the rows
 * whose uid and userName both match, in insertion order. deleteEngagement removes rows by their
 * timeReceiver value, and clearTable removes every row. The table name and the SQL prefixes come
 * from Constants, and the column names used in the create statement, the inserts and the reads
 * must stay identical.
 */
package com.fenrelin.mossmsbusiness.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrelin.mossmsbusiness.Constants;
import com.fenrelin.mossmsbusiness.model.Engagement;

import java.util.ArrayList;

/**
 * Luu cac tuong tac (Engagement) trong SQLite cho toi khi gui len server
 */
public class InteractiveDAO extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mossmsbusiness.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public InteractiveDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is filled by AUTOINCREMENT and is used only to order reads; every other
        // column maps one-to-one onto an Engagement field.
        db.execSQL(Constants.__CREATE + Constants.MESSAGE_TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " uid INTEGER, phoneUid INTEGER, userName TEXT, engagementType INTEGER, simNumber TEXT,"
                + " phoneNumber TEXT, content TEXT, timeReceiver INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is rebuilt through onCreate after this statement runs, and no rows are copied
        // across.
        db.execSQL(Constants.__DROP + Constants.MESSAGE_TABLE_NAME);
        onCreate(db);
    }

    public boolean addEngagement(Engagement engagement) {
        ContentValues values = new ContentValues();
        values.put("uid", engagement.getUid());
        values.put("phoneUid", engagement.getPhoneUid());
        values.put("userName", engagement.getUserName());
        values.put("engagementType", engagement.getEngagementType());
        values.put("simNumber", engagement.getSimNumber());
        values.put("phoneNumber", engagement.getPhoneNumber());
        values.put("content", engagement.getContent());
        values.put("timeReceiver", engagement.getTimeReceiver());
        // SQLiteDatabase.insert returns -1 when the row could not be written, so true means
        // exactly one row was stored.
        return getWritableDatabase().insert(Constants.MESSAGE_TABLE_NAME, null, values) != -1;
    }

    // Cac tuong tac cua mot nguoi dung; null khi khong co
    public ArrayList<Engagement> getAllEngagement(long uid, String userName) {
        ArrayList<Engagement> lstEngagement = new ArrayList<>();
        // The uid is bound as its decimal text (1001 becomes "1001"), both conditions must match,
        // and ordering by id returns the rows in the order they were inserted.
        Cursor cursor = getReadableDatabase().query(Constants.MESSAGE_TABLE_NAME, null, "uid = ? AND userName = ?",
                new String[]{String.valueOf(uid), userName}, null, null, "id");
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow raises IllegalArgumentException if a column name is absent, so
            // the names here must match those in onCreate.
            lstEngagement.add(new Engagement(
                    cursor.getLong(cursor.getColumnIndexOrThrow("uid")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("phoneUid")),
                    cursor.getString(cursor.getColumnIndexOrThrow("userName")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("engagementType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("simNumber")),
                    cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber")),
                    cursor.getString(cursor.getColumnIndexOrThrow("content")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("timeReceiver"))));
        }
        cursor.close();
        return lstEngagement.isEmpty() ? null : lstEngagement;
    }

    public ArrayList<Engagement> getEngegament(long uid, String userName) {
        // Delegates with the same arguments, so an empty result is also null here.
        return getAllEngagement(uid, userName);
    }

    public void deleteEngagement(long time) {
        // Every row with this exact timestamp is deleted, so two engagements that share a
        // timeReceiver are removed together.
        getWritableDatabase().delete(Constants.MESSAGE_TABLE_NAME, "timeReceiver = ?", new String[]{String.valueOf(time)});
    }

    public void clearTable() {
        // A null where-clause deletes all rows for every user.
        getWritableDatabase().delete(Constants.MESSAGE_TABLE_NAME, null, null);
    }

    public void closeDB() {
        // Closes the helper's open database; a later getReadableDatabase or getWritableDatabase
        // call opens it again.
        close();
    }
}
