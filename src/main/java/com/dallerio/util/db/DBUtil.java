/*
 * Opens a per-user SQLite database, picked by the userName stored in the chartroon preferences,
 * and creates its five chat tables on every open. It also runs small read queries over that
 * database. Each query method opens its own connection through getDataBase, reads only what it
 * needs from the cursor, and releases both through closeDb before returning, so no connection
 * outlives the call.
 */
package com.dallerio.util.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
    /**
     * The database file is named after the stored user, so each user gets a separate file. When no
     * userName is stored, string concatenation produces the name null.db. Every CREATE uses IF NOT
     * EXISTS, so opening the database again leaves existing tables and rows untouched.
     */
    public static SQLiteDatabase getDataBase(Context con) {
        SharedPreferences preferences = con.getSharedPreferences("chartroon", Context.MODE_PRIVATE);
        String nowUser = preferences.getString("userName", null);
        SQLiteDatabase db = con.openOrCreateDatabase(nowUser + ".db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_record" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid VARCHAR ," +
                "name VARCHAR, " +
                "content VARCHAR," +
                "imagepath VARCHAR," +
                "audiopath VARCHAR," +
                "audio_state INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_record_his" +
                "(id integer primary key autoincrement, " +
                "userId varchar(100)," +
                "userName varchar(100)," +
                "create_date varchar(100)," +
                "the_last_one varchar(100)," +
                "un_read_count integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_personal" +
                "(id integer primary key autoincrement," +
                "userid varchar(100)," +
                "reiceve_image integer," +
                "status varchar(100)," +
                "ring_tip integer," +
                "vibrate integer" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_addfriend_apply" +
                "(userid varchar(100) PRIMARY KEY," +
                "nickname varchar(100)," +
                "groupname varchar(100))");
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_application" +
                "(id integer primary key," +
                "userid varchar(100)," +
                "content varchar" +
                ")");
        return db;
    }

    /**
     * Either argument may be null; the cursor is closed before the database it reads from.
     */
    public static void closeDb(SQLiteDatabase db, Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
        if (null != db) {
            db.close();
        }
    }

    public static int getOffLineMsgTotalCount(Context con) {
        SQLiteDatabase db = DBUtil.getDataBase(con);
        // SUM always yields one row. With unread counters of 2 and 3 in two conversations, the
        // result is 5.
        Cursor cursor = db.rawQuery("SELECT SUM(un_read_count) from chat_record_his", null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        closeDb(db, cursor);
        return count;
    }

    public static String getOffLineFrom(Context con) {
        SQLiteDatabase db = DBUtil.getDataBase(con);
        // Only the first matching row is read, and there is no ORDER BY, so when several
        // conversations hold unread messages any one of their ids may come back. Null means no
        // conversation has unread messages. SQLite matches column names case-insensitively, so
        // userid here reads the userId column.
        Cursor cursor = db.rawQuery("SELECT t.userid from chat_record_his t where t.un_read_count > 0", null);
        String userid = null;
        if (cursor.moveToNext()) {
            userid = cursor.getString(0);
        }
        closeDb(db, cursor);
        return userid;
    }

    public static List<String> getImagePath(String toUser, Context context) {
        SQLiteDatabase sqLiteDatabase = getDataBase(context);
        // LIKE with a trailing % is a prefix match, so a toUser of "12" also picks up rows whose
        // userid is "123".
        Cursor result = sqLiteDatabase.rawQuery("SELECT * FROM chat_record where userid like ?",
                new String[]{toUser + "%"});
        List<String> list = new ArrayList<>();
        while (result.moveToNext()) {
            String imagePath = result.getString(result.getColumnIndex("imagepath"));
            if (!StringUtil.isEmpty(imagePath)) {
                list.add(imagePath);
            }
        }
        closeDb(sqLiteDatabase, result);
        return list;
    }
}
