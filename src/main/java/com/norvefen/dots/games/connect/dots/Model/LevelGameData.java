/*
 * Holds a Levels list that starts empty, not null, on creation.
 */
package com.norvefen.dots.games.connect.dots.Model;

import java.util.ArrayList;
import java.util.List;

public class LevelGameData {
    public List<Levels> levels = new ArrayList<>();
}
