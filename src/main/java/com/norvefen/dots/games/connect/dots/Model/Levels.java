/*
 * Level record with public fields and no constructor; values stay 0 or false until assigned, and
 * _id and isLock go beyond LevelModel.
 */
package com.norvefen.dots.games.connect.dots.Model;

public class Levels {

    public int _id;
    public int level_num;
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
    public int clr_end_rang;
    public int winCondtion;
    public int isLock;
}
