package com.pelnemex.super16.presets;

/**
 * A store (community) preset as the presets list shows it: the author's name, the like and
 * download counts, whether this user liked or downloaded it, and whether it may be fetched free.
 */
public final class ExternalPresetItem {
    private final String id;
    private final String userName;
    private final long likes;
    private final long downloads;
    private boolean liked;
    private boolean downloaded;
    private final Preset preset;
    private boolean freeFetchAllowed;

    public ExternalPresetItem(String id, String userName, long likes, long downloads, boolean liked,
            boolean downloaded, Preset preset) {
        this.id = id;
        this.userName = userName;
        this.likes = likes;
        this.downloads = downloads;
        this.liked = liked;
        this.downloaded = downloaded;
        this.preset = preset;
    }

    public String getId() { return id; }
    public String getUserName() { return userName; }
    public long getLikes() { return likes; }
    public long getDownloads() { return downloads; }
    public boolean getLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public boolean getDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
    public Preset getPreset() { return preset; }
    public boolean isFreeFetchAllowed() { return freeFetchAllowed; }
    public void setFreeFetchAllowed(boolean freeFetchAllowed) { this.freeFetchAllowed = freeFetchAllowed; }
}
