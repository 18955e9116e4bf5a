/*
 * Holds an immutable name and size pair whose size is already text, so LocalAdapter shows it
 * without formatting.
 */
package com.bralerix.phonering.bean;

/**
 * A downloaded ring: its file name and its formatted size.
 */
public class LocalInfo {
    private String name;
    private String size;

    public LocalInfo(String name, String size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }
}
