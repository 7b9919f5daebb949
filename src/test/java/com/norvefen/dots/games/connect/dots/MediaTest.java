/*
 * Covers the rewarded video, the background music and sound effects, and the interstitial shown
 * before levels, all reached from the map. A reflection helper reads the private player fields of
 * the HXMusic and HXSound singletons, so the tests can check the actual MediaPlayer and SoundPool.
 */
package com.norvefen.dots.games.connect.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.norvefen.dots.games.connect.dots.Activity.LevelActivity;
import com.norvefen.dots.games.connect.dots.Activity.MainActivity;
import com.norvefen.dots.games.connect.dots.FeronMusic.audio.HXMusic;
import com.norvefen.dots.games.connect.dots.FeronMusic.audio.HXSound;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The reward video, the sounds, and the ads. */
public class MediaTest extends AppRun {

    /**
     * Reads a field declared on the owner's own class by name, lifting private access first. An
     * unknown name throws NoSuchFieldException, which fails the test.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aFinishedRewardVideoAddsTwoCoins() {
        // A new player, who has never opened a level.
        MainActivity map = startMap();
        // Once the video finishes and idle() lets the reward run, 2 coins are added both to the
        // label and to the first gadget count, which holds the coins.
        map.ShowAds(null);
        idle();
        assertEquals("2", MainActivity.tcoin.getText().toString());
        assertEquals(2, gadgets(map)[0]);

        // The video just shown is no longer loaded.
        map.ShowAds(null);
        // The second call finds no loaded video and only shows the toast, so the coins stay at 2.
        assertEquals("Video not available please try later...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, gadgets(map)[0]);
    }

    @Test
    public void musicLoopsPausesAndPlaysOnWithTheScreenAndEffectsPlay() throws Exception {
        // Every source reports a 60000 ms duration, which lets the shadow player prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity map = startMap();
        MediaPlayer music = (MediaPlayer) field(HXMusic.instance(), "mediaPlayer");
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // Pausing the map's controller pauses the music, and resuming plays it again, so the music
        // follows the screen's lifecycle.
        controller(map).pause();
        assertFalse(music.isPlaying());
        controller(map).resume();
        assertTrue(music.isPlaying());

        LevelActivity level = openLevel(map, 1);
        // This two-dot move should play click and replace. The pool may not exist yet, hence the
        // wait until the field is set.
        drag(level, new int[]{0, 0}, new int[]{1, 0});
        waitFor(() -> {
            try {
                return field(HXSound.instance(), "soundPool") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        SoundPool pool = (SoundPool) field(HXSound.instance(), "soundPool");
        for (int sound : new int[]{R.raw.click, R.raw.replace}) {
            waitFor(() -> {
                // The shadow pool loads nothing by itself, so each poll first reports the sound as
                // loaded, then checks whether it played.
                shadowOf(pool).notifyResourceLoaded(sound, true);
                return shadowOf(pool).wasResourcePlayed(sound);
            });
        }
    }

    @Test
    public void everyFifthLevelOpenedShowsTheInterstitialFirst() {
        MainActivity map = startMap();
        int shown = 0;
        for (int open = 0; open < 5; open++) {
            // A click that starts nothing at once showed the interstitial. The level starts only
            // after idle(), once the ad has closed.
            row(map, 1).frameLayout.performClick();
            Intent atOnce = shadowOf(map).getNextStartedActivity();
            if (atOnce == null) {
                shown++;
                idle();
                assertEquals(LevelActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // With a frequency of 5, exactly one of the five opens shows the ad, and the stored
        // frequency is unchanged.
        assertEquals(1, shown);
        assertNull(shadowOf(map).getNextStartedActivity());
        assertEquals("5", DataProccessor.getStr("adMobFrequency"));
    }
}
