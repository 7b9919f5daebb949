package com.norvefen.dots.games.connect.dots.Model;

import android.widget.ImageView;

/**
 * One dot on the board: its coordinate, the ImageView that draws it, and its color as a string.
 */
public class DotsModel {

    /**
     * Stores the given references as they are; nulls are accepted.
     */
    public DotsModel(Coordinate C, ImageView iv, String current_color) {
        this.coordinate = C;
        this.textView = iv;
        color = current_color;
    }

    public Coordinate coordinate;
    public ImageView textView;
    public String color;

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public ImageView getTextView() {
        return textView;
    }

    public void setTextView(ImageView textView) {
        this.textView = textView;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
