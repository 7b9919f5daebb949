package com.norvefen.dots.games.connect.dots.FeronMusic.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.norvefen.dots.games.connect.dots.FeronMusic.builder.HXMusicBuilder;
import com.norvefen.dots.games.connect.dots.FeronMusic.utils.HXLog;

/**
 * The one background track: a new track replaces the one before, and pause and resume act on it.
 */
public class HXMusic {

    //<editor-fold desc="Private Member Variables & Constants">
    // Logging
    private static final String LOG_TAG = HXMusic.class.getSimpleName();
    // Singleton
    private static HXMusic hxMusic;
    // The player of the current track; null when it could not be made
    private MediaPlayer mediaPlayer;
    //</editor-fold>

    //<editor-fold desc="Public API">
    public static HXMusicBuilder music() {
        return new HXMusicBuilder();
    }

    public static synchronized HXMusic instance() {
        if (hxMusic == null) {
            hxMusic = new HXMusic();
        }
        return hxMusic;
    }

    public static void pause() {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Plays the track on from where it paused.
     */
    public static void resume(Context context) {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && !player.isPlaying()) {
            player.start();
        } else if (player == null) {
            HXLog.e(LOG_TAG, "ERROR: resume(): No music loaded.");
        }
    }

    public void initMusic(int resource, boolean looped, Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, resource);
        if (mediaPlayer == null) {
            HXLog.e(LOG_TAG, "ERROR: initMusic(): Music could not be played: " + resource);
            return;
        }
        mediaPlayer.setLooping(looped);
        mediaPlayer.start();
    }
    //</editor-fold>
}
