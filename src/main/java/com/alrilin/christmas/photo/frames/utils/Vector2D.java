package com.alrilin.christmas.photo.frames.utils;

/**
 * A 2-D point, or the vector from one point to another.
 */
public class Vector2D {

    private float x, y;

    public Vector2D(float x, float y) {
        set(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float length() {
        return (float) Math.hypot(x, y);
    }

    /** The angle in radians that turns the direction of a into that of b. */
    public static float angleBetween(Vector2D a, Vector2D b) {
        return (float) (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }
}
