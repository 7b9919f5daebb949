/*
 * Holds a dots game's board state in static fields, with static helpers that read and update it.
 * Board cells live in mCoordinateImageMap as DotsModel entries that pair a Coordinate, an
 * ImageView and a color name, and every lookup scans that list in order. levelModels.get(0) acts
 * as the current level for grid size and color range, so it must be filled before
 * getCoordinateFromTouch or getRandomColor runs. getCoordinateFromTouch yields Coordinates that
 * the lookups, checkDiagonal and containInDots accept. containInDots builds the chain of dots that
 * checkForSquareShape reads, and markForRemoval queues cells per column.
 */
package com.norvefen.dots.games.connect.dots.Util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.norvefen.dots.games.connect.dots.Model.Coordinate;
import com.norvefen.dots.games.connect.dots.Model.DotsModel;
import com.norvefen.dots.games.connect.dots.Model.LevelGameData;
import com.norvefen.dots.games.connect.dots.Model.LevelModel;
import com.norvefen.dots.games.connect.dots.Model.UserModel;
import com.norvefen.dots.games.connect.dots.R;
import com.norvefen.dots.games.connect.dots.Spindora.WheelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelCondition {
    /**
     * The cells to remove: one list per column X from 0 to 6, which markForRemoval fills.
     */
    public static ArrayList<Coordinate> ar_0 = new ArrayList<>();
    public static ArrayList<Coordinate> ar_1 = new ArrayList<>();
    public static ArrayList<Coordinate> ar_2 = new ArrayList<>();
    public static ArrayList<Coordinate> ar_3 = new ArrayList<>();
    public static ArrayList<Coordinate> ar_4 = new ArrayList<>();
    public static ArrayList<Coordinate> ar_5 = new ArrayList<>();
    public static ArrayList<Coordinate> ar_6 = new ArrayList<>();
    public static Vibrator vibrator;
    /**
     * Name of the color last picked by getRandomColor; a pick outside 1 to 4 leaves the previous
     * name in place.
     */
    public static String randomColor = "";
    public static boolean isFirstTime = true;
    public static List<LevelModel> AlllevelModels=new ArrayList<>();
    /**
     * getRandomColor and getCoordinateFromTouch read get(0) as the current level, so an empty list
     * makes both throw IndexOutOfBoundsException.
     */
    public static List<LevelModel> levelModels=new ArrayList<>();
    /**
     * Every lookup below scans this from the start, so when a coordinate or color appears twice
     * only the first entry is ever found.
     */
    public static List<DotsModel> mCoordinateImageMap =new ArrayList<>();
    public static LevelGameData levelGameData;
    public static List<WheelItem> wheelItems;
    public static List<UserModel> userModels=new ArrayList<>();

    /**
     * Reads only dots 0 to 3: fewer than four throws IndexOutOfBoundsException, and later dots are
     * ignored. Dots 1 and 3 must share a row or column with dot 0, and dot 2 must lie beyond dot 0
     * on both axes toward them. Only directions are compared, not distances. The eight tests cover
     * each corner as a start, going round either way. Example: (0,0),(1,0),(1,1),(0,1) passes the
     * first test.
     */
    public static boolean checkForSquareShape(ArrayList<DotsModel> dots) {
        // From the top-left corner, with y growing downward: right, then down-right, then down.
        if (dots.get(1).coordinate.getX() > dots.get(0).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(1).coordinate.getY()
                && dots.get(2).coordinate.getX() > dots.get(0).coordinate.getX()
                && dots.get(2).coordinate.getY() > dots.get(0).coordinate.getY()
                && dots.get(0).coordinate.getX() == dots.get(3).coordinate.getX()
                && dots.get(3).coordinate.getY() > dots.get(0).coordinate.getY()) {
            return true;
        }

        // From the top-right corner: down, then down-left, then left.
        if (dots.get(1).coordinate.getX() == dots.get(0).coordinate.getX()
                && dots.get(0).coordinate.getY() < dots.get(1).coordinate.getY()
                && dots.get(2).coordinate.getX() < dots.get(0).coordinate.getX()
                && dots.get(2).coordinate.getY() > dots.get(0).coordinate.getY()
                && dots.get(0).coordinate.getX() > dots.get(3).coordinate.getX()
                && dots.get(3).coordinate.getY() == dots.get(0).coordinate.getY()) {
            return true;
        }

        // From the bottom-right corner: left, then up-left, then up.
        if (dots.get(1).coordinate.getX() < dots.get(0).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(1).coordinate.getY()
                && dots.get(2).coordinate.getX() < dots.get(0).coordinate.getX()
                && dots.get(2).coordinate.getY() < dots.get(0).coordinate.getY()
                && dots.get(0).coordinate.getX() == dots.get(3).coordinate.getX()
                && dots.get(3).coordinate.getY() < dots.get(0).coordinate.getY()) {
            return true;
        }

        // From the bottom-left corner: up, then up-right, then right.
        if (dots.get(0).coordinate.getX() == dots.get(1).coordinate.getX()
                && dots.get(0).coordinate.getY() > dots.get(1).coordinate.getY()
                && dots.get(0).coordinate.getX() < dots.get(2).coordinate.getX()
                && dots.get(0).coordinate.getY() > dots.get(2).coordinate.getY()
                && dots.get(0).coordinate.getX() < dots.get(3).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(3).coordinate.getY()) {
            return true;
        }

        // From the top-left corner the other way round: down, then down-right, then right.
        if (dots.get(0).coordinate.getX() == dots.get(1).coordinate.getX()
                && dots.get(0).coordinate.getY() < dots.get(1).coordinate.getY()
                && dots.get(0).coordinate.getX() < dots.get(2).coordinate.getX()
                && dots.get(0).coordinate.getY() < dots.get(2).coordinate.getY()
                && dots.get(0).coordinate.getX() < dots.get(3).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(3).coordinate.getY()) {
            return true;
        }


        // From the top-right corner: left, then down-left, then down.
        if (dots.get(0).coordinate.getX() > dots.get(1).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(1).coordinate.getY()
                && dots.get(0).coordinate.getX() > dots.get(2).coordinate.getX()
                && dots.get(0).coordinate.getY() < dots.get(2).coordinate.getY()
                && dots.get(0).coordinate.getX() == dots.get(3).coordinate.getX()
                && dots.get(0).coordinate.getY() < dots.get(3).coordinate.getY()) {
            return true;
        }


        // From the bottom-right corner: up, then up-left, then left.
        if (dots.get(0).coordinate.getX() == dots.get(1).coordinate.getX()
                && dots.get(0).coordinate.getY() > dots.get(1).coordinate.getY()
                && dots.get(0).coordinate.getX() > dots.get(2).coordinate.getX()
                && dots.get(0).coordinate.getY() > dots.get(2).coordinate.getY()
                && dots.get(0).coordinate.getX() > dots.get(3).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(3).coordinate.getY()) {
            return true;
        }


        // From the bottom-left corner: right, then up-right, then up.
        if (dots.get(0).coordinate.getX() < dots.get(1).coordinate.getX()
                && dots.get(0).coordinate.getY() == dots.get(1).coordinate.getY()
                && dots.get(0).coordinate.getX() < dots.get(2).coordinate.getX()
                && dots.get(0).coordinate.getY() > dots.get(2).coordinate.getY()
                && dots.get(0).coordinate.getX()== dots.get(3).coordinate.getX()
                && dots.get(0).coordinate.getY() > dots.get(3).coordinate.getY()) {
            return true;
        }


        return false;
    }
    /**
     * Returns true only when the coordinate is one step diagonally from (lastX, lastY); straight
     * neighbours return false. vibrator must be set before a diagonal hit, or this throws
     * NullPointerException.
     */
    public static boolean checkDiagonal(Coordinate coordinate,int lastX,int lastY) {
        if(coordinate.getX()==lastX+1&&coordinate.getY()==lastY+1 ||
                coordinate.getX()==lastX-1&&coordinate.getY()==lastY-1 ||
                coordinate.getX()==lastX+1&&coordinate.getY()==lastY-1 ||
                coordinate.getX()==lastX-1&&coordinate.getY()==lastY+1 ){

            // API 26 and up takes a VibrationEffect, while older releases use vibrate(long); both
            // buzz for 50 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50);
            }

            return true;
        }
        return false;
    }


    /**
     * True when any board cell's coordinate equals this one; an empty board gives false.
     */
    public static boolean checkMoves(Coordinate coordinate) {
        for (int i=0;i<mCoordinateImageMap.size();i++)
        if (mCoordinateImageMap.get(i).coordinate.equals(coordinate)){
            return true;
        }
        return false;
    }

    /**
     * Adds the coordinate to the list for its X column. A coordinate already present by equals is
     * not added again, and an X outside 0 to 6 is dropped silently. Example: (3,5) goes to ar_3.
     */
    public static void markForRemoval(Coordinate coordinate) {
        switch (coordinate.getX()) {
            case 0:
                if (!ar_0.contains(coordinate))
                    ar_0.add(coordinate);

                break;
            case 1:
                if (!ar_1.contains(coordinate))
                    ar_1.add(coordinate);
                break;
            case 2:
                if (!ar_2.contains(coordinate))
                    ar_2.add(coordinate);
                break;
            case 3:
                if (!ar_3.contains(coordinate))
                    ar_3.add(coordinate);
                break;
            case 4:
                if (!ar_4.contains(coordinate))
                    ar_4.add(coordinate);
                break;
            case 5:
                if (!ar_5.contains(coordinate))
                    ar_5.add(coordinate);
                break;
            case 6:
                if (!ar_6.contains(coordinate))
                    ar_6.add(coordinate);

                break;
        }
    }

    /**
     * Lists every value from the current level's start bound to its end bound inclusive, shuffles
     * them and takes the first, so each value is equally likely. Values 1 to 4 set randomColor and
     * return its drawable; any other value returns 0. A start bound above the end leaves the list
     * empty, and get(0) then throws IndexOutOfBoundsException. Example: bounds 1 and 3 never yield
     * green.
     */
    public static int getRandomColor() {
        List<Integer> integerList = new ArrayList<>();
        for (int i = levelModels.get(0).getClr_start_rang(); i <= levelModels.get(0).getClr_end(); i++) {
            integerList.add(i);
        }
        Collections.shuffle(integerList);
        switch (integerList.get(0)) {
            case 1:
                randomColor = "blue";
                return R.drawable.color_backround_first;

            case 2:
                randomColor = "yellow";
                return R.drawable.color_backround_secound;
            case 3:
                randomColor = "red";
                return R.drawable.color_backround_therd;
            case 4:
                randomColor = "green";
                return R.drawable.color_backround_four;
        }
        return 0;
    }


    /**
     * Also maps block and black, which getRandomColor never picks. An unknown name gives 0, and a
     * null name throws NullPointerException from the string switch.
     */
    public static int getColorDrawable(String color) {
        switch (color) {
            case "blue":
                return R.drawable.color_backround_first;
            case "red":
                return R.drawable.color_backround_therd;
           case "yellow":
                return R.drawable.color_backround_secound;
           case "green":
                return R.drawable.color_backround_four;
               case "block":
                return R.drawable.color_block;
            case "black":
               return R.drawable.color_anchor;
        }
        return 0;
    }

    /**
     * Color of the first cell at this coordinate, or an empty string when none matches.
     */
    public static String getColorFromCord(Coordinate coordinate) {
        for (int i=0;i<mCoordinateImageMap.size();i++){
            if (mCoordinateImageMap.get(i).coordinate.equals(coordinate)){
                return mCoordinateImageMap.get(i).color;
            }
        }
        return "";
    }


    /**
     * Coordinate of the first cell in list order that has this color, or null when no cell has it.
     */
    public static Coordinate getCordFromColor(String color) {
        for (int i=0;i<mCoordinateImageMap.size();i++){
            if (mCoordinateImageMap.get(i).color.equals(color)){
                return mCoordinateImageMap.get(i).coordinate;
            }
        }
      return null;
    }

    /**
     * ImageView of the first cell at this coordinate, or null when none matches.
     */
    public static ImageView getViewFromCord(Coordinate coordinate) {
        for (int i=0;i<mCoordinateImageMap.size();i++){
            if (mCoordinateImageMap.get(i).coordinate.equals(coordinate)){
                return mCoordinateImageMap.get(i).getImageView();
            }
        }
       return null;
    }


    public static Coordinate getCoordinateFromTouch(MotionEvent event, GridLayout gridLayout) {
        int height = gridLayout.getHeight();
        int width = gridLayout.getWidth();

        // Integer division leaves spare pixels past the last full cell. Example: a height of 805
        // over 8 rows gives 100, and a touch at y 804 maps to row 8, outside rows 0 to 7.
        int cellHeight = height / levelModels.get(0).getDimensionY();
        int cellWidth = width / levelModels.get(0).getDimensionX();
        float xValue = event.getX();
        float yValue = event.getY();
        // Ceil minus one puts a touch that lands exactly on a boundary in the lower cell. With a
        // cell width of 100, x 250 gives 2, x 100 gives 0 and x 0 gives -1. Results are not
        // clamped to the grid.
        int cx = (int) Math.ceil(xValue / cellWidth)-1;
        int cy = (int) Math.ceil(yValue / cellHeight)-1;

        return new Coordinate(cx, cy);
    }

    /**
     * On a match, appends a new DotsModel with that cell's coordinate, view and color to dots and
     * returns the color. Otherwise dots is unchanged and an empty string is returned. dots is not
     * checked for the coordinate, so repeated calls append repeats.
     */
    public static String containInDots(Coordinate coordinate, ArrayList<DotsModel> dots) {
        for (int i=0;i<mCoordinateImageMap.size();i++){
            if (mCoordinateImageMap.get(i).coordinate.equals(coordinate)){
                dots.add(new DotsModel(mCoordinateImageMap.get(i).coordinate, mCoordinateImageMap.get(i).imageView, mCoordinateImageMap.get(i).color));
                return mCoordinateImageMap.get(i).color;
            }
        }
        return "";
    }

    /**
     * Replaces wheelItems with six items, pairing grey shades from dark to light with icon bitmaps
     * decoded afresh from the activity's resources on each call.
     */
    public static void generateWheelItems(Activity activity) {
        wheelItems = new ArrayList<>();
        wheelItems.add(new WheelItem(Color.rgb(32,32,32), BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_hv)));
        wheelItems.add(new WheelItem(Color.rgb(65,64,64),BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_h)));
        wheelItems.add(new WheelItem(Color.rgb(96,96,96),BitmapFactory.decodeResource(activity.getResources(),R.drawable.icon_v)));
        wheelItems.add(new WheelItem(Color.rgb(128,128,128),BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_cutter)));
        wheelItems.add(new WheelItem(Color.rgb(160,160,160),BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_bomb)));
        wheelItems.add(new WheelItem(Color.rgb(192,192,192),BitmapFactory.decodeResource(activity.getResources(), R.drawable.coin)));
    }

    /**
     * Returns fixed JSON text: a GameData object with Addfrequency and a Levels array of two
     * entries. Their keys cover grid size, color range, moves, win condition and per-color counts.
     */
    public static String sampleLevelsJson() {

        return "{\n" +
                "\"GameData\":{\n" +
                "\"Addfrequency\":10,\n" +
                "\"Levels\":[\n" +
                "{\n" +
                "\n" +
                "        \"anchor\": 10,\n" +
                "        \"blue\": 0,\n" +
                "        \"clr_end_rang\": 3,\n" +
                "        \"clr_start_rang\": 1,\n" +
                "        \"dimensionX\": 6,\n" +
                "        \"dimensionY\": 8,\n" +
                "        \"green\": 0,\n" +
                "        \"isLock\": 0,\n" +
                "        \"level_num\": 51,\n" +
                "        \"moves\": 30,\n" +
                "        \"red\": 0,\n" +
                "        \"shap\": 1,\n" +
                "        \"winCodition\": 0,\n" +
                "        \"yellow\": 0\n" +
                "    },{\n" +
                "\n" +
                "        \"anchor\": 1,\n" +
                "        \"blue\": 50,\n" +
                "        \"clr_end_rang\": 3,\n" +
                "        \"clr_start_rang\": 1,\n" +
                "        \"dimensionX\": 5,\n" +
                "        \"dimensionY\": 5,\n" +
                "        \"green\": 50,\n" +
                "        \"isLock\": 0,\n" +
                "        \"level_num\": 52,\n" +
                "        \"moves\": 15,\n" +
                "        \"red\": 50,\n" +
                "        \"shap\": 1,\n" +
                "        \"winCodition\": 3,\n" +
                "        \"yellow\": 0\n" +
                "    }\n" +
                "    \n" +
                "]\n" +
                "\n" +
                "}\n" +
                "}";
    }
}
