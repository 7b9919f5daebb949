/*
 * Holds one level's settings as thirteen int and boolean values, set all at once by the
 * constructor and readable through public fields, getters or toString. It carries the same values
 * as Levels under slightly different names: level_num becomes levelnum and clr_end_rang becomes
 * clr_end, while _id and isLock have no place here.
 */
package com.norvefen.dots.games.connect.dots.Model;

public class LevelModel {

    /**
     * Every argument is an int except shap, so swapping two of them still compiles; keep the order
     * levelnum, dimensionX, dimensionY, blue, yellow, red, green, moves, shap, anchor,
     * clr_start_rang, clr_end, winCondtion.
     */
    public LevelModel(int levelnum, int dimensionX, int dimensionY, int blue, int yellow, int red, int green, int moves, boolean shap, int anchor, int clr_start_rang, int clr_end, int winCondtion) {
        this.levelnum = levelnum;
        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;
        this.blue = blue;
        this.yellow = yellow;
        this.red = red;
        this.green = green;
        this.moves = moves;
        this.shap = shap;
        this.anchor = anchor;
        this.clr_start_rang = clr_start_rang;
        this.clr_end = clr_end;
        this.winCondtion = winCondtion;
    }

    /**
     * The fields are public, so setters are not the only way in, and nothing checks ranges: a
     * negative moves or dimension is stored as given.
     */
    public int levelnum;
    public int dimensionX;
    public int dimensionY;
    public int blue;
    public int yellow;
    public int red;
    public int green;
    public int moves;
    public boolean shap;
    public int anchor;
    public int clr_start_rang;
    public int clr_end;
    public int winCondtion;


    public int getLevelnum() {
        return levelnum;
    }

    public void setLevelnum(int levelnum) {
        this.levelnum = levelnum;
    }

    public int getDimensionX() {
        return dimensionX;
    }

    public void setDimensionX(int dimensionX) {
        this.dimensionX = dimensionX;
    }

    public int getDimensionY() {
        return dimensionY;
    }

    public void setDimensionY(int dimensionY) {
        this.dimensionY = dimensionY;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getMoves() {
        return moves;
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }

    /**
     * The boolean getter takes the is prefix, so it is isShap rather than getShap.
     */
    public boolean isShap() {
        return shap;
    }

    public void setShap(boolean shap) {
        this.shap = shap;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getClr_start_rang() {
        return clr_start_rang;
    }

    public void setClr_start_rang(int clr_start_rang) {
        this.clr_start_rang = clr_start_rang;
    }

    public int getClr_end() {
        return clr_end;
    }

    public void setClr_end(int clr_end) {
        this.clr_end = clr_end;
    }

    public int getWinCondtion() {
        return winCondtion;
    }

    public void setWinCondtion(int winCondtion) {
        this.winCondtion = winCondtion;
    }

    /**
     * Lists every field as name=value in declaration order, for example LevelModel{levelnum=1,
     * dimensionX=6, ...}, which suits logging a whole level.
     */
    @Override
    public String toString() {
        return "LevelModel{" +
                "levelnum=" + levelnum +
                ", dimensionX=" + dimensionX +
                ", dimensionY=" + dimensionY +
                ", blue=" + blue +
                ", yellow=" + yellow +
                ", red=" + red +
                ", green=" + green +
                ", moves=" + moves +
                ", shap=" + shap +
                ", anchor=" + anchor +
                ", clr_start_rang=" + clr_start_rang +
                ", clr_end=" + clr_end +
                ", winCondtion=" + winCondtion +
                '}';
    }
}
