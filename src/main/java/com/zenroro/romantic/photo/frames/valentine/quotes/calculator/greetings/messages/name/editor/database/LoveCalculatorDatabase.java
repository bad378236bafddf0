/*
 * Keeps one table of results. addResult appends a row on every call, with no uniqueness on names
 * or key, and getAllResults reads every row back as one dash-joined string. The table is created
 * on the first open of the database.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** Past love-calculator results, so the same couple always gets the same percent. */
public class LoveCalculatorDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "love_calculator.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RESULTS = "results";

    public LoveCalculatorDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RESULTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, partner_name TEXT, percent INTEGER, match_key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored result and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
        onCreate(db);
    }

    public void addResult(String name, String partnerName, int percent, String key) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("partner_name", partnerName);
        values.put("percent", percent);
        values.put("match_key", key);
        getWritableDatabase().insert(TABLE_RESULTS, null, values);
    }

    /** Every result as "id-name-partner-percent-key", oldest first. */
    public ArrayList<String> getAllResults() {
        ArrayList<String> results = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so sorting by id gives insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE_RESULTS,
                new String[]{"id", "name", "partner_name", "percent", "match_key"},
                null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                // For example, id 3, Ann, Bob, 87 and key k give "3-Ann-Bob-87-k"; a null text
                // column appears as "null".
                results.add(cursor.getInt(0) + "-" + cursor.getString(1) + "-" + cursor.getString(2)
                        + "-" + cursor.getInt(3) + "-" + cursor.getString(4));
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
        return results;
    }
}
