/*
 * Callbacks a music engine fires on buffering progress in percent, completion, pause, preparation
 * and stop.
 */
package com.norvefen.dots.games.connect.dots.FeronMusic.interfaces;

public interface HXMusicEngineListener {

    void onMusicEngineBufferingUpdate(int percent);

    void onMusicEngineCompletion();

    void onMusicEnginePause();

    void onMusicEnginePrepared();

    void onMusicEngineStop();
}
