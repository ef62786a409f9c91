package figure;

/**
 * Three coordinates (x, y, z), the base of points and vectors in 3D space.
 */
public class Tuple3D {
    /** x-component */
    public double x;

    /** y-component */
    public double y;

    /** z-component */
    public double z;

    /**
     * Constructs new Tuple3D and initialize it to (0, 0, 0).
     */
    public Tuple3D() {
    }

    /**
     * Constructs new Tuple3D and initialize it to (x, y, z).
     * @param x x-component
     * @param y y-component
     * @param z z-component
     */
    public Tuple3D(double x, double y, double z) {
        set(x, y, z);
    }

    /**
     * Constructs new Tuple3D and initialize it by t.
     * @param t tuple
     */
    public Tuple3D(Tuple3D t) {
        set(t);
    }

    /**
     * Set this tuple to (x, y, z).
     * @param x x-component
     * @param y y-component
     * @param z z-component
     */
    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Set this tuple to t.
     * @param t tuple
     */
    public void set(Tuple3D t) {
        set(t.x, t.y, t.z);
    }

    /**
     * Add (x, y, z) to this tuple.
     * @param x x-component
     * @param y y-component
     * @param z z-component
     */
    public void add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    /**
     * Add t to this tuple.
     * @param t tuple
     */
    public void add(Tuple3D t) {
        add(t.x, t.y, t.z);
    }

    public int hashCode() {
        long lx = Double.doubleToLongBits(x);
        long ly = Double.doubleToLongBits(y);
        long lz = Double.doubleToLongBits(z);
        int code = (int) (lx ^ (lx >>> 32));
        code = 31 * code + (int) (ly ^ (ly >>> 32));
        return 31 * code + (int) (lz ^ (lz >>> 32));
    }

    public boolean equals(Object o) {
        if (o instanceof Tuple3D) {
            Tuple3D t = (Tuple3D) o;
            return x == t.x && y == t.y && z == t.z;
        }
        return false;
    }
}
