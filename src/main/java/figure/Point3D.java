package figure;

/**
 * Point in 3D space.
 */
public class Point3D extends Tuple3D {
    /**
     * Constructs new Point3D and initialize it to (0, 0, 0).
     */
    public Point3D() {
    }
    
    /**
     * Constructs new Point3D and initialize it to (x, y, z).
     * @param x x-component
     * @param y y-component
     * @param z z-component
     */
    public Point3D(double x, double y, double z) {
        super(x, y, z);
    }
    
    /**
     * Constructs new Point3D and initialize it by Tuple3D.
     * @param t vector
     */
    public Point3D(Tuple3D t) {
        super(t);
    }
    
    /**
     * Set coordinate of this point to (x, y, z).
     * @param x x-compoenet of new coordinate
     * @param y y-compoenet of new coordinate
     * @param z z-compoenet of new coordinate
     */
    public void setLocation(double x, double y, double z) {
        set(x, y, z);
    }
    
    /**
     * Set coordinate of this point to t.
     * @param t vector
     */
    public void setLocation(Tuple3D t) {
        set(t);
    }
    
    /**
     * translate this point.
     * @param x x-compoenet of top of translation vector
     * @param y y-compoenet of top of translation vector
     * @param z z-compoenet of top of translation vector
     */
    public void translate(double x, double y, double z) {
        add(x, y, z);
    }
    
    /**
     * translate this point.
     * @param v translation vector
     */
    public void translate(Vector3D v) {
        add(v);
    }
    
    /**
     * Applies perspective projection to this point.
     * @param viewDistance distance of the viewpoint
     */
    public void perspect(double viewDistance) {
        // x and y are scaled by viewDistance / (viewDistance - z), and z always ends at
        // -viewDistance. For example, viewDistance 10 and z 5 give dist 2 and z -10. A z equal to
        // viewDistance divides by zero and gives infinite or NaN coordinates.
        double dist = viewDistance / (viewDistance - z);
        x = dist * x;
        y = dist * y;
        z = dist * (z - viewDistance);
    }
    /**
     * Return distance between this and p.
     * @param p other point
     */
    public double distance(Point3D p) {
        return Math.sqrt(distanceSq(p));
    }
    
    /**
     * Return square of distance between this and p.
     * @param p other point
     */
    public double distanceSq(Point3D p) {
        // This skips the square root. Squared distances order points the same way as distances do.
        double dx = this.x - p.x;
        double dy = this.y - p.y;
        double dz = this.z - p.z;
        return dx * dx + dy * dy + dz * dz;
    }
    
    public String toString() {
        // The output is tab separated, e.g. "Point3D\t1.0\t2.0\t3.0".
        return "Point3D\t" + x + "\t" + y + "\t" + z;
    }
}
