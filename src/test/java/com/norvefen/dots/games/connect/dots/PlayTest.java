package com.norvefen.dots.games.connect.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.norvefen.dots.games.connect.dots.Activity.LevelActivity;
import com.norvefen.dots.games.connect.dots.Activity.MainActivity;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.LevelCondition;
import com.norvefen.dots.games.connect.dots.Util.UserDatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 10: opening a level, moves, a win, the level rules, moves and lives running out, gadgets and the wheel. */
public class PlayTest extends AppRun {

    private static UserDatabaseHelper user() {
        return new UserDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Wins level 1 (6 blue dots) in two moves: five blue dots across row 3, then two more. */
    private static void winLevel1(LevelActivity level) {
        for (int x = 0; x < 5; x++) paint(x, 3, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3}, new int[]{3, 3}, new int[]{4, 3});
        assertEquals("5/6", text(level, R.id.tv_score_blue));
        paint(0, 3, "blue");
        paint(1, 3, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 3});
    }

    @Test
    public void aMoveRemovesTheDotsDropsTheColumnAndSpendsAMove() {
        LevelActivity level = openLevel(startMap(), 1);
        assertEquals("1", text(level, R.id.tv_lvel));
        assertEquals("15", text(level, R.id.tv_total_moves));
        paint(1, 3, "blue");
        paint(2, 3, "blue");
        String above1 = color(1, 2), above2 = color(2, 2);
        drag(level, new int[]{1, 3}, new int[]{2, 3});
        assertEquals("14", text(level, R.id.tv_total_moves));
        assertEquals("2/6", text(level, R.id.tv_score_blue));
        assertEquals(above1, color(1, 3));
        assertEquals(above2, color(2, 3));

        // One dot alone does nothing.
        drag(level, new int[]{0, 0});
        assertEquals("14", text(level, R.id.tv_total_moves));
    }

    @Test
    public void aWinSavesTheStarsUnlocksTheNextLevelAndGoesHome() {
        MainActivity map = startMap();
        LevelActivity level = openLevel(map, 1);
        winLevel1(level);
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        assertEquals("2", ((android.widget.TextView) win.findViewById(R.id.tv_win_over_score)).getText().toString());
        assertTrue(((LinearLayout) win.findViewById(R.id.ll_dialog_ads)).getChildAt(0) instanceof AdView);
        Cursor cursor = user().getUserData();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3, cursor.getInt(2));
        cursor.close();

        win.findViewById(R.id.tv_win_over_spin_win).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        win.findViewById(R.id.tv_win_over_home).performClick();
        assertTrue(level.isFinishing());
        controller(map).resume();
        assertEquals(3, row(map, 1).llstar.getChildCount());
        assertEquals(View.GONE, row(map, 2).lock.getVisibility());
    }

    @Test
    public void pathRules() {
        user().addLevel(3, 0);
        user().addLevel(5, 0);
        MainActivity map = startMap();
        LevelActivity level = openLevel(map, 3);

        // A diagonal step drops the path.
        paint(0, 3, "blue");
        paint(1, 4, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 4});
        assertEquals("18", text(level, R.id.tv_total_moves));

        // A path that changes colour removes the dots of the first colour only.
        paint(0, 3, "blue");
        paint(1, 3, "blue");
        paint(2, 3, "yellow");
        String above = color(2, 2);
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3});
        assertEquals("2/6", text(level, R.id.tv_score_blue));
        assertEquals("0/6", text(level, R.id.tv_score_yellow));
        assertEquals("yellow", color(2, 3));

        // Level 3 needs blue and yellow: blue alone does not win it.
        for (int x = 0; x < 5; x++) paint(x, 3, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3}, new int[]{3, 3}, new int[]{4, 3});
        assertEquals("6/6", text(level, R.id.tv_score_blue));
        assertEquals(null, messageOrWin());
        for (int x = 0; x < 5; x++) paint(x, 3, "yellow");
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3}, new int[]{3, 3}, new int[]{4, 3});
        paint(0, 3, "yellow");
        paint(1, 3, "yellow");
        drag(level, new int[]{0, 3}, new int[]{1, 3});
        assertNotNull(messageOrWin());

        // On a shape level, a square of four clears every dot of its colour.
        level = openLevel(map, 5);
        paint(1, 2, "red");
        paint(2, 2, "red");
        paint(2, 3, "red");
        paint(1, 3, "red");
        int reds = 0;
        for (int i = 0; i < LevelCondition.mCoordinateImageMap.size(); i++) {
            if (LevelCondition.mCoordinateImageMap.get(i).color.equals("red")) reds++;
        }
        drag(level, new int[]{1, 2}, new int[]{2, 2}, new int[]{2, 3}, new int[]{1, 3});
        assertEquals(reds, queued());
    }

    private static Dialog messageOrWin() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_win_over_score) != null ? dialog : null;
    }

    /** Cells queued for removal by the last release. */
    private static int queued() {
        return LevelCondition.ar_0.size() + LevelCondition.ar_1.size() + LevelCondition.ar_2.size() + LevelCondition.ar_3.size()
                + LevelCondition.ar_4.size() + LevelCondition.ar_5.size() + LevelCondition.ar_6.size();
    }
}
