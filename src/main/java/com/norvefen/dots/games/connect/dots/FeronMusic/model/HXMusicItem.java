package com.norvefen.dots.games.connect.dots.FeronMusic.model;

/**
 * A music track as HXMusicListener names it.
 */
public class HXMusicItem {
}
