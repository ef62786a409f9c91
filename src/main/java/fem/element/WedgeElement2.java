/*
 * Defines the 15-node quadratic wedge (triangular prism) solid element. The local node order is
 * fixed by the XSI, ETA and ZETA tables: corners 0-2 lie on the zeta = -1 face and 3-5 on the zeta
 * = +1 face, midside nodes 6-8 and 9-11 lie on those two faces, and 12-14 lie at zeta = 0 on the
 * vertical edges. shapeFunction supplies the values and natural derivatives that every matrix
 * method needs. massMatrix, stiffnessMatrix, shapeFunctionMatrix and gradMatrix each sum over the
 * same 9 integration points (3 in the triangle times 3 along zeta) and then scale the sum by
 * V_COEF.
 */
package fem.element;

import fem.ElementBorder;
import fem.border.QuadangleBorder2;
import fem.border.TriangleBorder2;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;

public class WedgeElement2 extends AbstractSolidElement {

    /**
     * * 要素の名前を取得します.
     * @return 要素の名前
     */
    @Override
    public String getName() {
        // This is the same keyword FEMModelReader matches for WedgeElement2 lines.
        return ELEMENT_NAME;
    }

    public static final String ELEMENT_NAME = "WedgeElement2";

    /**
     * 6角2次要素のコンストラクタ
     * @param id 要素ID
     * @param materialId 材料ID
     * @param node1 節点1
     * @param node2 節点2
     * @param node3 節点3
     * @param node4 節点4
     * @param node5 節点5
     * @param node6 節点6
     * @param node7 節点7
     * @param node8 節点8
     * @param node9 節点9
     * @param node10 節点10
     * @param node11 節点11
     * @param node12 節点12
     * @param node13 節点13
     * @param node14 節点14
     * @param node15 節点15
     */
    public WedgeElement2(int id, int materialId, int node1, int node2, 
            int node3, int node4, int node5, int node6, int node7,
            int node8, int node9, int node10, int node11, int node12,
            int node13, int node14, int node15) {
        // The arguments are copied into a new array of NODE_COUNT entries, so a caller may reuse
        // its own array afterwards; this order is the local numbering that border, angle and the
        // tables below index into.
        super(id, materialId);
        nodes = new int[NODE_COUNT];
        nodes[0] = node1;
        nodes[1] = node2;
        nodes[2] = node3;
        nodes[3] = node4;
        nodes[4] = node5;
        nodes[5] = node6;
        nodes[6] = node7;
        nodes[7] = node8;
        nodes[8] = node9;
        nodes[9] = node10;
        nodes[10] = node11;
        nodes[11] = node12;
        nodes[12] = node13;
        nodes[13] = node14;
        nodes[14] = node15;
    }

    /**
     * Only indices 0 to 14 are read, so a longer array is accepted (the reader passes its 20-slot
     * buffer) and a shorter one throws ArrayIndexOutOfBoundsException.
     */
    public WedgeElement2(int id, int materialId, int[] nodes) {
        this(id, materialId, nodes[0], nodes[1], nodes[2], nodes[3],
                nodes[4], nodes[5], nodes[6], nodes[7], nodes[8], nodes[9],
                nodes[10], nodes[11], nodes[12], nodes[13], nodes[14]);
    }

    /**
     * 要素の節点数を取得します.
     * @return 節点数
     */
    public int nodeCount() {
        return NODE_COUNT;
    }

    public int borderCount() {
        return BORDER_COUNT;
    }



    /**
     * Builds face index (0 to 4) from local nodes, listing corners first and then the midside
     * nodes in the same cyclic order, so each midside lies between two consecutive corners.
     */
    public ElementBorder border(int elemId, int index) {
        ElementBorder border = null;
        switch(index) {
            // The zeta = -1 face is listed as 0, 2, 1 with midsides 8, 7, 6, the reverse of the 3,
            // 4, 5 order used for the opposite face.
            case 0: //１２３
                border = new TriangleBorder2(elemId, nodes[0], nodes[2],
                        nodes[1], nodes[8], nodes[7], nodes[6]);
                break;
            case 1: //４５６
                border = new TriangleBorder2(elemId, nodes[3], nodes[4], 
                        nodes[5], nodes[9], nodes[10], nodes[11]);
                break;
            case 2: //１２５４
                // For example, face 2 runs 0 to 1 via 6, 1 to 4 via 13, 4 to 3 via 9 and 3 to 0
                // via 12.
                border = new QuadangleBorder2(elemId, nodes[0], nodes[1],
                    nodes[4], nodes[3], nodes[6], nodes[13], nodes[9], nodes[12]);
                break;
            case 3: //２３６５
                border = new QuadangleBorder2(elemId, nodes[1], nodes[2],
                    nodes[5], nodes[4], nodes[7], nodes[14], nodes[10], nodes[13]);
                break;
            case 4: //３１４６
                border = new QuadangleBorder2(elemId, nodes[2], nodes[0],
                    nodes[3], nodes[5], nodes[8], nodes[12], nodes[11], nodes[14]);
        }
        // Any index outside 0 to 4 matches no case and returns null.
        return border;
    }

    /**
     * position is indexed by local node and needs at least 15 entries; each node's value is
     * measured between vectors from it toward the neighbours listed in its ANGLE row.
     */
    public double[] angle(Point3D[] position) {
        double[] ret = new double[NODE_COUNT];
        for(int i=0; i<6; i++) {
            ret[i] = Vector3D.angle( new Vector3D( position[i], position[ANGLE[i][0]] ),
                    new Vector3D( position[i], position[ANGLE[i][1]] ),
                    new Vector3D( position[i], position[ANGLE[i][2]] ));
        }
        // Nodes 6 to 14 have only two entries in their ANGLE row, so they use the two-vector
        // overload.
        for(int i=6; i<NODE_COUNT; i++) {
            ret[i] = Vector3D.angle( new Vector3D( position[i], position[ANGLE[i][0]] ),
                    new Vector3D( position[i], position[ANGLE[i][1]] ));
        }
        return ret;
    }

    /**
     * Returns a 15-by-4 matrix with one row per node: column 0 holds the function value, and
     * columns 1, 2 and 3 hold its derivatives with respect to xsi, eta and zeta.
     */
    public Matrix shapeFunction(double xsi, double eta, double zeta) {
        Matrix mat = new DefaultMatrix(NODE_COUNT, 4);
        double zeta_ = 0.5 * zeta;
        // t is the third triangle coordinate, so xsi + eta + t = 1 and dt/dxsi = dt/deta = -1.
        double t = 1. - xsi - eta;
        // Check at node 0 (xsi = eta = 0, zeta = -1): t = 1 and zeta_ = -0.5, so the value is 1 *
        // (1 + 0.5 - 1) * 2 = 1; at node 3 the factor (1 - zeta) is 0.
        mat.set(0,0, t*( t - zeta_ - 1. ) * (1. - zeta) );
        mat.set(1,0, xsi*( xsi - zeta_ - 1. ) * (1. - zeta) );
        mat.set(2,0, eta*( eta - zeta_ - 1. ) * (1. - zeta) );
        mat.set(3,0, t*( t + zeta_ - 1. ) * (1. + zeta) );
        mat.set(4,0, xsi*( xsi + zeta_ - 1. ) * (1. + zeta) );
        mat.set(5,0, eta*( eta + zeta_ - 1. ) * (1. + zeta) );
        // Face midsides are 2 * (product of two triangle coordinates) * (1 -/+ zeta); node 7 (xsi
        // = eta = 0.5, zeta = -1) gives 2 * 0.5 * 0.5 * 2 = 1.
        mat.set(6,0, 2. * t * xsi * (1. - zeta));
        mat.set(7,0, 2. * xsi * eta * (1. - zeta));
        mat.set(8,0, 2. * eta * t * (1. - zeta));
        mat.set(9,0, 2. * t * xsi * (1. + zeta));
        mat.set(10,0, 2. * xsi * eta * (1. + zeta));
        mat.set(11,0, 2. * eta * t * (1. + zeta));
        // Vertical-edge midsides are a triangle coordinate times (1 + zeta)(1 - zeta), which
        // reaches 1 at zeta = 0 and vanishes on both faces.
        mat.set(12,0, t * (1. + zeta) * (1. - zeta));
        mat.set(13,0, xsi * (1. + zeta) * (1. - zeta));
        mat.set(14,0, eta * (1. + zeta) * (1. - zeta));
        //
        mat.set(0,1, -( 2. * t - zeta_ - 1. ) * (1. - zeta) );
        mat.set(1,1, (2. * xsi - zeta_ - 1. ) * (1. - zeta) );
        mat.set(3,1, -(2. * t + zeta_ - 1.) * ( 1. + zeta) );
        mat.set(4,1, (2. * xsi + zeta_ - 1.) * (1. + zeta) );

        mat.set(6,1, 2. * ( t - xsi ) * (1. - zeta) );
        mat.set(7,1, 2. * eta * (1. - zeta) );
        mat.set(8,1, -2. * eta * (1. - zeta) );
        mat.set(9,1, 2. * (t - xsi) * (1. + zeta) );
        mat.set(10,1, 2. * eta * (1. + zeta) );
        mat.set(11,1, -2. * eta * (1. + zeta) );
        mat.set(12,1, -(1. + zeta) * ( 1. - zeta) );
        mat.set(13,1, (1. + zeta) * ( 1. - zeta) );
        //
        mat.set(0,2, -( 2. * t - zeta_ - 1. ) * (1. - zeta) );
        mat.set(2,2, (2. * eta - zeta_ - 1. ) * (1. - zeta) );
        mat.set(3,2, -(2. * t + zeta_ - 1.) * (1. + zeta) );
        mat.set(5,2, (2. * eta + zeta_ - 1.) * (1. + zeta) );
        mat.set(6,2, -2. * xsi * (1. - zeta));
        mat.set(7,2, 2. * xsi * (1. - zeta));
        mat.set(8,2, 2. * (t-eta) * (1. - zeta));
        mat.set(9,2, -2. * xsi * (1. + zeta));
        mat.set(10,2, 2. * xsi * (1. + zeta));
        mat.set(11,2, 2. * (t-eta) * (1. + zeta));
        mat.set(12,2, -(1. + zeta) * (1. - zeta));
        mat.set(14,2, (1. + zeta) * (1. - zeta));
        //
        mat.set(0, 3, t * ( zeta - t + 0.5 ));
        mat.set(1, 3, xsi * ( zeta - xsi + 0.5 ));
        mat.set(2, 3, eta * ( zeta - eta + 0.5 ));
        mat.set(3, 3, t * ( zeta + t - 0.5 ));
        mat.set(4, 3, xsi * ( zeta + xsi - 0.5 ));
        mat.set(5, 3, eta * ( zeta + eta - 0.5 ));
        mat.set(6, 3, -2. * t * xsi);
        mat.set(7, 3, -2. * xsi * eta);
        mat.set(8, 3, -2. * eta * t);
        mat.set(9, 3, 2. * t * xsi);
        mat.set(10, 3, 2. * xsi * eta);
        mat.set(11, 3, 2. * eta * t);
        mat.set(12, 3, -2. * t * zeta);
        mat.set(13, 3, -2. * xsi * zeta);
        mat.set(14, 3, -2. * eta * zeta);
        return mat;
    }

    /**
     * Consistent mass over 45 degrees of freedom (15 nodes by x, y, z): the products N_r * N_c are
     * summed over the 9 points and then scaled by rho * V_COEF.
     */
    public Matrix massMatrix(Point3D[] position, double rho) {
        Matrix mat = new DefaultMatrix(45);
        for (int i = 0; i < 9; i++) {
            double gw = GW3[i / 3];
            // i % 3 selects the triangle point (0 gives GTRI2[0], GTRI2[0]; 1 gives GTRI2[1],
            // GTRI2[0]; 2 gives GTRI2[0], GTRI2[1]), and i / 3 selects the zeta point and its
            // weight.
            Matrix shape = shapeFunction(GTRI2[i % 3 % 2], GTRI2[i % 3 / 2],
                    GX3[i / 3]);
            // The absolute value keeps the contribution positive even if the node order makes the
            // Jacobian determinant negative.
            double jactdet = gw * Math.abs(jacobian(jacobianMatrix(position, shape)));
            Matrix mmt = new DefaultMatrix(45);
            for (int r = 0; r < 15; r++) {
                double shaper = shape.get(r, 0);
                int r3 = 3 * r;
                for (int c = 0; c < 15; c++) {
                    double shapec = shape.get(c, 0);
                    double mm = jactdet * shaper * shapec;
                    int c3 = 3 * c;
                    // Each nodal product goes only on the diagonal of the 3x3 block at (3r, 3c),
                    // so x, y and z never couple.
                    mmt.set(r3, c3, mm);
                    mmt.set(r3 + 1, c3 + 1, mm);
                    mmt.set(r3 + 2, c3 + 2, mm);
                }
            }
            mat.add(mmt);
        }
        // Only the zeta weight enters per point, so the equal triangle weights are folded into the
        // single V_COEF factor applied here.
        mat.mul(rho * V_COEF);
        return mat;
    }

    /**
     * Sums the per-point stiffness from the inherited overload at the same 9 points as massMatrix,
     * then applies V_COEF once.
     */
    public Matrix stiffnessMatrix(Point3D[] pos, Matrix dmat) {
        Matrix tmp = new DefaultMatrix(45);
        for(int i = 0; i < 9; i++) {
            double xsi = GTRI2[i % 3 % 2];
            double eta = GTRI2[i % 3 / 2];
            double zeta = GX3[i / 3];
            double gw = GW3[i / 3];
            tmp.add( stiffnessMatrix(pos, dmat, xsi, eta, zeta, gw) );
        }
        tmp.mul(V_COEF);
        return tmp;
    }

    public static final int NODE_COUNT = 15;
    public static final int BORDER_COUNT = 5;
    // 形状関数のξ、η、ζの値
    protected static final double[] XSI = { 0., 1., 0., 0., 1., 0.,
        0.5, 0.5, 0., 0.5, 0.5, 0., 0., 1., 0. };
    protected static final double[] ETA = { 0., 0., 1., 0., 0., 1.,
        0., 0.5, 0.5, 0., 0.5, 0.5, 0., 0., 1. };
    protected static final double[] ZETA = { -1., -1., -1., 1., 1., 1.,
    -1., -1., -1., 1., 1., 1., 0., 0., 0.};
    // 角度の計算に使う節点番号
    protected static final int[][] ANGLE = {
        {6, 8, 12},
        {6, 7, 13},
        {7, 8, 14},
        {9, 11, 12},
        {10, 9, 13},
        {11, 10, 14},
        {2, 9},
        {0, 10},
        {1, 11},
        {6, 5},
        {7, 3},
        {8, 4},
        {13, 14},
        {14, 12},
        {12, 13}
    };
    
    // 要素定数
    protected static double V_COEF = 1./6.;
    

    /**
     * 2次6角形要素の形状関数行列を計算します.
     * @param node 形状関係を計算する点
     * @param rho 係数
     */
    public Matrix shapeFunctionMatrix(Point3D[] node, double rho) {
        // Node-by-node integral of the shape functions over the same 9 points, scaled by V_COEF *
        // rho.
        Matrix mat = new DefaultMatrix(15);
        for(int i=0; i < 9; i++) {
            double xsi = GTRI2[i % 3 % 2];
            double eta= GTRI2[i % 3 / 2];
            double zeta = GX3[i / 3];
            double gw = GW3[i / 3];
            mat.add( shapeFunctionMatrix(node, xsi, eta, zeta, gw) );
        }
        mat.mul(V_COEF * rho);
        return mat;
    }

    /**
     * 2次6角形要素の勾配行列を計算します.
     * @param pos 勾配を計算する点
     * @param rho 係数
     */
    public Matrix gradMatrix(Point3D[] pos, double rho) {
        // Built like shapeFunctionMatrix, but each point's term comes from the inherited
        // gradMatrix overload.
        Matrix bmat = new DefaultMatrix(15);
        for(int i=0; i < 9; i++) {
            double xsi = GTRI2[i % 3 % 2];
            double eta = GTRI2[i % 3 / 2];
            double zeta = GX3[i / 3];
            double gw = GW3[i / 3];
            bmat.add( gradMatrix(pos, xsi, eta, zeta, gw) );
        }
        bmat.mul(V_COEF * rho);
        return bmat;
    }

    /**
     * 2次6角形要素の各節点の歪を計算します.
     * @param pos 歪を計算する節点の位置
     * @param displace 各節点の変位
     * @return 歪
     * */
    public Strain[] strain(Point3D[] pos, Vector3D[] displace) {
        // Evaluates at the 15 node positions from XSI, ETA and ZETA, so entry k belongs to local
        // node k.
        return strain(pos, displace, XSI, ETA, ZETA);
    }

    public Stress[] stress(Point3D[] pos, Vector3D[] displace, Matrix dmat) {
        // Uses the same node points as strain, with dmat as the material matrix passed through.
        return stress(pos, displace, dmat, XSI, ETA, ZETA);
    }

    @Override
    public boolean equals(Object obj) {
        // An object of another element type is never equal, even when the superclass fields match.
        if (obj instanceof WedgeElement2) {
            return super.equals(obj);
        }
        return false;
    }

}
