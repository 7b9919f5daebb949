package com.norvefen.dots.games.connect.dots.Spindora;

import android.graphics.Bitmap;

/**
 * One slice of the prize wheel: its colour and the picture drawn on it.
 */
public class WheelItem {

    public final int color;
    public final Bitmap bitmap;

    public WheelItem(int color, Bitmap bitmap) {
        this.color = color;
        this.bitmap = bitmap;
    }
}
