/*
 * Mutable 2D point: the static helpers return new vectors, while the instance setters change this
 * one and return it for chaining.
 */
package unnamed;

/**
 * Mutable 2D vector.
 */
public class Vector2 {

    private float x, y;

    public Vector2(Vector2 position) {
        x = position.x;
        y = position.y;
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Vector2 subtract(Vector2 v1, Vector2 v2) {
        return new Vector2(v1.x - v2.x, v1.y - v2.y);
    }

    public static float angleBetween(Vector2 v1, Vector2 v2) {
        Vector2 nv1 = Vector2.normalize(v1);
        Vector2 nv2 = Vector2.normalize(v2);
        // Gives the angle in radians from v1 to v2, without wrapping: for (1,0) and (0,1) it is
        // π/2 - 0 = π/2, and results can range between about -2π and 2π.
        return (float) (Math.atan2(nv2.y(), nv2.x()) - Math.atan2(nv1.y(), nv1.x()));
    }

    public static Vector2 normalize(Vector2 v) {
        float length = v.length();
        // A zero-length vector comes back as a copy, which avoids dividing by zero.
        return length == 0 ? new Vector2(v) : new Vector2(v.x / length, v.y / length);
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public Vector2 setFrom(Vector2 v) {
        x = v.x();
        y = v.y();
        return this;
    }

    public Vector2 setXY(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 add(Vector2 v) {
        x += v.x();
        y += v.y();
        return this;
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }
}
