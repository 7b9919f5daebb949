/*
 * Plays levels end to end. Each test opens a level from the map, sets chosen cells with paint(),
 * drags paths over board coordinates (x, y), then checks labels, dialogs and stored data. The
 * board, the level models and the removal queues are static fields of LevelCondition, so checks
 * read the state of the level opened last. Helpers build common steps: winning level 1, dropping
 * level 2's anchors, winning and spinning the wheel, and opening a level subclass whose wheel draw
 * is fixed. Progress and gadget counts are seeded through UserDatabaseHelper before the map
 * starts, and the map reads them when it does.
 */
package com.norvefen.dots.games.connect.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.norvefen.dots.games.connect.dots.Activity.LevelActivity;
import com.norvefen.dots.games.connect.dots.Activity.MainActivity;
import com.norvefen.dots.games.connect.dots.Activity.SplashActivity;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.DatabaseHelper;
import com.norvefen.dots.games.connect.dots.Util.LevelCondition;
import com.norvefen.dots.games.connect.dots.Util.UserDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening a level, moves, a win, the level rules, moves and lives running out, gadgets and the wheel. */
public class PlayTest extends AppRun {

    /**
     * A new helper on the application context for each call. Tests use it both to seed progress
     * before a start and to read rows after a win.
     */
    private static UserDatabaseHelper user() {
        return new UserDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Wins level 1 (6 blue dots) in two moves: five blue dots across row 3, then two more. */
    private static void winLevel1(LevelActivity level) {
        for (int x = 0; x < 5; x++) paint(x, 3, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3}, new int[]{3, 3}, new int[]{4, 3});
        assertEquals("5/6", text(level, R.id.tv_score_blue));
        // The first move dropped the column above into row 3, so the two cells are repainted. Then
        // 5 + 2 = 7 dots reach the target of 6.
        paint(0, 3, "blue");
        paint(1, 3, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 3});
    }

    /** Drops the anchors of level 2 one by one, each with a path of five red dots below it in its column. */
    private static void dropAnchors(LevelActivity level, int anchors) {
        for (int anchor = 1; anchor <= anchors; anchor++) {
            // The anchor's cell is looked up again each round because the previous move changed
            // the board. It must lie in the top row, y 0.
            int x = LevelCondition.getCordFromColor("black").getX();
            assertEquals(0, LevelCondition.getCordFromColor("black").getY());
            // A path of five red dots in rows 1 to 5 of the anchor's column. After each one the
            // label reads 1/2, then 2/2.
            int[][] column = new int[5][];
            for (int y = 1; y <= 5; y++) {
                paint(x, y, "red");
                column[y - 1] = new int[]{x, y};
            }
            drag(level, column);
            assertEquals(anchor + "/" + anchors, text(level, R.id.tv_score_anchor));
        }
    }

    /** On this screen the board's cells are wider than they are tall. */
    @Test
    @Config(qualifiers = "w480dp-h470dp-mdpi")
    public void aMoveRemovesTheDotsDropsTheColumnAndSpendsAMove() {
        // Level 1 starts with 15 moves. Two blue dots in row 3 cost one move (15 to 14) and score
        // 2/6, and the dots from row 2 fall into their cells.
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
        // A one-dot path is no move, so the counter stays at 14.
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
        // The win dialog carries a banner AdView as the first child of its ads row.
        assertTrue(((LinearLayout) win.findViewById(R.id.ll_dialog_ads)).getChildAt(0) instanceof AdView);
        // After a win on level 1 the user table has two rows, and the first holds 3 in column 2.
        // The map later draws that as three stars.
        Cursor cursor = user().getUserData();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3, cursor.getInt(2));
        cursor.close();

        // Spin opens the wheel dialog on top. It is dismissed without spinning, so Home runs with
        // only the win's effects.
        win.findViewById(R.id.tv_win_over_spin_win).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        win.findViewById(R.id.tv_win_over_home).performClick();
        assertTrue(level.isFinishing());
        // Resuming the map redraws its rows from stored data: three star views on level 1 and no
        // lock on level 2.
        controller(map).resume();
        assertEquals(3, row(map, 1).llstar.getChildCount());
        assertEquals(View.GONE, row(map, 2).lock.getVisibility());
    }

    @Test
    public void pathRules() {
        // Each addLevel opens that level, so its row can be clicked.
        user().addLevel(3, 0);
        user().addLevel(5, 0);
        MainActivity map = startMap();
        LevelActivity level = openLevel(map, 3);

        // A diagonal step drops the path.
        paint(0, 3, "blue");
        paint(1, 4, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 4});
        // The counter still reads 18, so the dropped path spent no move.
        assertEquals("18", text(level, R.id.tv_total_moves));

        // A path that changes colour removes the dots of the first colour only.
        paint(0, 3, "blue");
        paint(1, 3, "blue");
        paint(2, 3, "yellow");
        String above = color(2, 2);
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3});
        assertEquals("2/6", text(level, R.id.tv_score_blue));
        assertEquals("0/6", text(level, R.id.tv_score_yellow));
        // The yellow cell at (2, 3) stays where it was, since only the blue part was removed.
        assertEquals("yellow", color(2, 3));

        // Level 3 needs blue and yellow: blue alone does not win it.
        for (int x = 0; x < 5; x++) paint(x, 3, "blue");
        drag(level, new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3}, new int[]{3, 3}, new int[]{4, 3});
        assertEquals("6/6", text(level, R.id.tv_score_blue));
        // messageOrWin stays null while any target is unmet, here yellow at 0/6.
        assertEquals(null, messageOrWin());
        // Yellow gets 5 and then 2, which is 7 against a target of 6, and the win dialog appears.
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
        // Counts every red dot on the board before the move. A closed square of four must queue
        // all of them, and queued() sums the queues.
        for (int i = 0; i < LevelCondition.mCoordinateImageMap.size(); i++) {
            if (LevelCondition.mCoordinateImageMap.get(i).color.equals("red")) reds++;
        }
        drag(level, new int[]{1, 2}, new int[]{2, 2}, new int[]{2, 3}, new int[]{1, 3});
        assertEquals(reds, queued());
    }

    @Test
    public void levelRulesAnchorsBlocksMirrorAndHint() {
        user().addLevel(1, 0);
        user().addLevel(10, 0);
        user().addLevel(26, 0);
        user().addLevel(30, 0);
        user().addLevel(40, 0);
        user().addLevel(60, 0);
        // updateGadgets sets a count. This v_remover is the one spent on level 30 below.
        user().updateGadgets("v_remover", 1);
        MainActivity map = startMap();
        // Adds a level 61 row so Next after level 60 has a level to load. Its arguments are
        // positional and follow addNewLevel's parameter order.
        new DatabaseHelper(map).addNewLevel(61, 7, 11, 21, 0, 0, 0, 40, 0, 0, 1, 4, 1);

        // Next after a win loads level 2, whose two anchors start in the top row.
        LevelActivity level = openLevel(map, 1);
        // Next loads level 2 in the same activity, so the label changes without a new screen.
        winLevel1(level);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_win_over_next).performClick();
        assertEquals("2", text(level, R.id.tv_lvel));
        dropAnchors(level, 2);
        assertNotNull(messageOrWin());

        // Levels 26 to 39: a dark board with a row of blocks, which no path can take.
        level = openLevel(map, 26);
        assertEquals(level.getResources().getColor(R.color.dark_srart),
                ((android.graphics.drawable.ColorDrawable) level.findViewById(R.id.rl_level_main).getBackground()).getColor());
        // The top row holds the blocks, but column 0 or column 1 may hold one, so the test uses
        // whichever does.
        int bx = color(0, 0).equals("block") ? 0 : 1;
        paint(bx, 1, "red");
        paint(bx, 2, "red");
        drag(level, new int[]{bx, 2}, new int[]{bx, 1}, new int[]{bx, 0});
        assertEquals("block", color(bx, 0));
        // The count still equals the moves defined by the level model, so the path through the
        // block was refused.
        assertEquals(String.valueOf(LevelCondition.levelModels.get(0).getMoves()), text(level, R.id.tv_total_moves));

        // Levels 30 to 39: a block that reaches the bottom turns into a dot and a new one starts at the top.
        level = openLevel(map, 30);
        bx = color(0, 0).equals("block") ? 0 : 1;
        int bottom = LevelCondition.levelModels.get(0).getDimensionY() - 1;
        // Gadget buttons are found by tag from the root view. Releasing v_hover at (bx, 2) clears
        // that column, and idleFor(1000) lets the change play out.
        level.findViewById(R.id.tv_gadgets_v).getRootView().findViewWithTag("v_hover").performClick();
        drag(level, new int[]{bx, 2});
        idleFor(1000);
        assertFalse(color(bx, bottom).equals("block"));
        assertEquals("block", color(bx, 0));

        // Levels 40 to 60 show the board upside down; level 10 opens the hint.
        level = openLevel(map, 40);
        // Level 40's board view is rotated by 180 degrees.
        assertEquals(180f, level.findViewById(R.id.gl_gameview).getRotation(), 0f);
        // Next after a win on level 60 turns the board upright again.
        level = openLevel(map, 60);
        // Level 60's board is seven wide. Three moves over full rows of seven blue dots win it.
        for (int move = 0; move < 3; move++) {
            int[][] row = new int[7][];
            for (int x = 0; x < 7; x++) {
                paint(x, 3, "blue");
                row[x] = new int[]{x, 3};
            }
            drag(level, row);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_win_over_next).performClick();
        // Next loads the added level 61 in the same activity, and its board is back at rotation 0.
        assertEquals("61", text(level, R.id.tv_lvel));
        assertEquals(0f, level.findViewById(R.id.gl_gameview).getRotation(), 0f);
        openLevel(map, 10);
        // The hint dialog is told apart by its ll_play view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_play));
    }

    @Test
    public void outOfMovesCostsLivesAndOffersReplayAndHome() {
        LevelActivity level = openLevel(startMap(), 1);
        while (!text(level, R.id.tv_total_moves).equals("0")) {
            // Moves on yellow, which level 1 does not count.
            paint(0, 5, "yellow");
            // Each pass spends one move, 15 passes from 15. The pair is repainted every pass
            // because each move drops the column into those cells.
            paint(1, 5, "yellow");
            drag(level, new int[]{0, 5}, new int[]{1, 5});
        }
        // With no moves left, the next release opens the out-of-moves dialog, and the loss leaves
        // 90 lives.
        drag(level, new int[]{0, 0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Out Of Moves", text(dialog, R.id.rlMain));
        assertEquals(90, DataProccessor.getLives("lives"));
        // Replay restores the level's 15 moves in the same activity, and Home then finishes it.
        dialog.findViewById(R.id.tv_win_over_replay).performClick();
        assertEquals("15", text(level, R.id.tv_total_moves));
        dialog.findViewById(R.id.tv_win_over_home).performClick();
        assertTrue(level.isFinishing());
    }

    @Test
    public void outOfLivesRefillsByVideoOrByCoins() {
        // Ten coins and no lives, so opening a level shows the refill dialog instead of play.
        user().updateGadgets("t_coin", 10);
        DataProccessor.setLives("lives", 0);
        MainActivity map = startMap();
        assertEquals("10", MainActivity.tcoin.getText().toString());
        openLevel(map, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reward option plays the video. After idle() the lives are full at 100 and the dialog
        // has closed.
        dialog.findViewById(R.id.fl_reward).performClick();
        idle();
        assertEquals(100, DataProccessor.getLives("lives"));
        assertFalse(dialog.isShowing());

        DataProccessor.setLives("lives", 0);
        openLevel(map, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_refill).performClick();
        // The coin refill gives 50 lives and costs 4 coins (10 to 6). The cost shows both in the
        // stored gadgets and in the map's label.
        assertEquals(50, DataProccessor.getLives("lives"));
        assertEquals(6, gadgets(map)[0]);
        assertEquals("6", MainActivity.tcoin.getText().toString());
    }

    @Test
    public void gadgetsClearTheirCellsOnTheNextRelease() {
        for (String gadget : new String[]{"cutter", "h_remover", "v_remover", "hv_remover", "boms"}) {
            user().updateGadgets(gadget, 1);
        }
        // h_remover ends at 2: one for the blink step and one for the cases below. Every other
        // gadget has exactly one.
        user().updateGadgets("h_remover", 2);
        LevelActivity level = openLevel(startMap(), 1);
        // A path touched during the row gadget's blink: the row clears first, then the path's column drops once.
        level.findViewById(R.id.gl_gameview).getRootView().findViewWithTag("h_hover").performClick();
        drag(level, new int[]{2, 3});
        // After row 3 clears, (3, 2)'s green falls to (3, 3). The path then removes (0, 5), and
        // (0, 4)'s green falls once more, to (0, 5).
        paint(3, 2, "green");
        paint(3, 3, "red");
        paint(0, 3, "blue");
        paint(0, 4, "green");
        paint(0, 5, "yellow");
        paint(1, 5, "yellow");
        drag(level, new int[]{0, 5}, new int[]{1, 5});
        idleFor(1000);
        assertEquals("green", color(3, 3));
        assertEquals("green", color(0, 5));
        // tag, gadget row column, cells queued for a release at (2, 3) on the 5 x 6 board
        Object[][] cases = {{"h_hover", 3, 5}, {"v_hover", 4, 6}, {"hv_hover", 5, 10}, {"cutter", 2, 1}, {"boms", 6, 6}};
        for (Object[] gadget : cases) {
            level.findViewById(R.id.gl_gameview).getRootView().findViewWithTag(gadget[0]).performClick();
            // The gadgets column is the row column minus one, and a tap spends the gadget before
            // any release. On the 5 x 6 board a row is 5 cells, a column 6, and a cross 5 + 6 - 1
            // = 10, since the centre is shared.
            assertEquals(0, gadgets(level)[(Integer) gadget[1] - 1]);
            drag(level, new int[]{2, 3});
            idleFor(1000);
            assertEquals(gadget[0].toString(), gadget[2], queued());
        }
        // Only the path in the blink step cost a move (15 to 14). Single-dot gadget releases spend
        // none.
        assertEquals("14", text(level, R.id.tv_total_moves));
        level.findViewById(R.id.gl_gameview).getRootView().findViewWithTag("cutter").performClick();
        // With its only cutter spent, a further tap shows Locked.
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());
    }

    /** Wins with three stars by the given moves, spins the wheel and goes Home; returns the gadget row before and after. */
    private int[][] winAndSpin(LevelActivity level, Runnable moves) {
        // The wheel turns on a timer, so idleFor(5000) lets it stop and close before Home. Spin is
        // reached only through the win dialog, so the moves must win first.
        int[] before = gadgets(level);
        moves.run();
        Dialog win = ShadowDialog.getLatestDialog();
        win.findViewById(R.id.tv_win_over_spin_win).performClick();
        Dialog spin = ShadowDialog.getLatestDialog();
        spin.findViewById(R.id.start).performClick();
        idleFor(5000);
        assertFalse(spin.isShowing());
        win.findViewById(R.id.tv_win_over_home).performClick();
        assertTrue(level.isFinishing());
        return new int[][]{before, gadgets(level)};
    }

    @Test
    public void spinAfterAThreeStarWinAddsOnePrize() {
        user().updateGadgets("t_coin", 12);
        LevelActivity level = openLevel(startMap(), 1);
        int[][] counts = winAndSpin(level, () -> winLevel1(level));
        // Each of the six counts stays the same or rises by one, and the rises sum to 1. That
        // means exactly one prize, whatever the draw.
        int rose = 0;
        for (int i = 0; i < 6; i++) {
            assertTrue(counts[1][i] == counts[0][i] || counts[1][i] == counts[0][i] + 1);
            rose += counts[1][i] - counts[0][i];
        }
        assertEquals(1, rose);
    }

    /** The level screen with the wheel's draw fixed. */
    public static class FixedDrawLevel extends LevelActivity {
        /**
         * Static, because it is set before the activity exists and must be read by the instance
         * the framework builds.
         */
        static int draw;

        @Override
        public int spinValue() {
            // Returns the set draw instead of the level's own, so the prize is known in advance.
            return draw;
        }
    }

    private LevelActivity openFixedDraw(MainActivity map, int level, int draw) {
        FixedDrawLevel.draw = draw;
        row(map, level).frameLayout.performClick();
        idle();
        // The map's click queues a LevelActivity intent. start() builds the subclass from that
        // intent, so the fixed draw applies.
        return start(FixedDrawLevel.class, shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void theCoinPrizeAddsOneCoinToTheCoins() {
        user().updateGadgets("t_coin", 12);
        user().addLevel(2, 0);
        MainActivity map = startMap();
        LevelActivity level = openFixedDraw(map, 2, 6);
        // Offline, a push message opens the map again over the level; its coin label has not loaded.
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent push = new Intent(map, SplashActivity.class).putExtra("msg", "Free lives");
        start(MainActivity.class, shadowOf(Robolectric.buildActivity(SplashActivity.class, push).setup().get()).getNextStartedActivity());
        // tcoin now points to the newly started map's label, which reads 0 offline.
        assertEquals("0", MainActivity.tcoin.getText().toString());
        int[][] counts = winAndSpin(level, () -> dropAnchors(level, 2));
        assertEquals(12, counts[0][0]);
        assertEquals(13, counts[1][0]);
        // Back on the map the label shows the prize, and the next finished video adds 2 to it.
        assertEquals("13", MainActivity.tcoin.getText().toString());
        // After the spin, the label shows the coin prize (12 to 13). A finished video then adds 2,
        // for 15.
        map.ShowAds(null);
        idle();
        assertEquals("15", MainActivity.tcoin.getText().toString());
        assertEquals(15, gadgets(map)[0]);
    }

    @Test
    public void aGadgetPrizeAddsOneToTheStoredCountAndShowsIt() {
        user().updateGadgets("h_remover", 1);
        LevelActivity level = openFixedDraw(startMap(), 1, 2);
        // The last row gadget is spent; its hidden label still reads 1.
        level.findViewById(R.id.gl_gameview).getRootView().findViewWithTag("h_hover").performClick();
        // Releasing the row gadget spends the last one, so it reads 0 before the spin.
        drag(level, new int[]{2, 0});
        idleFor(1000);
        int[][] counts = winAndSpin(level, () -> winLevel1(level));
        // The prize lifts the row gadget count from 0 to 1, and the label is shown again with 1.
        assertEquals(0, counts[0][2]);
        assertEquals(1, counts[1][2]);
        assertEquals(View.VISIBLE, level.findViewById(R.id.tv_gadgets_h).getVisibility());
        assertEquals("1", text(level, R.id.tv_gadgets_h));
    }

    private static Dialog messageOrWin() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only if it is showing and has the score view, else null. A
        // hint or refill dialog without that view also reads as null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_win_over_score) != null ? dialog : null;
    }

    /** Cells queued for removal by the last release. */
    private static int queued() {
        // Sums the seven static queues ar_0 to ar_6. They hold what the last release left in them.
        return LevelCondition.ar_0.size() + LevelCondition.ar_1.size() + LevelCondition.ar_2.size() + LevelCondition.ar_3.size()
                + LevelCondition.ar_4.size() + LevelCondition.ar_5.size() + LevelCondition.ar_6.size();
    }
}
