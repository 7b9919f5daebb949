/*
 * Drives the app's launch and level map under Robolectric against the local test server held in
 * AppRun's server field. Each test starts the splash screen or the map, then checks three things:
 * what the map shows and stores, which dialog or screen the launch intent's extras lead to, and
 * how the push token is kept and sent. The token test stops the server and then assigns a
 * restarted one to the same field, so its later steps run against the new server. Share and rate
 * are called directly with a null view, and their results are read from the next intent the map
 * starts.
 */
package com.norvefen.dots.games.connect.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import com.norvefen.dots.games.connect.dots.Activity.MainActivity;
import com.norvefen.dots.games.connect.dots.Activity.SplashActivity;
import com.norvefen.dots.games.connect.dots.Networking.FBIDService;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.DatabaseHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the level map, share and rate, and the push token. */
public class MapTest extends AppRun {

    @Test
    public void startOpensTheMapWithTheLevelsFromTheServer() {
        // The list holds one row per stored level. The same count of 60 is checked against the
        // level table at the end of the test.
        MainActivity map = startMap();
        android.support.v7.widget.RecyclerView list = map.findViewById(R.id.rc_level);
        assertEquals(60, list.getAdapter().getItemCount());
        // Bottom-up: row 0, level 1, at the bottom.
        assertTrue(((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).getReverseLayout());
        // After a start, the level url must point at the test server and the ad frequency must
        // read 5.
        assertTrue(DataProccessor.getStr("leveurl").startsWith(server.baseUrl()));
        assertEquals("5", DataProccessor.getStr("adMobFrequency"));
        // For a new player only level 1 is open. Its lock is hidden, while level 2 shows its lock
        // over a frame at alpha 0.5.
        MainActivity.LevelAdapter.MyViewHolder first = row(map, 1);
        assertEquals("1", first.level.getText().toString());
        assertEquals(View.GONE, first.lock.getVisibility());
        MainActivity.LevelAdapter.MyViewHolder second = row(map, 2);
        assertEquals(View.VISIBLE, second.lock.getVisibility());
        assertEquals(0.5f, second.frameLayout.getAlpha(), 0f);
        // tcoin is a static label on MainActivity, so it reflects the map created last. A new
        // player has 0 coins, and with a network the reward card is visible.
        assertEquals("0", MainActivity.tcoin.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.cv_reward).getVisibility());

        // A locked row opens nothing.
        second.frameLayout.performClick();
        // idle() lets posted work run, so any start queued by the click would show up here. Null
        // means the click on a locked row started nothing.
        idle();
        assertEquals(null, shadowOf(map).getNextStartedActivity());

        // A second start stores no level twice.
        startMap();
        // This read follows the second start. Still 60 rows means the first start's level rows
        // were not inserted again.
        Cursor cursor = new DatabaseHelper(map).getLevelData();
        assertEquals(60, cursor.getCount());
        cursor.close();
    }

    @Test
    public void offlineMapShowsTheMessageAndHidesTheRewardCard() {
        // Clearing the active network before the splash screen is built makes the whole start run
        // as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The map is built from the intent the splash screen queued, so it receives whatever the
        // splash passed on.
        MainActivity map = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the map shows a toast and hides the reward card that the online test finds
        // visible.
        assertEquals(View.GONE, map.findViewById(R.id.cv_reward).getVisibility());
    }

    @Test
    public void notificationExtrasReachTheMapDialog() {
        // The extras go on the splash screen's launch intent, and the test reads them in the map's
        // dialog. The splash therefore has to forward them.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        launch.putExtra("msg", "Double coins today");
        launch.putExtra("title", "News");
        startMap(launch);
        // With msg present, msg becomes the dialog's message and title becomes its title.
        AlertDialog dialog = messageDialog();
        assertEquals("Double coins today", shadowOf(dialog).getMessage().toString());
        assertEquals("News", shadowOf(dialog).getTitle().toString());

        // Without msg, the url extras show, with the description as the message.
        launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // This launch has no msg, so the description fills the message.
        launch.putExtra("url", "https://example.com/event");
        launch.putExtra("description", "A new event");
        launch.putExtra("title", "Event");
        MainActivity map = startMap(launch);
        dialog = messageDialog();
        assertEquals("A new event", shadowOf(dialog).getMessage().toString());
        // The positive button starts a view intent for the url, read back from the map's started
        // activities.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/event", view.getDataString());
    }

    @Test
    public void pushTokenIsKeptAndSentOnceAndAgainAfterAnError() throws Exception {
        FBIDService service = Robolectric.buildService(FBIDService.class).create().get();
        // The token is read back from FirebaseInstanceId, so the test needs no fixed value. It is
        // stored under regId in the ah_firebase preferences.
        service.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, service.getSharedPreferences("ah_firebase", 0).getString("regId", null));

        // The first start meets no server: the token stays unsent.
        server.stop();
        // The server is stopped but its base url is still set as apiUrl, so the send fails instead
        // of reaching some other address.
        DataProccessor.setStr("apiUrl", server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // Waiting until no dialog is showing lets the failed request finish before the flag is
        // checked.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(DataProccessor.getBool("isTokenSaved"));

        // The next start sends it, and the one after that does not send it again.
        server = restart();
        // isTokenSaved turns true only after a send that the restarted server recorded.
        startMap();
        waitFor(() -> DataProccessor.getBool("isTokenSaved"));
        assertTrue(server.tokens().containsValue(token));
        // After the recorded tokens are cleared, a further start must add none, because the saved
        // flag stops a second send.
        server.tokens().clear();
        startMap();
        assertTrue(server.tokens().isEmpty());
    }

    @Test
    public void shareAndRateOpenTheChooserAndTheStore() {
        MainActivity map = startMap();
        // sharApp and rateApp are click handlers called here with a null view.
        map.sharApp(null);
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent under EXTRA_INTENT, and the share text is the stored
        // shareText setting.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DataProccessor.getStr("shareText"), share.getStringExtra(Intent.EXTRA_TEXT));

        map.rateApp(null);
        // By default, rating starts a market details intent for the app's own package.
        assertEquals("market://details?id=" + map.getPackageName(), shadowOf(map).getNextStartedActivity().getDataString());

        // With no store app, the store's web page opens in the browser.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        // Only an http browser is registered, and checkActivities is on, so the market intent no
        // longer resolves. rateApp then falls back to the store's web page.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        map.rateApp(null);
        assertEquals("http://play.google.com/store/apps/details?id=" + map.getPackageName(), shadowOf(map).getNextStartedActivity().getDataString());
    }
}
