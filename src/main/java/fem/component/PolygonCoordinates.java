/*
 * Computes interpolation weights for a point inside a screen polygon given as integer (x, y)
 * vertices. triangle gives barycentric weights, and quadangle gives bilinear weights by inverting
 * the bilinear map of a quadrilateral. The returned instance holds one weight per vertex in the
 * order given, and valueAt uses those weights to blend any per-vertex quantity, such as depth or a
 * contour value. quadangle returns null for a quadrilateral with no area.
 */
package fem.component;

/**
 * @class PolygonCoordinates
 * ポリゴン内の点の座標を表すクラス．三角形は面積座標，四角形は双線形座標で表す．
 * 注意 座標系 座標は(x, y)平面とする
 */

public class PolygonCoordinates {
    protected double[] s;

    /** creates a PolygonCoordinates. */
    protected PolygonCoordinates(double[] s) {
        // The weights are copied, so later changes to the caller's array do not affect this
        // instance.
        this.s = new double[s.length];
        System.arraycopy(s, 0, this.s, 0, s.length);
    }

    /** gets the s_i. */
    public double get(int i) {
        return s[i];
    }

    /** gets the value of f(p). */
    public double valueAt(double[] data) {
        // Returns the weighted sum; data needs at least as many entries as there are weights.
        // Example: weights 0.5, 0.2, 0.3 and data 10, 20, 30 give 5 + 4 + 9 = 18.
        double f = 0.0;
        for(int i = 0; i < s.length; i ++) {
            f += s[i] * data[i];
        }
        return f;
    }

    /** creates and returns a PolygonCoordinates for triangle. */
    public static PolygonCoordinates triangle(int x, int y, int[] vx, int[] vy) {
        // With a = V1 - V0 and b = V2 - V0, the point solves p - V0 = c1*a + c2*b. s is the cross
        // product of a and b, and Cramer's rule gives c1 = d0/s and c2 = d1/s. Example: V0 (0,0),
        // V1 (10,0), V2 (0,10) and p (2,3) give s 100, c1 0.2, c2 0.3 and c0 0.5.
        int a0 = vx[1] - vx[0];
        int a1 = vy[1] - vy[0];
        int b0 = vx[2] - vx[0];
        int b1 = vy[2] - vy[0];
        int s = a0*b1 - a1*b0;
        int d0 = b1 * (x - vx[0]) - b0 * (y - vy[0]);
        int d1 = - a1 *(x - vx[0]) + a0 * (y - vy[0]);
        double[] c = new double[3];
        c[1] = c[2] = 0.0;
        // For collinear vertices, the point is projected onto the first edge with a nonzero x
        // span, or else a nonzero y span. If all three vertices coincide, V0 gets the full weight.
        if (s == 0) {
            if (a0 != 0) {
                c[1] = (double) (x - vx[0]) / a0;
            } else if (b0 != 0.0) {
                c[2] = (double) (x - vx[0]) / b0;
            } else if (a1 != 0) {
                c[1] = (double) (y - vy[0]) / a1;
            } else if (b1 != 0.0) {
                c[2] = (double) (y - vy[0]) / b1;
            }
        } else {
            c[1] = (double) d0 / s;
            c[2] = (double) d1 /s;
        }
        // c0 is derived from the other two weights so that the three weights sum to 1.
        c[0] = 1.0 - c[1] - c[2];
        return new PolygonCoordinates(c);
    }

    /** creates and returns a PolygonCoordinates for quadangle. */
    public static PolygonCoordinates quadangle(int x, int y,
                                               int[] vx, int[] vy) {
        // The bilinear map is p = xi*a + eta*b + xi*eta*e, with e = V0 - V1 + V2 - V3. Taking the
        // cross product with e gives the linear relation u = s*xi + t*eta. s, t, u and the values
        // built from them are long, since their products pass the int range for sides of some
        // thousand pixels.
        int e0 = vx[0] - vx[1] + vx[2] - vx[3];
        int e1 = vy[0] - vy[1] + vy[2] - vy[3];
        int a0 = vx[1] - vx[0];
        int a1 = vy[1] - vy[0];
        int b0 = vx[3] - vx[0];
        int b1 = vy[3] - vy[0];
        int p0 = x - vx[0];
        int p1 = y - vy[0];
        long s = a0 * e1 - a1 * e0;
        long t = b0 * e1 - b1 * e0;
        long u = p0 * e1 - p1 * e0;
        double xi, eta;
        // With e zero, the map is linear and is solved like the triangle; a zero s1 means the
        // quadrilateral has no area, so null is returned.
        if (e0 == 0 && e1 == 0) { //parallelogram
            int s1 = a0*b1 - a1*b0;
            if (s1 == 0) {
                return null;
            }
            xi = (double) (b1 * p0 - b0 * p1) / s1;
            eta = (double) (- a1 * p0 + a0 * p1) / s1;
        } else if (s == 0) {
            if (t == 0) {
                return null;
            }
            eta = (double) u / t;
            long alpha = e0 * u + a0 * t;
            long beta = e1 * u + a1 * t;
            if (alpha != 0) {
                xi = (double) (p0 * t - b0 * u) / alpha;
            } else if (beta != 0) {
                xi = (double) (p1 * t - b1 * u) / beta;
            } else {
                xi = 0.0;
            }
        } else if (t == 0) {
            xi = (double) u / s;
            long alpha = e0 * u + b0 * s;
            long beta = e1 * u + b1 * s;
            if (alpha != 0) {
                eta = (double) (p0 * s - a0 * u) / alpha;
            } else if (beta != 0) {
                eta = (double) (p1 * s - a1 * u) / beta;
            } else {
                eta = 0.0;
            }
        } else if (e0 != 0) {
            long b = (a0 * t + u * e0) - (b0 * s);
            long c = (u * e0 - a0 * t) + (b0 * s);
            double r = Math.sqrt((double) b * b + 4.0 * s * e0 * (u * b0 - t * p0));
            double d1 = 1.0 / (2 * s * e0);
            double d2 = 1.0 / (2 * t * e0);
            xi = d1 * (b + r);
            eta = d2 * (c - r);
            if (xi < 0.0 || 1.0 < xi || eta < 0.0 || 1.0 < eta) {
                xi = d1 * (b - r);
                eta = d2 * (c + r);
            }
        } else {
            long b = (a1 * t + u * e1) - (b1 * s);
            long c = (u * e1 - a1 * t) + (b1 * s);
            double r = Math.sqrt((double) b * b + 4.0 * s * e1 * (u * b1 - t * p1));
            double d1 = 1.0 / (2 * s * e1);
            double d2 = 1.0 / (2 * t * e1);
            xi = d1 * (b + r);
            eta = d2 * (c - r);
            if (xi < 0.0 || 1.0 < xi || eta < 0.0 || 1.0 < eta) {
                xi = d1 * (b - r);
                eta = d2 * (c + r);
            }
        }
        // These are the bilinear weights for V0 to V3 in order. Example: the square V0 (0,0), V1
        // (10,0), V2 (10,10), V3 (0,10) with p (2,3) gives xi 0.2 and eta 0.3, and weights 0.56,
        // 0.14, 0.06 and 0.24.
        return new PolygonCoordinates(new double[] {(1 - xi) * (1 - eta),
                xi * (1 - eta), xi * eta, (1 - xi) * eta});
    }
}
/* end of PolygonCoordinates */
