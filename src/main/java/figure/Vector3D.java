package figure;

/**
 * Vector in 3D space.
 */
public class Vector3D extends Tuple3D {
    /**
     * Constructs new Vector3D and initialize it to (0, 0, 0).
     */
    public Vector3D() {
    }

    /**
     * Constructs new Vector3D and initialize it to (x, y, z).
     * @param x x-component
     * @param y y-component
     * @param z z-component
     */
    public Vector3D(double x, double y, double z) {
        super(x, y, z);
    }

    /**
     * Constructs new Vector3D from a point to another point.
     * @param from start point
     * @param to end point
     */
    public Vector3D(Tuple3D from, Tuple3D to) {
        super(to.x - from.x, to.y - from.y, to.z - from.z);
    }

    /**
     * Makes the length of this vector 1. A zero vector stays zero.
     */
    public void normalize() {
        double m = magnitude();
        if (m > 0) {
            mul(1.0 / m);
        }
    }

    /**
     * Return length of this vector.
     * @return length
     */
    public double magnitude() {
        return Math.sqrt(magnitudeSq());
    }

    /**
     * Return square of length of this vector.
     * @return square of length
     */
    public double magnitudeSq() {
        return x * x + y * y + z * z;
    }

    /**
     * Multiplys this vector by constant.
     * @param value scalar
     */
    public void mul(double value) {
        x *= value;
        y *= value;
        z *= value;
    }

    /**
     * Return inner product of this and v.
     * @param v other vector
     * @return inner product
     */
    public double dotProduct(Vector3D v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * Return new vector this × v.
     * @param v other vector
     * @return cross product
     */
    public Vector3D crossProduct(Vector3D v) {
        return crossProduct(this, v);
    }

    /**
     * Return new vector a × b.
     * @param a first vector
     * @param b second vector
     * @return cross product
     */
    public static Vector3D crossProduct(Vector3D a, Vector3D b) {
        return new Vector3D(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    /**
     * Return angle between a and b, from 0 to PI.
     * @param a first vector
     * @param b second vector
     * @return angle
     */
    public static double angle(Vector3D a, Vector3D b) {
        return Math.atan2(crossProduct(a, b).magnitude(), a.dotProduct(b));
    }

    /**
     * Return solid angle at a corner spanned by three edge vectors, e.g. PI / 2 at a cube's corner.
     * @param a first edge
     * @param b second edge
     * @param c third edge
     * @return solid angle
     */
    public static double angle(Vector3D a, Vector3D b, Vector3D c) {
        double la = a.magnitude();
        double lb = b.magnitude();
        double lc = c.magnitude();
        double triple = Math.abs(a.dotProduct(crossProduct(b, c)));
        double denom = la * lb * lc + a.dotProduct(b) * lc + a.dotProduct(c) * lb
                + b.dotProduct(c) * la;
        return 2.0 * Math.atan2(triple, denom);
    }
}
