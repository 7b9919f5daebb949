/*
 * Pairs a level_num with a t_star value; the constructor sets both and they can be changed later.
 * For level 3 with t_star 2, toString gives UserModel{level_num=3, t_star=2}.
 */
package com.norvefen.dots.games.connect.dots.Model;

public class UserModel {
    public UserModel(int level_num, int t_star) {
        this.level_num = level_num;
        this.t_star = t_star;
    }

    public int level_num;
    public int t_star;

    public int getLevel_num() {
        return level_num;
    }

    public void setLevel_num(int level_num) {
        this.level_num = level_num;
    }

    public int getT_star() {
        return t_star;
    }

    public void setT_star(int t_star) {
        this.t_star = t_star;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "level_num=" + level_num +
                ", t_star=" + t_star +
                '}';
    }
}
