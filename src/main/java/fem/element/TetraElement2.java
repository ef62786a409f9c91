/*
 * Describes a ten-node quadratic tetrahedron with four corner nodes followed by six mid-edge
 * nodes, whose reference positions are held in XSI, ETA and ZETA. shapeFunction supplies the
 * quadratic shape values and their reference derivatives. The mass, stiffness, shape-function and
 * gradient matrices are each summed over four integration points, weighted by V_COEF, with most of
 * the per-point work done by parent-class helpers. border splits the element into four six-node
 * triangular faces, and strain and stress are sampled at the ten node positions.
 */
package fem.element;

import fem.ElementBorder;
import fem.border.TriangleBorder2;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;

public class TetraElement2 extends AbstractSolidElement {
    public static final String ELEMENT_NAME = "TetraElement2";

    public static final int NODE_COUNT = 10;

    public static final int BORDER_COUNT = 4;

    /**
     * Reference coordinates of node i, read together with ETA and ZETA: node 5 sits at (0.5, 0.5,
     * 0), midway between corners 1 and 2. The first four entries of each array are also cast to
     * int and used as 0/1 indices into GTETRA2 to pick the integration points.
     */
    protected static final double XSI[] = new double[] {
        0f, 1f, 0f, 0f, 0.5f,
        0.5f, 0f, 0f, 0.5f, 0f
    };

    protected static final double ETA[] = new double[] {
        0f, 0f, 1f, 0f, 0f, 0.5f,
        0.5f, 0f, 0f, 0.5f
    };

    protected static final double ZETA[] = new double[] {
        0f, 0f, 0f, 1f, 0f, 0f, 0f,
        0.5f, 0.5f, 0.5f
    };

    /**
     * The first four rows list, for corner i, the mid-edge nodes on its three edges: for corner 0
     * these are 4, 6 and 7, on edges 0-1, 0-2 and 0-3. The last six rows list, for mid-edge node
     * i, the two corners not on its edge: node 4 lies on edge 0-1 and maps to {2, 3}.
     */
    protected static final int ANGLE[][] = new int[][] {
        {4, 6, 7}, {4, 5, 8}, {5, 6, 9},
        {7, 8, 9},
        {2, 3}, {0, 3}, {1, 3},
        {1, 2}, {0, 2}, {0, 1},
    };

    /**
     * Four equal weights of 1/24 add up to 1/6, the volume of the reference tetrahedron.
     */
    protected static double V_COEF = 1.0 / 24;

    public TetraElement2(int id, int materialId,
                            int n0, int n1, int n2, int n3, int n4,
                            int n5, int n6, int n7, int n8, int n9) {
        super(id, materialId);
        nodes = new int[NODE_COUNT];
        nodes[0] = n0;
        nodes[1] = n1;
        nodes[2] = n2;
        nodes[3] = n3;
        nodes[4] = n4;
        nodes[5] = n5;
        nodes[6] = n6;
        nodes[7] = n7;
        nodes[8] = n8;
        nodes[9] = n9;
    }

    /**
     * The array must hold at least ten entries, or an ArrayIndexOutOfBoundsException is thrown.
     * Entries past index 9 are ignored.
     */
    public TetraElement2(int id, int materialId, int[] nodes) {
        this(id, materialId, nodes[0], nodes[1], nodes[2], nodes[3], nodes[4], nodes[5],
                nodes[6], nodes[7], nodes[8], nodes[9]);
    }

    @Override
    public String getName() {
        return ELEMENT_NAME;
    }

    public int nodeCount() {
        return NODE_COUNT;
    }

    public int borderCount() {
        return BORDER_COUNT;
    }

    /**
     * Each face lists its three corners, then the mid-edge nodes of edges c0-c1, c1-c2 and c2-c0.
     * Face 0 is 0,2,1 with mids 6,5,4, and it leaves out corner 3. Any index outside 0..3 yields
     * null.
     */
    public ElementBorder border(int elemId, int borderIndex) {
        switch (borderIndex) {
            case 0: return new TriangleBorder2(elemId,
                    nodes[0], nodes[2], nodes[1], nodes[6], nodes[5], nodes[4]);

            case 1: return new TriangleBorder2(elemId,
                    nodes[0], nodes[1], nodes[3], nodes[4], nodes[8], nodes[7]);

            case 2: return new TriangleBorder2(elemId,
                    nodes[1], nodes[2], nodes[3], nodes[5], nodes[9], nodes[8]);

            case 3: return new TriangleBorder2(elemId,
                    nodes[2], nodes[0], nodes[3], nodes[6], nodes[7], nodes[9]);

            default: return null;
        }
    }

    /**
     * The points must follow the element's node order, with all ten present, because ANGLE indexes
     * them directly.
     */
    public double[] angle(Point3D[] nodes) {
        double[] angle = new double[NODE_COUNT];

        // Corner nodes: solid angle between three adjacent edges
        for (int i = 0; i < 4; ++i)
            angle[i] = Vector3D.angle(
                    new Vector3D(nodes[i], nodes[ANGLE[i][0]]),
                    new Vector3D(nodes[i], nodes[ANGLE[i][1]]),
                    new Vector3D(nodes[i], nodes[ANGLE[i][2]]));

        // Mid-edge nodes: angle between two vectors
        for (int i = 4; i < 10; ++i)
            angle[i] = Vector3D.angle(
                    new Vector3D(nodes[i], nodes[ANGLE[i][0]]),
                    new Vector3D(nodes[i], nodes[ANGLE[i][1]]));

        return angle;
    }

    /**
     * Базисная функция формы
     * @param xsi Коорднатта xsi
     * @param eta Коорднатта eta
     * @param zeta Коорднатта zeta
     * @return Матрица значений базисной функции формы [10 x 4]
     */
    public Matrix shapeFunction(double xsi, double eta, double zeta) {
        Matrix S = new DefaultMatrix(NODE_COUNT, 4);

        // ksi is the fourth barycentric coordinate, so the four always sum to one. At corner 0,
        // (0,0,0), ksi is 1, N0 = 1*(2-1) = 1, and every other value is 0.
        double ksi = 1 - xsi - eta - zeta;

        S.set(0, 0, ksi * (2 * ksi - 1));
        S.set(1, 0, xsi * (2 * xsi - 1));
        S.set(2, 0, eta * (2 * eta - 1));
        S.set(3, 0, zeta * (2 * zeta - 1));
        S.set(4, 0, 4 * ksi * xsi);
        S.set(5, 0, 4 * xsi * eta);
        S.set(6, 0, 4 * ksi * eta);
        S.set(7, 0, 4 * ksi * zeta);
        S.set(8, 0, 4 * xsi * zeta);
        S.set(9, 0, 4 * eta * zeta);

        // Column 1 holds derivatives with respect to xsi, using d(ksi)/d(xsi) = -1. For example,
        // d(ksi(2ksi-1))/d(xsi) = 1-4ksi. Rows 2, 3 and 9 do not depend on xsi, so they are not
        // set here. Columns 2 and 3 follow the same pattern for eta and zeta.
        S.set(0, 1, 1 - 4 * ksi);
        S.set(1, 1, 4 * xsi - 1);
        S.set(4, 1, 4 * (ksi - xsi));
        S.set(5, 1, 4 * eta);
        S.set(6, 1, -4 * eta);
        S.set(7, 1, -4 * zeta);
        S.set(8, 1, 4 * zeta);

        S.set(0, 2, 1 - 4 * ksi);
        S.set(2, 2, 4 * eta - 1);
        S.set(4, 2, -4 * xsi);
        S.set(5, 2, 4 * xsi);
        S.set(6, 2, 4 * (ksi - eta));
        S.set(7, 2, -4 * zeta);
        S.set(9, 2, 4 * zeta);

        S.set(0, 3, 1 - 4 * ksi);
        S.set(3, 3, 4 * zeta - 1);
        S.set(4, 3, -4 * xsi);
        S.set(6, 3, -4 * eta);
        S.set(7, 3, 4 * (ksi - zeta));
        S.set(8, 3, 4 * xsi);
        S.set(9, 3, 4 * eta);

        return S;
    }

    /**
     * Матрица масс тетраэдра второго порядка
     * @param nodes Массив узлов
     * @param rho Плотность
     * @return Матрица масс второго порядка. [3x10x3x10]
     */
    public Matrix massMatrix(Point3D[] nodes, double rho) {
        Matrix M = new DefaultMatrix(3 * NODE_COUNT);

        for (int i = 0; i < 4; ++i) {
            // For i = 0..3 the index triples are (0,0,0), (1,0,0), (0,1,0) and (0,0,1), giving
            // four integration points built from GTETRA2[0] and GTETRA2[1].
            Matrix S = shapeFunction(GTETRA2[(int) XSI[i]], GTETRA2[(int) ETA[i]],
                                                            GTETRA2[(int) ZETA[i]]);
            // The absolute value keeps the volume factor positive when the node numbering reverses
            // orientation.
            double J = Math.abs(jacobian(jacobianMatrix(nodes, S)));

            Matrix m = new DefaultMatrix(3 * NODE_COUNT);

            // Degrees of freedom are interleaved, so row 3k+d is node k in direction d. The scalar
            // product N_k*N_l goes only on the diagonal of each 3x3 block, so the directions stay
            // uncoupled.
            for (int k = 0; k < NODE_COUNT; k++)
                for (int l = 0; l < NODE_COUNT; l++) {
                    double s = J * S.get(k, 0) * S.get(l, 0);

                    m.set(3 * k, 3 * l, s);
                    m.set(3 * k + 1, 3 * l + 1, s);
                    m.set(3 * k + 2, 3 * l + 2, s);
                }

            M.add(m);
        }

        // The density and weight are the same at every point, so they are applied once after the
        // sum.
        M.mul(rho * V_COEF);

        return M;
    }

    /**
     * Матрица жесткости тетраэдра второго порядка
     * @param nodes Массив узлов
     * @param D Матрица жесткости материала [6x6]
     * @return Матрица жесткости тетраэдра второго порядка [3x10x3x10]
     */
    public Matrix stiffnessMatrix(Point3D[] nodes, Matrix D) {
        Matrix K = new DefaultMatrix(3 * NODE_COUNT);

        // V_COEF is passed in as the per-point weight, so each call returns an already weighted
        // contribution.
        for (int i = 0; i < 4; ++i)
            K.add(stiffnessMatrix(nodes, D, GTETRA2[(int) XSI[i]],
                                            GTETRA2[(int) ETA[i]],
                                            GTETRA2[(int) ZETA[i]], V_COEF));

        return K;
    }

    /**
     * Тензор деформации
     * @param nodes Координаты узлов
     * @param U Перемещение узлов
     * @return Массив тензоров деформации
     */
    public Strain[] strain(Point3D[] nodes, Vector3D[] U) {
        // Results are evaluated at the ten reference node positions, so entry i belongs to node i.
        return strain(nodes, U, XSI, ETA, ZETA);
    }

    /**
     * Тензор напряжения
     * @param nodes Координаты узлов
     * @param U Перемещение узлов
     * @param D Матрица жесткости материала [6x6]
     * @return Массив тензоров напряжения
     */
    public Stress[] stress(Point3D[] nodes, Vector3D[] U, Matrix D) {
        return stress(nodes, U, D, XSI, ETA, ZETA);
    }

    /**
     * Матрица для расчета поля насыщеннсти
     *
     * @param nodes
     *            Координаты узлов
     * @param rho
     *            Плотность [кг/м3]
     * @return Матрциа поля насыщенности
     */
    public Matrix shapeFunctionMatrix(Point3D[] nodes, double rho) {
        Matrix H = new DefaultMatrix(NODE_COUNT);

        // Density is folded into the point weight before it is passed to the per-point helper.
        double coef = rho * V_COEF;

        for (int i = 0; i < 4; ++i)
            H.add(shapeFunctionMatrix(nodes, GTETRA2[(int) XSI[i]],
                    GTETRA2[(int) ETA[i]], GTETRA2[(int) ZETA[i]], coef));

        return H;
    }

    /**
     * Матрица матрица градиента поля насыщенности
     *
     * @param nodes
     *            Координаты узлов
     * @param rho
     *            Плотность [кг/м3]
     * @return Матрциа градиента поля насыщенности
     */
    public Matrix gradMatrix(Point3D[] nodes, double rho) {
        Matrix G = new DefaultMatrix(NODE_COUNT);

        // As in shapeFunctionMatrix, density and weight are combined into one coefficient per
        // point.
        double coef = rho * V_COEF;

        for (int i = 0; i < 4; ++i)
            G.add(gradMatrix(nodes, GTETRA2[(int) XSI[i]],
                             GTETRA2[(int) ETA[i]],
                             GTETRA2[(int) ZETA[i]], coef));

        return G;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a TetraElement2 is unequal, even if the parent fields match; for
        // matching types the parent decides.
        if (obj instanceof TetraElement2)
            return super.equals(obj);

        return false;
    }
}
