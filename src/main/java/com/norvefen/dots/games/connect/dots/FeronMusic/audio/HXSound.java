/*
 * Keeps one SoundPool, built on first use with room for five streams at once, and plays short
 * resource sounds on it. The first request for a resource starts an asynchronous load and stores
 * the wanted loop flag under the new sample id. The load listener then plays that sample and drops
 * the flag. Later requests for the same resource find the sample id in samples and play at once.
 * The singleton's monitor guards this state, and the listener takes it too.
 */
package com.norvefen.dots.games.connect.dots.FeronMusic.audio;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.norvefen.dots.games.connect.dots.FeronMusic.builder.HXSoundBuilder;
import com.norvefen.dots.games.connect.dots.FeronMusic.utils.HXLog;

/**
 * Plays short sounds through one SoundPool; a sound is loaded once and played when it is ready.
 */
public class HXSound {

    //<editor-fold desc="Private Member Variables & Constants">
    // Logging
    private static final String LOG_TAG = HXSound.class.getSimpleName();
    // Singleton
    private static HXSound hxSound;
    /**
     * Built on the first initSound call, together with its load listener.
     */
    private SoundPool soundPool;
    // Resource to loaded sample, and sample to its loop flag while it loads
    private final SparseIntArray samples = new SparseIntArray();
    private final SparseBooleanArray pendingLoops = new SparseBooleanArray();
    //</editor-fold>

    //<editor-fold desc="Public API">
    public static HXSoundBuilder sound() {
        return new HXSoundBuilder();
    }

    public static synchronized HXSound instance() {
        if (hxSound == null) {
            hxSound = new HXSound();
        }
        return hxSound;
    }

    public synchronized void initSound(int resource, boolean looped, Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(5).build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    synchronized (HXSound.this) {
                        if (status == 0) {
                            // A status of 0 means the load worked; the loop flag stored when the
                            // load started decides whether it repeats.
                            play(sampleId, pendingLoops.get(sampleId));
                        } else {
                            HXLog.e(LOG_TAG, "ERROR: initSound(): Sound could not be loaded: " + sampleId);
                        }
                        pendingLoops.delete(sampleId);
                    }
                }
            });
        }
        int sampleId = samples.get(resource);
        // SparseIntArray.get gives 0 for an absent key, so 0 marks a resource that has not been
        // loaded yet.
        if (sampleId != 0) {
            play(sampleId, looped);
        } else {
            sampleId = soundPool.load(context, resource, 1);
            samples.put(resource, sampleId);
            pendingLoops.put(sampleId, looped);
        }
    }
    //</editor-fold>

    private void play(int sampleId, boolean looped) {
        // A loop of -1 repeats until stopped and 0 plays once; both volumes are 1, priority is 1
        // and rate 1 is normal speed.
        soundPool.play(sampleId, 1f, 1f, 1, looped ? -1 : 0, 1f);
    }
}
