package com.norvefen.dots.games.connect.dots.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The player's progress: the levels reached (0 _id, 1 level_num, 2 t_star) and one row of
 * gadgets (0 _id, 1 t_coin, 2 cutter, 3 h_remover, 4 v_remover, 5 hv_remover, 6 boms).
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dots_user.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USER = "user_levels";
    private static final String TABLE_GADGETS = "gadgets";

    public UserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, level_num INTEGER UNIQUE, t_star INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_GADGETS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, t_coin INTEGER, cutter INTEGER, "
                + "h_remover INTEGER, v_remover INTEGER, hv_remover INTEGER, boms INTEGER)");
        // The player's one gadget row, all counts 0, is there from the start.
        addNewGadgets(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GADGETS);
        onCreate(db);
    }

    public Cursor getUserData() {
        return getReadableDatabase().query(TABLE_USER, null, null, null, null, null, "level_num");
    }

    public Cursor getGadgetsData() {
        return getReadableDatabase().query(TABLE_GADGETS, null, null, null, null, null, null);
    }

    public boolean addNewGadgets() {
        return addNewGadgets(getWritableDatabase());
    }

    private static boolean addNewGadgets(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        for (String column : new String[]{"t_coin", "cutter", "h_remover", "v_remover", "hv_remover", "boms"}) {
            values.put(column, 0);
        }
        return db.insert(TABLE_GADGETS, null, values) != -1;
    }

    /**
     * Sets one column of the gadget row; true when a row changed.
     */
    public boolean updateGadgets(String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return getWritableDatabase().update(TABLE_GADGETS, values, null, null) > 0;
    }

    /**
     * Keeps one row per level: the stars of a level already there are replaced, else a row is
     * inserted.
     */
    public boolean addLevel(int level, int stars) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("t_star", stars);
        if (db.update(TABLE_USER, values, "level_num = ?", new String[]{String.valueOf(level)}) > 0) {
            return true;
        }
        values.put("level_num", level);
        return db.insert(TABLE_USER, null, values) != -1;
    }
}
