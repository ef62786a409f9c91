package figure;

/**
 * Vector in 3D space with rotations (rx, ry, rz) about the axes.
 */
public class Vector3DR extends Vector3D {
    /** rotation about x-axis */
    public double rx;

    /** rotation about y-axis */
    public double ry;

    /** rotation about z-axis */
    public double rz;

    /**
     * Constructs new Vector3DR and initialize it to 0.
     */
    public Vector3DR() {
    }

    /**
     * Constructs new Vector3DR and initialize it to (x, y, z, rx, ry, rz).
     */
    public Vector3DR(double x, double y, double z, double rx, double ry, double rz) {
        super(x, y, z);
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setRX(double rx) {
        this.rx = rx;
    }

    public void setRY(double ry) {
        this.ry = ry;
    }

    public void setRZ(double rz) {
        this.rz = rz;
    }

    public int hashCode() {
        long lx = Double.doubleToLongBits(rx);
        long ly = Double.doubleToLongBits(ry);
        long lz = Double.doubleToLongBits(rz);
        int code = 31 * super.hashCode() + (int) (lx ^ (lx >>> 32));
        code = 31 * code + (int) (ly ^ (ly >>> 32));
        return 31 * code + (int) (lz ^ (lz >>> 32));
    }

    public boolean equals(Object o) {
        if (o instanceof Vector3DR && super.equals(o)) {
            Vector3DR v = (Vector3DR) o;
            return rx == v.rx && ry == v.ry && rz == v.rz;
        }
        return false;
    }
}
