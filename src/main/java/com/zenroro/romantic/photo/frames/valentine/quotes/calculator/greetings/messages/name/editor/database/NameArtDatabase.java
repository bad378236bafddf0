/*
 * Three tables, designs, texts and stickers, are linked by design_id, and instances come only from
 * create(). The first getReadableDatabase or getWritableDatabase call runs onCreate, which builds
 * the schema and seeds the templates in the same step, so the seed rows exist before any query
 * runs. The readers return model objects sorted by their order: getDesigns filters by type,
 * getTexts by design, and getStickers by design and type.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.model.Design;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The name-art templates: designs, and the texts and stickers laid over each. The database seeds
 * itself on creation with one "MYDESIGN" design per AppUtils.loveArtBackgrounds entry (ids 1..N in
 * that order). Positions and sizes are pixels of a square design as wide as the screen at that
 * time. Within a design every element has its own order (its z-order).
 */
public class NameArtDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "name_art.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_DESIGNS = "designs";
    private static final String TABLE_TEXTS = "texts";
    private static final String TABLE_STICKERS = "stickers";

    /**
     * Template values are picked with i % length, so they repeat when there are more backgrounds
     * than entries. With three backgrounds and three phrases, each design gets its own phrase and
     * colours.
     */
    private static final String[] TEMPLATE_TEXTS = {"Be Mine", "Forever Yours", "Love You Always"};
    private static final int[] TEMPLATE_TEXT_COLORS = {0xFFFFFFFF, 0xFFFFE4EC, 0xFFFFD54F};
    private static final int[] TEMPLATE_SHADOW_COLORS = {0xFFB0003A, 0xFF000000, 0xFF880E4F};
    /**
     * Stickers are named sticker_1 to sticker_6, the six drawables MyStickers lists.
     */
    private static final int TEMPLATE_STICKER_COUNT = 6;

    /**
     * Needed when onCreate runs, which is on first open rather than at construction, to read the
     * screen width for the seed layout.
     */
    private final Context context;

    /**
     * Private, so create() is the only way to get an instance.
     */
    private NameArtDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static NameArtDatabase create(Context context) {
        return new NameArtDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // designs.id is a plain primary key, not AUTOINCREMENT, so the seed can give ids 1..N that
        // match the background indexes.
        db.execSQL("CREATE TABLE " + TABLE_DESIGNS + " (id INTEGER PRIMARY KEY, type TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TEXTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "design_id INTEGER, item_order INTEGER, pos_x INTEGER, pos_y INTEGER, "
                + "width INTEGER, height INTEGER, text TEXT, font_name TEXT, text_color INTEGER, "
                + "text_alpha INTEGER, shadow_color INTEGER, shadow_progress INTEGER, "
                + "left_right_shadow INTEGER, top_bottom_shadow INTEGER, background_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STICKERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "design_id INTEGER, item_order INTEGER, pos_x INTEGER, pos_y INTEGER, "
                + "width INTEGER, height INTEGER, resource_name TEXT, type TEXT, opacity INTEGER, "
                + "sticker_path TEXT, offsets TEXT)");
        // SQLiteOpenHelper runs onCreate in one transaction, so the tables and seed rows are
        // committed together or not at all.
        seedTemplates(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every table, user rows included, and reseeds using the screen width at
        // that moment.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DESIGNS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEXTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKERS);
        onCreate(db);
    }

    /** Design i + 1 gets a heart sticker near the top (order 1) and a phrase below it (order 2). */
    private void seedTemplates(SQLiteDatabase db) {
        // The width is read once and stored pixels are not rescaled later, so a design seeded at
        // one width keeps those numbers on any other.
        int side = context.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < AppUtils.loveArtBackgrounds.length; i++) {
            int designId = i + 1;
            ContentValues design = new ContentValues();
            design.put("id", designId);
            design.put("type", "MYDESIGN");
            db.insert(TABLE_DESIGNS, null, design);

            ContentValues sticker = new ContentValues();
            sticker.put("design_id", designId);
            sticker.put("item_order", 1);
            // Multiplying before dividing keeps precision. For side 1080 the sticker is 270 square
            // at (405, 108), so its centre x is 540, the middle of the design.
            sticker.put("pos_x", side * 3 / 8);
            sticker.put("pos_y", side / 10);
            sticker.put("width", side / 4);
            sticker.put("height", side / 4);
            // i = 0 (design 1) gets sticker_1 and i = 2 gets sticker_3; with three backgrounds
            // only the first three stickers are used.
            sticker.put("resource_name", "sticker_" + (i % TEMPLATE_STICKER_COUNT + 1));
            sticker.put("type", "STICKER");
            sticker.put("opacity", 255);
            sticker.put("sticker_path", "");
            // Offsets are stored as a comma-separated text pair rather than two columns.
            sticker.put("offsets", "0,0");
            db.insert(TABLE_STICKERS, null, sticker);

            ContentValues text = new ContentValues();
            text.put("design_id", designId);
            text.put("item_order", 2);
            text.put("pos_x", side / 8);
            // For side 1080 the text box is 810 by 216 at (135, 594). It is centred across and
            // starts below the sticker, which ends at y 378.
            text.put("pos_y", side * 11 / 20);
            text.put("width", side * 3 / 4);
            text.put("height", side / 5);
            text.put("text", TEMPLATE_TEXTS[i % TEMPLATE_TEXTS.length]);
            // fontFiles has four entries, so designs 1 to 3 use font1 to font3 and font4 is not
            // seeded.
            text.put("font_name", AppUtils.fontFiles[i % AppUtils.fontFiles.length]);
            text.put("text_color", TEMPLATE_TEXT_COLORS[i % TEMPLATE_TEXT_COLORS.length]);
            text.put("text_alpha", 255);
            text.put("shadow_color", TEMPLATE_SHADOW_COLORS[i % TEMPLATE_SHADOW_COLORS.length]);
            text.put("shadow_progress", 5);
            text.put("left_right_shadow", 2);
            text.put("top_bottom_shadow", 2);
            text.put("background_name", "");
            db.insert(TABLE_TEXTS, null, text);
        }
    }

    /**
     * Seeding only writes type "MYDESIGN", so any other type gives an empty list.
     */
    public List<Design> getDesigns(String type) {
        List<Design> designs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_DESIGNS, new String[]{"id", "type"},
                "type = ?", new String[]{type}, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                designs.add(new Design(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            // The finally block closes the cursor even when a row fails to read.
            cursor.close();
        }
        return designs;
    }

    /**
     * A design id with no text rows returns an empty list, not null.
     */
    public ArrayList<TextInfo> getTexts(int designId) {
        ArrayList<TextInfo> texts = new ArrayList<>();
        // A null column list selects every column; values are then read by name, and
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
        Cursor cursor = getReadableDatabase().query(TABLE_TEXTS, null, "design_id = ?",
                new String[]{String.valueOf(designId)}, null, null, "item_order ASC");
        try {
            while (cursor.moveToNext()) {
                TextInfo info = new TextInfo();
                info.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("item_order")));
                info.setPosX(cursor.getInt(cursor.getColumnIndexOrThrow("pos_x")));
                info.setPosY(cursor.getInt(cursor.getColumnIndexOrThrow("pos_y")));
                info.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                info.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                info.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
                info.setFontName(cursor.getString(cursor.getColumnIndexOrThrow("font_name")));
                info.setTextColor(cursor.getInt(cursor.getColumnIndexOrThrow("text_color")));
                info.setTextAlpha(cursor.getInt(cursor.getColumnIndexOrThrow("text_alpha")));
                info.setShadowColor(cursor.getInt(cursor.getColumnIndexOrThrow("shadow_color")));
                info.setShadowProgress(cursor.getInt(cursor.getColumnIndexOrThrow("shadow_progress")));
                info.setLeftRightShadow(cursor.getInt(cursor.getColumnIndexOrThrow("left_right_shadow")));
                info.setTopBottomShadow(cursor.getInt(cursor.getColumnIndexOrThrow("top_bottom_shadow")));
                info.setBackgroundName(cursor.getString(cursor.getColumnIndexOrThrow("background_name")));
                texts.add(info);
            }
        } finally {
            cursor.close();
        }
        return texts;
    }

    public ArrayList<StickerInfo> getStickers(int designId, String type) {
        ArrayList<StickerInfo> stickers = new ArrayList<>();
        // Both design and type must match; every seeded sticker has type "STICKER".
        Cursor cursor = getReadableDatabase().query(TABLE_STICKERS, null, "design_id = ? AND type = ?",
                new String[]{String.valueOf(designId), type}, null, null, "item_order ASC");
        try {
            while (cursor.moveToNext()) {
                StickerInfo info = new StickerInfo();
                info.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("item_order")));
                info.setPosX(cursor.getInt(cursor.getColumnIndexOrThrow("pos_x")));
                info.setPosY(cursor.getInt(cursor.getColumnIndexOrThrow("pos_y")));
                info.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                info.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                info.setResourceName(cursor.getString(cursor.getColumnIndexOrThrow("resource_name")));
                info.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                info.setOpacity(cursor.getInt(cursor.getColumnIndexOrThrow("opacity")));
                info.setStickerPath(cursor.getString(cursor.getColumnIndexOrThrow("sticker_path")));
                info.setOffsets(cursor.getString(cursor.getColumnIndexOrThrow("offsets")));
                stickers.add(info);
            }
        } finally {
            cursor.close();
        }
        return stickers;
    }
}
