package com.norvefen.dots.games.connect.dots.Model;

/**
 * The fields of a push message received while the app is in the foreground, posted through
 * EventBus to the open screen.
 */
public class NotificationEvent {

    private final String url;
    private final String description;
    private final String imageurl;
    private final String title;
    private final String key;
    private final String live;

    public NotificationEvent(String url, String description, String imageurl, String title, String key, String live) {
        this.url = url;
        this.description = description;
        this.imageurl = imageurl;
        this.title = title;
        this.key = key;
        this.live = live;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getLive() {
        return live;
    }
}
