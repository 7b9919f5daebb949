/*
 * Callbacks for the same playback events as the engine listener, but each also receives the
 * HXMusicItem it concerns; buffering adds a percent.
 */
package com.norvefen.dots.games.connect.dots.FeronMusic.interfaces;

import com.norvefen.dots.games.connect.dots.FeronMusic.model.HXMusicItem;

public interface HXMusicListener {

    void onMusicBufferingUpdate(HXMusicItem musicItem, int percent);

    void onMusicCompletion(HXMusicItem musicItem);

    void onMusicPause(HXMusicItem musicItem);

    void onMusicPrepared(HXMusicItem musicItem);

    void onMusicStop(HXMusicItem musicItem);
}
