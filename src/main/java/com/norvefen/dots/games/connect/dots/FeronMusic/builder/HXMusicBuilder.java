package com.norvefen.dots.games.connect.dots.FeronMusic.builder;

import android.content.Context;

import com.norvefen.dots.games.connect.dots.FeronMusic.audio.HXMusic;
import com.norvefen.dots.games.connect.dots.FeronMusic.utils.HXLog;

/**
 * Fluent builder that collects a music resource and a loop flag, then hands both to the HXMusic
 * singleton, which makes it the one background track.
 */
public class HXMusicBuilder {

    //<editor-fold desc="Private Member Variables & Constants">
    // Logging
    private static final String LOG_TAG = HXMusicBuilder.class.getSimpleName();
    // Music Resource
    private int musicResource;
    // Is Music Looping?
    private boolean isLooped;
    //</editor-fold>

    //<editor-fold desc="Public API">
    public HXMusicBuilder load(int resource) {
        this.musicResource = resource;
        return this;
    }

    public HXMusicBuilder looped(boolean looped) {
        this.isLooped = looped;
        return this;
    }

    public void play(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            HXMusic.instance().initMusic(musicResource, isLooped, context.getApplicationContext());
        } else {
            HXLog.e(LOG_TAG, "ERROR: play(): Context cannot be null.");
        }
    }
    //</editor-fold>
}
