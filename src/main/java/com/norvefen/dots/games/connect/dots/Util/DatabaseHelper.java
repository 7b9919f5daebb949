/*
 * Creates a local SQLite table of level definitions, one row per inserted level, and reads it back
 * as cursors. Rows go in through addNewLevel. They come out either all together, ordered by
 * level_num, or for a single level number, and callers read the cursor columns by position. The
 * insert never sets isLock, so each new row starts at its default of 0.
 */
package com.norvefen.dots.games.connect.dots.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The levels loaded from the server. Column order: 0 _id, 1 level_num, 2 dimensionX,
 * 3 dimensionY, 4 blue, 5 yellow, 6 red, 7 green, 8 moves, 9 shap, 10 anchor, 11 clr_start_rang,
 * 12 clr_end_rang, 13 isLock, 14 winCondtion; the readers read columns by these indexes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dots_levels.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LEVELS = "levels";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LEVELS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, level_num INTEGER, "
                + "dimensionX INTEGER, dimensionY INTEGER, blue INTEGER, yellow INTEGER, red INTEGER, green INTEGER, "
                + "moves INTEGER, shap INTEGER, anchor INTEGER, clr_start_rang INTEGER, clr_end_rang INTEGER, "
                + "isLock INTEGER DEFAULT 0, winCondtion INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this, which drops every stored level and recreates the
        // table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);
        onCreate(db);
    }

    public boolean addNewLevel(int level_num, int dimensionX, int dimensionY, int blue, int yellow, int red, int green,
                               int moves, int shap, int anchor, int clr_start_rang, int clr_end_rang, int winCondtion) {
        ContentValues values = new ContentValues();
        values.put("level_num", level_num);
        values.put("dimensionX", dimensionX);
        values.put("dimensionY", dimensionY);
        values.put("blue", blue);
        values.put("yellow", yellow);
        values.put("red", red);
        values.put("green", green);
        values.put("moves", moves);
        values.put("shap", shap);
        values.put("anchor", anchor);
        values.put("clr_start_rang", clr_start_rang);
        values.put("clr_end_rang", clr_end_rang);
        values.put("winCondtion", winCondtion);
        // insert returns -1 on failure, so true means the row was stored. A repeated level_num is
        // still inserted, because the column has no unique constraint.
        return getWritableDatabase().insert(TABLE_LEVELS, null, values) != -1;
    }

    /**
     * All rows in level order, since the map uses row position + 1 as the level number.
     */
    public Cursor getLevelData() {
        return getReadableDatabase().query(TABLE_LEVELS, null, null, null, null, null, "level_num");
    }

    public Cursor getLevelData(int level) {
        // The level number is passed as a bound string argument. A level never inserted yields an
        // empty cursor, and one inserted twice yields two rows.
        return getReadableDatabase().query(TABLE_LEVELS, null, "level_num = ?", new String[]{String.valueOf(level)}, null, null, null);
    }
}
