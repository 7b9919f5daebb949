package com.norvefen.dots.games.connect.dots.FeronMusic.builder;

import android.content.Context;

import com.norvefen.dots.games.connect.dots.FeronMusic.audio.HXSound;
import com.norvefen.dots.games.connect.dots.FeronMusic.utils.HXLog;

/**
 * Fluent builder that collects a sound resource and a loop flag, then hands both to the HXSound
 * singleton on a new background thread.
 */
public class HXSoundBuilder {

    //<editor-fold desc="Private Member Variables & Constants">
    // Logging
    private static final String LOG_TAG = HXSoundBuilder.class.getSimpleName();
    // Sound Resource
    private int soundResource;
    // Is Sound Looping?
    private boolean isLooped;
    //</editor-fold>

    //<editor-fold desc="Public API">
    public HXSoundBuilder load(int resource) {
        this.soundResource = resource;
        return this;
    }

    public HXSoundBuilder looped(boolean looped) {
        this.isLooped = looped;
        return this;
    }

    public void play(final Context context) {

        // Both the context and its application context must be non-null; otherwise nothing plays
        // and only an error is logged.
        if (context != null && context.getApplicationContext() != null) {

            // The thread gets the values of this call, so load() or looped() called right after
            // play() does not change what plays.
            final int resource = soundResource;
            final boolean looped = isLooped;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Call singleton, pass builder parameters to play sound
                    HXSound.instance().initSound(resource, looped, context.getApplicationContext());
                }
            });
            thread.start();

        } else {
            HXLog.e(LOG_TAG, "ERROR: play(): Context cannot be null.");
        }
    }
    //</editor-fold>
}
