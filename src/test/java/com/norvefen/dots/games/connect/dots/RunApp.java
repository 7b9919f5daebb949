package com.norvefen.dots.games.connect.dots;

import android.view.View;

import com.norvefen.dots.games.connect.dots.Activity.MainActivity;

import org.junit.Test;

/**
 * The app's start in its host: the stand-in server, the launcher, the map, and what the map shows.
 * Run it with the README's start command; the test suite leaves it out.
 */
public class RunApp extends AppRun {

    @Test
    public void run() {
        MainActivity map = startMap();
        int levels = ((android.support.v7.widget.RecyclerView) map.findViewById(R.id.rc_level)).getAdapter().getItemCount();
        StringBuilder shown = new StringBuilder("The level map, top to bottom:\n");
        for (int level = levels; level >= 1; level--) {
            MainActivity.LevelAdapter.MyViewHolder row = row(map, level);
            boolean locked = row.lock.getVisibility() == View.VISIBLE;
            shown.append("level ").append(level).append(locked ? "  locked" : "  open  stars " + row.llstar.getChildCount()).append('\n');
        }
        System.out.print(shown.append("coins ").append(MainActivity.tcoin.getText()).append('\n'));
    }
}
