/*
 * Holds an immutable name and colour pair; ClassAdapter passes the colour straight to
 * setBackgroundColor, so it is an ARGB int.
 */
package com.bralerix.phonering.bean;

/**
 * A ring kind shown in the kind grid: the name searched for and the cell's colour.
 */
public class ClassInfo {
    private String name;
    private int color;

    public ClassInfo(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
