package figure;

/**
 * View transform: a point p becomes zoom * R * p + t, with R the accumulated rotation and t the
 * translation. A new Transform is the identity.
 */
public class Transform {
    //zoom factor
    protected double zoom;

    //accumulated rotation
    protected Matrix rotation;

    //translation
    protected Vector3D translation;

    /**
     * Constructs identity transform.
     */
    public Transform() {
        zoom = 1.0;
        rotation = DefaultMatrix.unitMatrix(3);
        translation = new Vector3D();
    }

    /**
     * Adds translation.
     * @param dx x-component
     * @param dy y-component
     * @param dz z-component
     */
    public void translate(double dx, double dy, double dz) {
        translation.add(dx, dy, dz);
    }

    /**
     * Rotates about the x-axis, then the y-axis, then the z-axis, after the rotation so far.
     * @param ax angle about x-axis
     * @param ay angle about y-axis
     * @param az angle about z-axis
     */
    public void rotate(double ax, double ay, double az) {
        rotation = DefaultMatrix.mul(axisRotation(ax, 1, 2), rotation);
        rotation = DefaultMatrix.mul(axisRotation(ay, 2, 0), rotation);
        rotation = DefaultMatrix.mul(axisRotation(az, 0, 1), rotation);
    }

    /**
     * Multiplys zoom factor.
     * @param factor scale
     */
    public void zoom(double factor) {
        zoom *= factor;
    }

    /**
     * Transforms the point in place.
     * @param p point
     */
    public void trans(Tuple3D p) {
        double x = rotation.get(0, 0) * p.x + rotation.get(0, 1) * p.y + rotation.get(0, 2) * p.z;
        double y = rotation.get(1, 0) * p.x + rotation.get(1, 1) * p.y + rotation.get(1, 2) * p.z;
        double z = rotation.get(2, 0) * p.x + rotation.get(2, 1) * p.y + rotation.get(2, 2) * p.z;
        p.set(zoom * x + translation.x, zoom * y + translation.y, zoom * z + translation.z);
    }

    //rotation by angle in the plane of axes i and j, turning axis i toward axis j
    protected static Matrix axisRotation(double angle, int i, int j) {
        Matrix m = DefaultMatrix.unitMatrix(3);
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        m.set(i, i, c);
        m.set(i, j, -s);
        m.set(j, i, s);
        m.set(j, j, c);
        return m;
    }
}
