package figure;

import java.util.Arrays;

/**
 * Tensor of second order in 3D space.
 * <pre>
 * [xx xy xz]
 * [yx yy yz]
 * [zx zy zz]
 * </pre>
 */
public class Tensor3D {
    public double xx, xy, xz;
    public double yx, yy, yz;
    public double zx, zy, zz;

    /**
     * Constructs zero tensor.
     */
    public Tensor3D() {
    }

    /**
     * Constructs symmetric tensor.
     */
    public Tensor3D(double xx, double yy, double zz, double xy, double yz, double zx) {
        this.xx = xx;
        this.yy = yy;
        this.zz = zz;
        this.xy = this.yx = xy;
        this.yz = this.zy = yz;
        this.zx = this.xz = zx;
    }

    /**
     * Constructs symmetric tensor from vector (xx, yy, zz, xy, yz, zx).
     * @param v vector of 6 components
     */
    public Tensor3D(Vector v) {
        this(v.get(0), v.get(1), v.get(2), v.get(3), v.get(4), v.get(5));
    }

    /**
     * Constructs tensor from 3x3 matrix.
     * @param m matrix
     */
    public Tensor3D(Matrix m) {
        set(m);
    }

    /**
     * Set this tensor to 3x3 matrix.
     * @param m matrix
     */
    protected void set(Matrix m) {
        xx = m.get(0, 0); xy = m.get(0, 1); xz = m.get(0, 2);
        yx = m.get(1, 0); yy = m.get(1, 1); yz = m.get(1, 2);
        zx = m.get(2, 0); zy = m.get(2, 1); zz = m.get(2, 2);
    }

    /**
     * Return this tensor as 3x3 matrix.
     * @return matrix
     */
    protected DefaultMatrix matrix() {
        DefaultMatrix m = new DefaultMatrix(3);
        m.set(0, 0, xx); m.set(0, 1, xy); m.set(0, 2, xz);
        m.set(1, 0, yx); m.set(1, 1, yy); m.set(1, 2, yz);
        m.set(2, 0, zx); m.set(2, 1, zy); m.set(2, 2, zz);
        return m;
    }

    /**
     * Return vector (xx, yy, zz, xy, yz, zx).
     * @return vector of 6 components
     */
    public Vector vector() {
        return new Vector(6, new double[] { xx, yy, zz, xy, yz, zx });
    }

    /**
     * Multiplys all components by constant.
     * @param value scalar
     */
    public void mul(double value) {
        xx *= value; xy *= value; xz *= value;
        yx *= value; yy *= value; yz *= value;
        zx *= value; zy *= value; zz *= value;
    }

    /**
     * Add tensor.
     * @param t second tensor
     */
    public void add(Tensor3D t) {
        xx += t.xx; xy += t.xy; xz += t.xz;
        yx += t.yx; yy += t.yy; yz += t.yz;
        zx += t.zx; zy += t.zy; zz += t.zz;
    }

    /**
     * Replace this tensor by r<sup>T</sup> this r.
     * @param r rotation
     */
    public void rotate(Tensor3D r) {
        Matrix rm = r.matrix();
        set(DefaultMatrix.mul(DefaultMatrix.mul(rm.transposition(), matrix()), rm));
    }

    /**
     * Return diagonal tensor of principal values, xx &gt;= yy &gt;= zz.
     * @return principal tensor
     */
    public Tensor3D principal() {
        // The Jacobi method needs an exactly symmetric matrix, so the shear pairs are averaged.
        Tensor3D sym = new Tensor3D(xx, yy, zz, 0.5 * (xy + yx), 0.5 * (yz + zy), 0.5 * (zx + xz));
        Matrix e = sym.matrix().eigenvalue(50);
        double[] p = { e.get(0, 0), e.get(1, 1), e.get(2, 2) };
        Arrays.sort(p);
        return new Tensor3D(p[2], p[1], p[0], 0, 0, 0);
    }

    public int hashCode() {
        return Arrays.hashCode(new double[] { xx, xy, xz, yx, yy, yz, zx, zy, zz });
    }

    public boolean equals(Object o) {
        if (o instanceof Tensor3D) {
            Tensor3D t = (Tensor3D) o;
            return xx == t.xx && xy == t.xy && xz == t.xz
                    && yx == t.yx && yy == t.yy && yz == t.yz
                    && zx == t.zx && zy == t.zy && zz == t.zz;
        }
        return false;
    }
}
