package com.norvefen.dots.games.connect.dots.Spindora;

/**
 * Called once when the wheel stops on its target slice.
 */
public interface OnLuckyWheelReachTheTarget {

    void onReachTarget();
}
