/*
 * Holds an immutable ring record whose id drives SongAdapter's displayed time, play count, label
 * and badge.
 */
package com.bralerix.phonering.bean;

/**
 * One ring: its title, the address of its page and, for scraped rings, the id read from that page's
 * address.
 */
public class SongInfo {
    private String ringName;
    private String ringPath;
    private int ringId;

    public SongInfo(String ringName, String ringPath) {
        // Rings without an id get 0, which SongAdapter shows as "20秒" with no badge.
        this(ringName, ringPath, 0);
    }

    public SongInfo(String ringName, String ringPath, int ringId) {
        this.ringName = ringName;
        this.ringPath = ringPath;
        this.ringId = ringId;
    }

    public String getRingName() {
        return ringName;
    }

    public String getRingPath() {
        return ringPath;
    }

    public int getRingId() {
        return ringId;
    }
}
