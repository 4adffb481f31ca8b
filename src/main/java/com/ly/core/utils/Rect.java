package com.ly.core.utils;

/**
 * Insets in pixels from each edge of the screen.
 */
public class Rect {
    /**
     * Public and mutable, with no range check, so negative insets pass through.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Rect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
