/*
 * Ties one board dot's Coordinate to the ImageView that shows it and to its color string. The
 * fields are public and also have getters and setters, so code may change them either way; the
 * constructor sets all three together.
 */
package com.norvefen.dots.games.connect.dots.Model;

import android.widget.ImageView;

public class DotsModel {

    public DotsModel(Coordinate coordinate, ImageView imageView, String color) {
        this.coordinate = coordinate;
        this.imageView = imageView;
        this.color = color;
    }

    public Coordinate coordinate;
    public ImageView imageView;
    public String color;

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
