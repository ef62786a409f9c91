/*
 * Eight-node hexahedral solid element with trilinear shape functions, supplying the
 * element-specific pieces that the inherited solid-element routines combine into matrices and
 * results. shapeFunction gives, for a local point whose coordinates run from -1 to 1, each node's
 * value and its three local derivatives, and the inherited helpers turn these into jacobians,
 * gradients and strain matrices. Stiffness, shape-function and gradient matrices are sums over
 * eight sample points built from every pairing of GX2[0] and GX2[1] on each axis. Strain and
 * stress are evaluated instead at the eight corners listed in XSI, ETA and ZETA.
 */
package fem.element;

import fem.ElementBorder;
import fem.border.QuadangleBorder1;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;

/**
 * 六面体要素（第一タイプ）を表現するクラス。
 */
public class HexaElement1 extends AbstractSolidElement {
    /**
     * Written first on each line by the inherited toString methods.
     */
    public static final String ELEMENT_NAME = "HexaElement1";
    /**
     * Fixes the 8x4 shape-function matrix and the 24 degrees of freedom, three per node in node
     * order.
     */
    public static final int NODE_COUNT = 8;
    public static final int BORDER_COUNT = 6;

    /** 0 を中心とする xsi 座標定数＝{-1,1,1,-1,-1,1,1,-1} */
    protected static final double[] XSI = { -1, 1, 1, -1, -1, 1, 1, -1 };

    /** 0 を中心とする eta 座標定数＝{-1,-1,1,1,-1,-1,1,1} */
    protected static final double[] ETA = { -1, -1, 1, 1, -1, -1, 1, 1 };

    /** 0 を中心とする zeta 座標定数＝{-1,-1,-1,-1,1,1,1,1} */
    protected static final double[] ZETA = { -1, -1, -1, -1, 1, 1, 1, 1 };

    /**
     * 新しく生成された要素を構築する。
     * 
     * @param id id
     * @param materialId 材料ラベル
     * @param n0 要素を構成する節点
     * @param n1 同上
     * @param n2 同上
     * @param n3 同上
     * @param n4 同上
     * @param n5 同上
     * @param n6 同上
     * @param n7 同上
     */
    public HexaElement1(int id, int materialId, int n0, int n1, int n2, int n3, int n4, int n5, int n6,
            int n7) {
        super(id, materialId);
        // Node i sits at local corner (XSI[i], ETA[i], ZETA[i]), so node 0 is (-1,-1,-1) and node
        // 6 is (1,1,1); the argument order must follow that corner layout.
        nodes = new int[NODE_COUNT];
        nodes[0] = n0;
        nodes[1] = n1;
        nodes[2] = n2;
        nodes[3] = n3;
        nodes[4] = n4;
        nodes[5] = n5;
        nodes[6] = n6;
        nodes[7] = n7;
    }

    /**
     * 新しく生成された要素を構築する。
     * 
     * @param id id
     * @param materialId 材料ラベル
     * @param nodes 要素を構成する節点
     */
    public HexaElement1(int id, int materialId, int[] nodes) {
        // Reads only indices 0 to 7, so a shorter array throws ArrayIndexOutOfBoundsException and
        // extra entries are ignored.
        this(id, materialId, nodes[0], nodes[1], nodes[2], nodes[3], nodes[4], nodes[5], nodes[6],
                nodes[7]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return ELEMENT_NAME;
    }

    /**
     * {@inheritDoc}
     */
    public int nodeCount() {
        return NODE_COUNT;
    }

    /**
     * {@inheritDoc}
     */
    public int borderCount() {
        return BORDER_COUNT;
    }

    /**
     * {@inheritDoc}
     */
    public ElementBorder border(int id, int index) {
        // Any index outside 0 to 5 falls through the switch and returns null.
        ElementBorder border = null;
        switch (index) {
        case 0:
            // The bottom face is listed 0,3,2,1, the reverse winding of the top face 4,5,6,7 when
            // both are viewed along the same axis.
            border = new QuadangleBorder1(id, nodes[0], nodes[3], nodes[2], nodes[1]);
            break;
        case 1:
            border = new QuadangleBorder1(id, nodes[4], nodes[5], nodes[6], nodes[7]);
            break;
        case 2:
            border = new QuadangleBorder1(id, nodes[0], nodes[1], nodes[5], nodes[4]);
            break;
        case 3:
            border = new QuadangleBorder1(id, nodes[1], nodes[2], nodes[6], nodes[5]);
            break;
        case 4:
            border = new QuadangleBorder1(id, nodes[2], nodes[3], nodes[7], nodes[6]);
            break;
        case 5:
            border = new QuadangleBorder1(id, nodes[3], nodes[0], nodes[4], nodes[7]);
            break;
        }
        return border;
    }

    /**
     * {@inheritDoc}
     */
    public double[] angle(Point3D[] point) {
        double[] angle = new double[8];
        // 下面と上面の各頂点の角度を算出
        for (int i = 0; i < 4; i++) {
            // (i + 3) % 4 is the previous corner of the bottom ring, so for i = 0 the edges run to
            // nodes 1 and 3 and up to node 4.
            Vector3D p0p1 = new Vector3D(point[i], point[(i + 1) % 4]);
            Vector3D p0p3 = new Vector3D(point[i], point[(i + 3) % 4]);
            Vector3D p0p4 = new Vector3D(point[i], point[i + 4]);
            angle[i] = Vector3D.angle(p0p1, p0p3, p0p4);

            // The top corner i + 4 uses the same ring offset shifted by four, so node 4 pairs with
            // nodes 5 and 7.
            Vector3D p4p5 = new Vector3D(point[i + 4], point[(i + 1) % 4 + 4]);
            Vector3D p4p7 = new Vector3D(point[i + 4], point[(i + 3) % 4 + 4]);
            // The flip is in place, so it has to come after angle[i] has used the upward edge.
            p0p4.mul(-1); // -Z方向へ向くように
            angle[i + 4] = Vector3D.angle(p4p5, p4p7, p0p4);
        }
        return angle;
    }

    /**
     * {@inheritDoc}
     */
    public Matrix shapeFunction(double xsi, double eta, double zeta) {
        // Column 0 holds each node's value and columns 1 to 3 its derivatives along xsi, eta and
        // zeta. At node k's own corner N_k is 1 and the other seven are 0; for example, at
        // (-1,-1,-1) N0 = 0.125*2*2*2 = 1.
        Matrix s = new DefaultMatrix(8, 4);
        // N関数
        s.set(0, 0, 0.125 * (1 - xsi) * (1 - eta) * (1 - zeta));
        s.set(1, 0, 0.125 * (1 + xsi) * (1 - eta) * (1 - zeta));
        s.set(2, 0, 0.125 * (1 + xsi) * (1 + eta) * (1 - zeta));
        s.set(3, 0, 0.125 * (1 - xsi) * (1 + eta) * (1 - zeta));
        s.set(4, 0, 0.125 * (1 - xsi) * (1 - eta) * (1 + zeta));
        s.set(5, 0, 0.125 * (1 + xsi) * (1 - eta) * (1 + zeta));
        s.set(6, 0, 0.125 * (1 + xsi) * (1 + eta) * (1 + zeta));
        s.set(7, 0, 0.125 * (1 - xsi) * (1 + eta) * (1 + zeta));

        // N'ξ
        s.set(0, 1, -0.125 * (1 - eta) * (1 - zeta));
        s.set(1, 1, 0.125 * (1 - eta) * (1 - zeta));
        s.set(2, 1, 0.125 * (1 + eta) * (1 - zeta));
        s.set(3, 1, -0.125 * (1 + eta) * (1 - zeta));
        s.set(4, 1, -0.125 * (1 - eta) * (1 + zeta));
        s.set(5, 1, 0.125 * (1 - eta) * (1 + zeta));
        s.set(6, 1, 0.125 * (1 + eta) * (1 + zeta));
        s.set(7, 1, -0.125 * (1 + eta) * (1 + zeta));

        // N'η
        s.set(0, 2, -0.125 * (1 - xsi) * (1 - zeta));
        s.set(1, 2, -0.125 * (1 + xsi) * (1 - zeta));
        s.set(2, 2, 0.125 * (1 + xsi) * (1 - zeta));
        s.set(3, 2, 0.125 * (1 - xsi) * (1 - zeta));
        s.set(4, 2, -0.125 * (1 - xsi) * (1 + zeta));
        s.set(5, 2, -0.125 * (1 + xsi) * (1 + zeta));
        s.set(6, 2, 0.125 * (1 + xsi) * (1 + zeta));
        s.set(7, 2, 0.125 * (1 - xsi) * (1 + zeta));

        // N'ζ
        s.set(0, 3, -0.125 * (1 - xsi) * (1 - eta));
        s.set(1, 3, -0.125 * (1 + xsi) * (1 - eta));
        s.set(2, 3, -0.125 * (1 + xsi) * (1 + eta));
        s.set(3, 3, -0.125 * (1 - xsi) * (1 + eta));
        s.set(4, 3, 0.125 * (1 - xsi) * (1 - eta));
        s.set(5, 3, 0.125 * (1 + xsi) * (1 - eta));
        s.set(6, 3, 0.125 * (1 + xsi) * (1 + eta));
        s.set(7, 3, 0.125 * (1 - xsi) * (1 + eta));

        return s;
    }

    /**
     * {@inheritDoc}
     */
    public Matrix massMatrix(Point3D[] point, double density) {
        // The 24x24 result pairs each node coefficient with the same x, y or z slot of the other
        // node, leaving cross-direction entries zero.
        Matrix m = new DefaultMatrix(24);

        // 形状行列の積分マトリクスを求め、係数集合を作成する。
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // Each coordinate difference is 0 or 2, so the exponent counts the differing
                // coordinates. The same node gives 8, and two nodes differing in one coordinate
                // give 4; every row sums to 27, so the 64 entries sum to 216.
                double dXsi = XSI[i] - XSI[j];
                double dEta = ETA[i] - ETA[j];
                double dZeta = ZETA[i] - ZETA[j];

                // For node 0 (-1,-1,-1) and node 6 (1,1,1) the differences are 2,2,2, so the
                // exponent is 3 and the value is 8*0.125 = 1.
                double value = 8 * Math.pow(0.5d, (Math.abs(dXsi) + Math.abs(dEta) + Math.abs(dZeta)) / 2);

                int ix = 3 * i;
                int jx = 3 * j;
                m.set(ix, jx, value);
                m.set(ix + 1, jx + 1, value);
                m.set(ix + 2, jx + 2, value);
            }
        }
        // ヤコビアン行列から、係数集合を作成して、マトリクスを完成させる。
        double jacobian = 0;

        // This adds up |det J| over the eight sample points with unit weight. Dividing by 216, the
        // coefficient total, makes each direction's entries sum to density times that accumulated
        // jacobian.
        for (int i = 0; i < 8; i++) {
            // 形状関数
            Matrix shapeFunction = shapeFunction(GX2[i % 2], GX2[(i / 2) % 2], GX2[i / 4]);

            // ヤコビアン行列
            Matrix j = jacobianMatrix(point, shapeFunction);

            jacobian += Math.abs(jacobian(j));
        }

        // マトリクスの完成
        m.mul(density * jacobian / 216d);

        return m;
    }

    /**
     * {@inheritDoc}
     */
    public Matrix stiffnessMatrix(Point3D[] point, Matrix constitutive) {
        Matrix k = new DefaultMatrix(24);

        // i % 2, (i / 2) % 2 and i / 4 count through all eight index triples from (0,0,0) to
        // (1,1,1), each contributing with weight 1.
        for (int i = 0; i < 8; i++) {
            k.add(stiffnessMatrix(point, constitutive, GX2[i % 2], GX2[(i / 2) % 2], GX2[i / 4],
                    1d));
        }
        return k;
    }

    /**
     * {@inheritDoc}
     */
    public Strain[] strain(Point3D[] point, Vector3D[] displacement) {
        // The node corners serve as evaluation points, so strain entry i belongs to node i.
        return strain(point, displacement, XSI, ETA, ZETA);
    }

    /**
     * {@inheritDoc}
     */
    public Stress[] stress(Point3D[] point, Vector3D[] displacement, Matrix constitutive) {
        return stress(point, displacement, constitutive, XSI, ETA, ZETA);
    }

    /**
     * {@inheritDoc}
     */
    public Matrix shapeFunctionMatrix(Point3D[] point, double weight) {
        // Unlike stiffnessMatrix, this passes the caller's weight to every sample point.
        Matrix m = new DefaultMatrix(8);

        for (int i = 0; i < 8; i++) {
            m.add(shapeFunctionMatrix(point, GX2[i % 2], GX2[(i / 2) % 2], GX2[i / 4], weight));
        }
        return m;
    }

    /**
     * {@inheritDoc}
     */
    public Matrix gradMatrix(Point3D[] point, double weight) {
        Matrix m = new DefaultMatrix(8);

        // Each sample point adds weight times |det J| times the dot products of the node
        // gradients.
        for (int i = 0; i < 8; i++) {
            m.add(gradMatrix(point, GX2[i % 2], GX2[(i / 2) % 2], GX2[i / 4], weight));
        }
        return m;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        // A null or other element type yields false without calling the parent comparison.
        if (o instanceof HexaElement1) {
            return super.equals(o);
        }
        return false;
    }
}
