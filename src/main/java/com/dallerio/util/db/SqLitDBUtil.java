/*
 * Keeps one shared SQLite file, chatroon.db, holding a message table and a location lookup table,
 * and wraps single insert, update, lookup and count operations on them. Each method opens the file
 * through getDataBase, which creates any missing table, runs one statement and closes the
 * connection again with closeDB. Unlike the per-user chat database, the file name does not depend
 * on the signed-in user.
 */
package com.dallerio.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dallerio.basic.bean.CommConfigLocation;

public class SqLitDBUtil {

    public static SQLiteDatabase getDataBase(Context con) {
        SQLiteDatabase db = con.openOrCreateDatabase("chatroon.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS msg_info (id integer primary key autoincrement, from_user varchar(100) not null, " +
                "to_user varchar(100) not null, content text, msg_type integer default 1, file_name varchar(800), file_path varchar(800), " +
                "receive_state integer default 0, create_date_time varchar(100)) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS comm_config_location" +
                "(id integer primary key autoincrement, " +
                "item_code varchar(40)," +
                "item_name varchar(100)," +
                "level_flag varchar(2)," +
                "parent_id varchar(32))");
        return db;
    }

    public static void insertLocation(CommConfigLocation bean, Context context) {
        SQLiteDatabase db = SqLitDBUtil.getDataBase(context);
        // Passing null for the autoincrement id lets SQLite assign the next key. The four
        // placeholders must follow the column order item_code, item_name, level_flag, parent_id.
        db.execSQL("INSERT INTO comm_config_location VALUES(null,?,?,?,?)",
                new Object[]{bean.getItemCode(), bean.getItemName(), bean.getLevelFlag(), bean.getParentId()});
        closeDB(db, null);
    }

    public static CommConfigLocation getLocation(String itemName, Context context) {
        SQLiteDatabase db = SqLitDBUtil.getDataBase(context);
        String sql = "select * from comm_config_location where item_name=?";
        // String.valueOf turns a null itemName into the text "null", so such a call matches only
        // rows whose name is that literal word.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(itemName)});
        // The loop returns on the first row, closing the connection first. With duplicate names
        // only one match comes back, and null is returned when nothing matches.
        while (cursor.moveToNext()) {
            CommConfigLocation commConfigLocation = new CommConfigLocation();
            commConfigLocation.setItemCode(cursor.getString(cursor.getColumnIndex("item_code")));
            commConfigLocation.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
            commConfigLocation.setLevelFlag(cursor.getString(cursor.getColumnIndex("level_flag")));
            commConfigLocation.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
            closeDB(db, cursor);
            return commConfigLocation;
        }
        closeDB(db, cursor);
        return null;
    }

    public static int getLocationCount(Context context) {
        SQLiteDatabase db = SqLitDBUtil.getDataBase(context);
        String sql = "select count(*) from comm_config_location";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        // count(*) always gives exactly one row, so this loop runs once.
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return  count;
    }

    public static void updateComeMsgInfo(String fromUser, Context con) {
        SQLiteDatabase db = SqLitDBUtil.getDataBase(con);
        ContentValues values = new ContentValues();
        values.put("receive_state", 1);
        // Marks every message sent by fromUser as received by setting receive_state to 1, which
        // removes those rows from the getMsgCount total.
        db.update("msg_info", values, " from_user=?", new String[]{fromUser});

        Log.e("updateMsgInfo", fromUser.toString());
        closeDB(db, null);

    }

    public static int getMsgCount(Context con) {
        int msgCount = 0;
        SQLiteDatabase db = SqLitDBUtil.getDataBase(con);
        // Zero is the column default for receive_state, so a message inserted without an explicit
        // state is counted here until updateComeMsgInfo marks it.
        String sql = "select count(*) from msg_info where receive_state = 0";

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            msgCount = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return msgCount;
    }

    /**
     * Here the database is closed before the cursor, the reverse of the order in DBUtil.closeDb.
     * Both arguments may be null.
     */
    public static void closeDB(SQLiteDatabase db, Cursor cursor) {
        if (null != db) {
            db.close();
        }
        if (null != cursor) {
            cursor.close();
        }
    }

}
