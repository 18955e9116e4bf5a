/*
 * Holds an immutable name and image pair; SingerAdapter passes imageId to setImageResource, so it
 * must be a drawable resource id.
 */
package com.bralerix.phonering.bean;

/**
 * A singer shown in the singer grid: the name searched for and the mipmap of the picture.
 */
public class SingerInfo {
    private String name;
    private int imageId;

    public SingerInfo(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
