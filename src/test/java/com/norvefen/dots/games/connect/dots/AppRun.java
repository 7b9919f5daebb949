/*
 * Base class for Robolectric tests that drive the whole app. Before each test it starts a
 * LevelServer; after each test it closes every activity it started and then stops that server.
 * startMap launches SplashActivity, follows it to MainActivity and waits for the level list;
 * openLevel then taps a row and starts the LevelActivity it opens. The board helpers read and
 * change the static LevelCondition state of the open level, so a level must be started first.
 */
package com.norvefen.dots.games.connect.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.TextView;

import com.norvefen.dots.games.connect.dots.Activity.LevelActivity;
import com.norvefen.dots.games.connect.dots.Activity.MainActivity;
import com.norvefen.dots.games.connect.dots.Activity.SplashActivity;
import com.norvefen.dots.games.connect.dots.Model.Coordinate;
import com.norvefen.dots.games.connect.dots.Model.DotsModel;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.LevelCondition;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.LevelServer;

/**
 * Runs the app as a player does: the stand-in server, the launcher activity, the map, a level, and
 * touches on the board.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    /**
     * Replaced by a new server in startServer before each test; startMap stores its baseUrl for
     * the app.
     */
    protected LevelServer server;
    /**
     * Every activity started through start, so closeApp can tear it down and controller can find
     * it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // A phone has an id; Robolectric's device starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = new LevelServer(0);
    }

    /** A new stand-in server in place of the stopped one. */
    protected LevelServer restart() throws Exception {
        server.stop();
        return new LevelServer(0);
    }

    @After
    public void closeApp() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        server.stop();
    }

    /** Starts the app from its launcher with these extras and waits until the map lists its levels. */
    protected MainActivity startMap(Intent launch) {
        // Written before the launcher starts, so the preference already holds this server's
        // address when the app comes up.
        DataProccessor.setStr("apiUrl", server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // SplashActivity starts the map and finishes inside onCreate, so after setup it must be
        // finishing. Its next started intent carries the launch extras on to MainActivity.
        assertTrue(splash.isFinishing());
        MainActivity map = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        RecyclerView list = map.findViewById(R.id.rc_level);
        // waitFor idles the looper between checks, which gives the adapter time to appear and
        // fill.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return map;
    }

    /** Starts the app as a phone's launcher does. */
    protected MainActivity startMap() {
        Context app = RuntimeEnvironment.getApplication();
        return startMap(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs what the new activity posted to the main looper before the test looks at it.
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the paused main looper's clock forward by millis and runs each task due in that
        // time, such as delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitFor(BooleanSupplier condition) {
        // The 20-second deadline is wall-clock time, because the awaited work may run on other
        // threads that the looper's clock does not drive.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs the main-looper tasks those threads have posted, then sleeps 20 ms
            // so they can go on.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Binds the map's row for this level and taps it, as a player taps a row on the list. */
    protected static MainActivity.LevelAdapter.MyViewHolder row(MainActivity map, int level) {
        RecyclerView list = map.findViewById(R.id.rc_level);
        MainActivity.LevelAdapter adapter = (MainActivity.LevelAdapter) list.getAdapter();
        // A fresh holder, not one from the list's layout, bound to position level - 1, so level 1
        // is position 0.
        MainActivity.LevelAdapter.MyViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, level - 1);
        return holder;
    }

    /** Taps the row of an unlocked level and follows the app into that level. */
    protected LevelActivity openLevel(MainActivity map, int level) {
        row(map, level).frameLayout.performClick();
        idle();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses the map, as Android pauses an activity covered by another, before the level
        // starts.
        controller(map).pause();
        return start(LevelActivity.class, intent);
    }

    protected ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) return controller;
        }
        throw new AssertionError("not started here: " + activity);
    }

    protected static String color(int x, int y) {
        return LevelCondition.getColorFromCord(new Coordinate(x, y));
    }

    /** Gives a cell another colour, to set up a board for a rule. */
    protected static void paint(int x, int y, String color) {
        // Changes every dot in the shared static list whose cell equals (x, y); a cell that is not
        // on the board changes nothing.
        for (DotsModel dot : LevelCondition.mCoordinateImageMap) {
            if (dot.coordinate.equals(new Coordinate(x, y))) {
                dot.color = color;
            }
        }
    }

    /** Drags a finger through the given cells, {x, y} each, and lifts it. */
    protected static void drag(LevelActivity level, int[]... cells) {
        GridLayout grid = level.findViewById(R.id.gl_gameview);
        idle();
        // Cell sizes come from the grid's size and the first level model. With a grid 600 pixels
        // wide and dimensionX 6, cellWidth is 100, so cell x = 2 is touched at 250, its centre.
        float cellWidth = (float) grid.getWidth() / LevelCondition.levelModels.get(0).getDimensionX();
        float cellHeight = (float) grid.getHeight() / LevelCondition.levelModels.get(0).getDimensionY();
        for (int i = 0; i < cells.length; i++) {
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (cells[i][0] + 0.5f) * cellWidth, (cells[i][1] + 0.5f) * cellHeight);
        }
        touch(grid, MotionEvent.ACTION_UP, 0, 0);
    }

    private static void touch(GridLayout grid, int action, float x, float y) {
        // The event is recycled after dispatch, so nothing may keep it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The message dialog that is showing, leaving out the progress dialogs. */
    protected static AlertDialog messageDialog() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is itself an AlertDialog, so it is excluded by name. Among several
            // matches the last one shown wins, and null means none is showing.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The gadget row: t_coin, cutter, h_remover, v_remover, hv_remover, boms. */
    protected static int[] gadgets(Activity activity) {
        Cursor cursor = new com.norvefen.dots.games.connect.dots.Util.UserDatabaseHelper(activity).getGadgetsData();
        // The gadget row is inserted when the database is created, so moveToFirst finds it.
        // Columns 1 to 6 skip _id at 0, so counts[0] is t_coin.
        cursor.moveToFirst();
        int[] counts = new int[6];
        for (int i = 0; i < 6; i++) {
            counts[i] = cursor.getInt(i + 1);
        }
        cursor.close();
        return counts;
    }
}
