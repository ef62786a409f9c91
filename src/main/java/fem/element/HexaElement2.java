/*
 * Defines a 20-node quadratic hexahedral solid element: nodes 0 to 7 are corners, 8 to 15 are
 * midpoints of the edges on the zeta = -1 and zeta = +1 faces, and 16 to 19 are midpoints of the
 * edges running along zeta. shapeFunction supplies each node's quadratic shape value and its three
 * local derivatives. massMatrix, stiffnessMatrix, shapeFunctionMatrix and gradMatrix sum
 * contributions over a 3×3×3 grid of Gauss points built from the inherited GX3 abscissae and GW3
 * weights. Strain and stress are instead evaluated at the nodal local coordinates held in XSI, ETA
 * and ZETA. The node order in nodes must match those tables, the face table in border and the
 * ANGLE neighbour table.
 */
package fem.element;

import fem.ElementBorder;
import fem.border.QuadangleBorder2;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;

/**
 * 20節点六面体要素
 */
public class HexaElement2 extends AbstractSolidElement {
	//要素名
	public static final String ELEMENT_NAME = "HexaElement2";
	//節点数
	public static final int NODE_COUNT =  20;
	//面の数
	public static final int BORDER_COUNT = 6;
	//局所座標X
	protected static final double[] XSI = { -1, 1, 1, -1, -1, 1, 1, -1, 0, 1, 0, -1, 0, 1, 0, -1, -1, 1, 1, -1 };
	//局所座標Y
	protected static final double[] ETA = { -1, -1, 1, 1, -1, -1, 1, 1, -1, 0, 1, 0, -1, 0, 1, 0, -1, -1, 1, 1 };
	//局所座標Z
	protected static final double[] ZETA = { -1, -1, -1, -1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 0, 0, 0, 0 };
	//各節点の取る角度を構成する点のインデックス
	protected static final int[][] ANGLE = { { 8, 11, 16 }, { 9, 8, 17 }, { 10, 9, 18 }, { 11, 10, 19 },
			{ 12, 15, 16 }, { 13, 12, 17 }, { 14, 13, 18 }, { 15, 14, 19 }, { 12, 10 }, { 13, 11 }, { 14, 8 },
			{ 15, 9 }, { 8, 14 }, { 9, 15 }, { 10, 12 }, { 11, 13 }, { 17, 19 }, { 16, 18 }, { 17, 19 },
			{ 16, 18 } };

	/**
	 * Arguments are given in local node order: corners first, then the bottom and top ring
	 * midpoints, then the vertical edge midpoints, matching the XSI, ETA and ZETA entries.
	 */
	public HexaElement2(int id, int materialId, int n0, int n1, int n2, int n3, int n4, int n5, int n6, int n7, int n8,
			int n9, int n10, int n11, int n12, int n13, int n14, int n15, int n16, int n17, int n18, int n19) {
		super(id, materialId);
		// Each id is copied into a new array of exactly NODE_COUNT entries, so the element never
		// shares its node list with a caller.
		this.nodes = new int[NODE_COUNT];
		this.nodes[0] = n0;
		this.nodes[1] = n1;
		this.nodes[2] = n2;
		this.nodes[3] = n3;
		this.nodes[4] = n4;
		this.nodes[5] = n5;
		this.nodes[6] = n6;
		this.nodes[7] = n7;
		this.nodes[8] = n8;
		this.nodes[9] = n9;
		this.nodes[10] = n10;
		this.nodes[11] = n11;
		this.nodes[12] = n12;
		this.nodes[13] = n13;
		this.nodes[14] = n14;
		this.nodes[15] = n15;
		this.nodes[16] = n16;
		this.nodes[17] = n17;
		this.nodes[18] = n18;
		this.nodes[19] = n19;
	}
	
	/**
	 * Needs at least 20 entries: a shorter array throws ArrayIndexOutOfBoundsException, and
	 * entries past index 19 are ignored. Values are copied one by one, so later changes to the
	 * caller's array do not affect the element.
	 */
	public HexaElement2(int id, int materialId, int[] nodes) {
		this(id, materialId, nodes[0], nodes[1], nodes[2], nodes[3], nodes[4], nodes[5], nodes[6], nodes[7], nodes[8], nodes[9],
				nodes[10], nodes[11], nodes[12], nodes[13], nodes[14], nodes[15], nodes[16], nodes[17], nodes[18], nodes[19]);
	}

	@Override
	public String getName() {
		return ELEMENT_NAME;
	}

	@Override
	public int nodeCount() {
		return NODE_COUNT;
	}

	@Override
	public int borderCount() {
		return BORDER_COUNT;
	}

	/**
	 * Each face lists its four corners first, then the four midside nodes in the same cyclic
	 * order. Seen from outside the element, every face runs counterclockwise. Any index other than
	 * 0 to 5 yields null.
	 */
	@Override
	public ElementBorder border(final int id, final int index) {
		switch (index) {
		// The bottom face runs 0-3-2-1 rather than 0-1-2-3 so that it is counterclockwise when
		// viewed from below. Its midside nodes 11, 10, 9 and 8 sit on edges 0-3, 3-2, 2-1 and 1-0
		// in that order.
		case 0:
			return new QuadangleBorder2(id, nodes[0], nodes[3], nodes[2], nodes[1], nodes[11], nodes[10], nodes[9],
					nodes[8]);
		case 1:
			return new QuadangleBorder2(id, nodes[4], nodes[5], nodes[6], nodes[7], nodes[12], nodes[13], nodes[14],
					nodes[15]);
		case 2:
			return new QuadangleBorder2(id, nodes[0], nodes[1], nodes[5], nodes[4], nodes[8], nodes[17], nodes[12],
					nodes[16]);
		case 3:
			return new QuadangleBorder2(id, nodes[1], nodes[2], nodes[6], nodes[5], nodes[9], nodes[18], nodes[13],
					nodes[17]);
		case 4:
			return new QuadangleBorder2(id, nodes[2], nodes[3], nodes[7], nodes[6], nodes[10], nodes[19], nodes[14],
					nodes[18]);
		case 5:
			return new QuadangleBorder2(id, nodes[3], nodes[0], nodes[4], nodes[7], nodes[11], nodes[16], nodes[15],
					nodes[19]);
		default:
			return null;
		}
	}

	/**
	 * Corner rows of ANGLE hold three neighbours and midside rows hold two, which is why the two
	 * loops call the three-vector and two-vector forms of Vector3D.angle.
	 */
	@Override
	public double[] angle(final Point3D[] points) {
		double[] result = new double[NODE_COUNT];
		// For a corner, the vectors point to the midside nodes on its three edges; for node 0
		// these are 8 (edge 0-1), 11 (edge 0-3) and 16 (edge 0-4).
		for (int i = 0; i < 8; i++) {
			result[i] = Vector3D.angle(new Vector3D(points[i], points[ANGLE[i][0]]),
					new Vector3D(points[i], points[ANGLE[i][1]]), new Vector3D(points[i], points[ANGLE[i][2]]));
		}
		// For a midside node, the two neighbours share its zero local coordinate and lie on the
		// two faces meeting at its edge. For example, node 8 at (0,-1,-1) uses 12 at (0,-1,1) and
		// 10 at (0,1,-1).
		for (int i = 8; i < NODE_COUNT; i++) {
			result[i] = Vector3D.angle(new Vector3D(points[i], points[ANGLE[i][0]]),
					new Vector3D(points[i], points[ANGLE[i][1]]));
		}
		return result;
	}

	// 列0: 形状関数値, 列1-3: xsi, eta, zeta による偏微分
	@Override
	public Matrix shapeFunction(final double xsi, final double eta, final double zeta) {
		// Rows are nodes; column 0 is the shape value and columns 1 to 3 are its derivatives in
		// xsi, eta and zeta. Corner functions take the form
		// 1/8·(1±xsi)(1±eta)(1±zeta)(±xsi±eta±zeta-2). Traced at node 0, (-1,-1,-1): N0 =
		// 0.125·2·2·2·(1+1+1-2) = 1, while at node 6 the factor (1-xsi) makes N0 zero.
		Matrix matrix = new DefaultMatrix(NODE_COUNT, 4);
		matrix.set(0, 0, 0.125 * (1 - xsi) * (1 - eta) * (1 - zeta) * (-xsi - eta - zeta - 2));
		matrix.set(1, 0, 0.125 * (1 + xsi) * (1 - eta) * (1 - zeta) * (xsi - eta - zeta - 2));
		matrix.set(2, 0, 0.125 * (1 + xsi) * (1 + eta) * (1 - zeta) * (xsi + eta - zeta - 2));
		matrix.set(3, 0, 0.125 * (1 - xsi) * (1 + eta) * (1 - zeta) * (-xsi + eta - zeta - 2));
		matrix.set(4, 0, 0.125 * (1 - xsi) * (1 - eta) * (1 + zeta) * (-xsi - eta + zeta - 2));
		matrix.set(5, 0, 0.125 * (1 + xsi) * (1 - eta) * (1 + zeta) * (xsi - eta + zeta - 2));
		matrix.set(6, 0, 0.125 * (1 + xsi) * (1 + eta) * (1 + zeta) * (xsi + eta + zeta - 2));
		matrix.set(7, 0, 0.125 * (1 - xsi) * (1 + eta) * (1 + zeta) * (-xsi + eta + zeta - 2));
		// Midside functions use the factor (1+t)(1-t) in the coordinate that is zero at that node.
		// At node 8, (0,-1,-1): N8 = 0.25·1·1·2·2 = 1.
		matrix.set(8, 0, 0.25 * (1 + xsi) * (1 - xsi) * (1 - eta) * (1 - zeta));
		matrix.set(9, 0, 0.25 * (1 + xsi) * (1 + eta) * (1 - eta) * (1 - zeta));
		matrix.set(10, 0, 0.25 * (1 + xsi) * (1 - xsi) * (1 + eta) * (1 - zeta));
		matrix.set(11, 0, 0.25 * (1 - xsi) * (1 + eta) * (1 - eta) * (1 - zeta));
		matrix.set(12, 0, 0.25 * (1 + xsi) * (1 - xsi) * (1 - eta) * (1 + zeta));
		matrix.set(13, 0, 0.25 * (1 + xsi) * (1 + eta) * (1 - eta) * (1 + zeta));
		matrix.set(14, 0, 0.25 * (1 + xsi) * (1 - xsi) * (1 + eta) * (1 + zeta));
		matrix.set(15, 0, 0.25 * (1 - xsi) * (1 + eta) * (1 - eta) * (1 + zeta));
		matrix.set(16, 0, 0.25 * (1 - xsi) * (1 - eta) * (1 + zeta) * (1 - zeta));
		matrix.set(17, 0, 0.25 * (1 + xsi) * (1 - eta) * (1 + zeta) * (1 - zeta));
		matrix.set(18, 0, 0.25 * (1 + xsi) * (1 + eta) * (1 + zeta) * (1 - zeta));
		matrix.set(19, 0, 0.25 * (1 - xsi) * (1 + eta) * (1 + zeta) * (1 - zeta));

		// The derivatives are written out analytically. For N0 the product rule gives
		// 0.125(1-eta)(1-zeta)·[(xsi+eta+zeta+2) - (1-xsi)], which simplifies to the factor
		// (2xsi+eta+zeta+1).
		matrix.set(0, 1, 0.125 * (1 - eta) * (1 - zeta) * (2 * xsi + eta + zeta + 1));
		matrix.set(1, 1, 0.125 * (1 - eta) * (1 - zeta) * (2 * xsi - eta - zeta - 1));
		matrix.set(2, 1, 0.125 * (1 + eta) * (1 - zeta) * (2 * xsi + eta - zeta - 1));
		matrix.set(3, 1, 0.125 * (1 + eta) * (1 - zeta) * (2 * xsi - eta + zeta + 1));
		matrix.set(4, 1, 0.125 * (1 - eta) * (1 + zeta) * (2 * xsi + eta - zeta + 1));
		matrix.set(5, 1, 0.125 * (1 - eta) * (1 + zeta) * (2 * xsi - eta + zeta - 1));
		matrix.set(6, 1, 0.125 * (1 + eta) * (1 + zeta) * (2 * xsi + eta + zeta - 1));
		matrix.set(7, 1, 0.125 * (1 + eta) * (1 + zeta) * (2 * xsi - eta - zeta + 1));
		// For a midside node, differentiating (1+xsi)(1-xsi) in its own zero coordinate gives
		// -2xsi, so 0.25 becomes -0.5·xsi.
		matrix.set(8, 1, -0.5 * xsi * (1 - eta) * (1 - zeta));
		matrix.set(9, 1, 0.25 * (1 + eta) * (1 - eta) * (1 - zeta));
		matrix.set(10, 1, -0.5 * xsi * (1 + eta) * (1 - zeta));
		matrix.set(11, 1, -0.25 * (1 + eta) * (1 - eta) * (1 - zeta));
		matrix.set(12, 1, -0.5 * xsi * (1 - eta) * (1 + zeta));
		matrix.set(13, 1, 0.25 * (1 + eta) * (1 - eta) * (1 + zeta));
		matrix.set(14, 1, -0.5 * xsi * (1 + eta) * (1 + zeta));
		matrix.set(15, 1, -0.25 * (1 + eta) * (1 - eta) * (1 + zeta));
		matrix.set(16, 1, -0.25 * (1 - eta) * (1 + zeta) * (1 - zeta));
		matrix.set(17, 1, 0.25 * (1 - eta) * (1 + zeta) * (1 - zeta));
		matrix.set(18, 1, 0.25 * (1 + eta) * (1 + zeta) * (1 - zeta));
		matrix.set(19, 1, -0.25 * (1 + eta) * (1 + zeta) * (1 - zeta));

		matrix.set(0, 2, 0.125 * (1 - xsi) * (1 - zeta) * (xsi + 2 * eta + zeta + 1));
		matrix.set(1, 2, 0.125 * (1 + xsi) * (1 - zeta) * (-xsi + 2 * eta + zeta + 1));
		matrix.set(2, 2, 0.125 * (1 + xsi) * (1 - zeta) * (xsi + 2 * eta - zeta - 1));
		matrix.set(3, 2, 0.125 * (1 - xsi) * (1 - zeta) * (-xsi + 2 * eta - zeta - 1));
		matrix.set(4, 2, 0.125 * (1 - xsi) * (1 + zeta) * (xsi + 2 * eta - zeta + 1));
		matrix.set(5, 2, 0.125 * (1 + xsi) * (1 + zeta) * (-xsi + 2 * eta - zeta + 1));
		matrix.set(6, 2, 0.125 * (1 + xsi) * (1 + zeta) * (xsi + 2 * eta + zeta - 1));
		matrix.set(7, 2, 0.125 * (1 - xsi) * (1 + zeta) * (-xsi + 2 * eta + zeta - 1));
		matrix.set(8, 2, -0.25 * (1 + xsi) * (1 - xsi) * (1 - zeta));
		matrix.set(9, 2, -0.5 * (1 + xsi) * eta * (1 - zeta));
		matrix.set(10, 2, 0.25 * (1 + xsi) * (1 - xsi) * (1 - zeta));
		matrix.set(11, 2, -0.5 * (1 - xsi) * eta * (1 - zeta));
		matrix.set(12, 2, -0.25 * (1 + xsi) * (1 - xsi) * (1 + zeta));
		matrix.set(13, 2, -0.5 * (1 + xsi) * eta * (1 + zeta));
		matrix.set(14, 2, 0.25 * (1 + xsi) * (1 - xsi) * (1 + zeta));
		matrix.set(15, 2, -0.5 * (1 - xsi) * eta * (1 + zeta));
		matrix.set(16, 2, -0.25 * (1 - xsi) * (1 + zeta) * (1 - zeta));
		matrix.set(17, 2, -0.25 * (1 + xsi) * (1 + zeta) * (1 - zeta));
		matrix.set(18, 2, 0.25 * (1 + xsi) * (1 + zeta) * (1 - zeta));
		matrix.set(19, 2, 0.25 * (1 - xsi) * (1 + zeta) * (1 - zeta));

		matrix.set(0, 3, 0.125 * (1 - xsi) * (1 - eta) * (xsi + eta + 2 * zeta + 1));
		matrix.set(1, 3, 0.125 * (1 + xsi) * (1 - eta) * (-xsi + eta + 2 * zeta + 1));
		matrix.set(2, 3, 0.125 * (1 + xsi) * (1 + eta) * (-xsi - eta + 2 * zeta + 1));
		matrix.set(3, 3, 0.125 * (1 - xsi) * (1 + eta) * (xsi - eta + 2 * zeta + 1));
		matrix.set(4, 3, 0.125 * (1 - xsi) * (1 - eta) * (-xsi - eta + 2 * zeta - 1));
		matrix.set(5, 3, 0.125 * (1 + xsi) * (1 - eta) * (xsi - eta + 2 * zeta - 1));
		matrix.set(6, 3, 0.125 * (1 + xsi) * (1 + eta) * (xsi + eta + 2 * zeta - 1));
		matrix.set(7, 3, 0.125 * (1 - xsi) * (1 + eta) * (-xsi + eta + 2 * zeta - 1));
		matrix.set(8, 3, -0.25 * (1 + xsi) * (1 - xsi) * (1 - eta));
		matrix.set(9, 3, -0.25 * (1 + xsi) * (1 + eta) * (1 - eta));
		matrix.set(10, 3, -0.25 * (1 + xsi) * (1 - xsi) * (1 + eta));
		matrix.set(11, 3, -0.25 * (1 - xsi) * (1 + eta) * (1 - eta));
		matrix.set(12, 3, 0.25 * (1 + xsi) * (1 - xsi) * (1 - eta));
		matrix.set(13, 3, 0.25 * (1 + xsi) * (1 + eta) * (1 - eta));
		matrix.set(14, 3, 0.25 * (1 + xsi) * (1 - xsi) * (1 + eta));
		matrix.set(15, 3, 0.25 * (1 - xsi) * (1 + eta) * (1 - eta));
		matrix.set(16, 3, -0.5 * (1 - xsi) * (1 - eta) * zeta);
		matrix.set(17, 3, -0.5 * (1 + xsi) * (1 - eta) * zeta);
		matrix.set(18, 3, -0.5 * (1 + xsi) * (1 + eta) * zeta);
		matrix.set(19, 3, -0.5 * (1 - xsi) * (1 + eta) * zeta);

		return matrix;
	}

	/**
	 * Builds a consistent mass matrix with three degrees of freedom per node, stored at row and
	 * column 3·node + component. It is 60 by 60 because indices reach 59 in both directions.
	 */
	@Override
	public Matrix massMatrix(final Point3D[] points, final double ro) {
		Matrix result = new DefaultMatrix(NODE_COUNT * 3);
		for (int k = 0; k < 27; k++) {
			// Decodes k into the three Gauss indices, xsi varying fastest. For example, k = 14
			// gives i = 2, j = 1, l = 1.
			int i = k % 3, j = k / 3 % 3, l = k / 9;
			double weight = GW3[i] * GW3[j] * GW3[l];
			Matrix tmpN = shapeFunction(GX3[i], GX3[j], GX3[l]);
			double det = jacobian(jacobianMatrix(points, tmpN));
			// The absolute Jacobian is used so that an element whose node order yields a negative
			// determinant still adds positive mass.
			double detRoWeight = weight * Math.abs(det);
			Matrix tmpMat = new DefaultMatrix(NODE_COUNT * 3);
			for (int ni = 0; ni < NODE_COUNT; ni++) {
				for (int nj = 0; nj < NODE_COUNT; nj++) {
					double val = detRoWeight * tmpN.get(ni, 0) * tmpN.get(nj, 0);
					// The same scalar product N_ni·N_nj fills the x, y and z diagonal slots of the
					// node-pair block, with no coupling between components.
					tmpMat.set(3 * ni, 3 * nj, val);
					tmpMat.set(3 * ni + 1, 3 * nj + 1, val);
					tmpMat.set(3 * ni + 2, 3 * nj + 2, val);
				}
			}
			result.add(tmpMat);
		}
		// ro is constant over the element, so it scales the summed matrix once instead of scaling
		// all 27 point contributions.
		result.mul(ro);
		return result;
	}

	@Override
	public Matrix stiffnessMatrix(final Point3D[] points, final Matrix elasticMatrix) {
		Matrix result = new DefaultMatrix(NODE_COUNT * 3);
		// Same 27-point loop as massMatrix, with the point evaluation handled by the inherited
		// overload; the passed weight is the product of the three one-dimensional weights.
		for (int i = 0; i < 27; i++) {
			int ix = i % 3, iy = i / 3 % 3, iz = i / 9;
			result.add(stiffnessMatrix(points, elasticMatrix, GX3[ix], GX3[iy], GX3[iz], GW3[ix] * GW3[iy] * GW3[iz]));
		}
		return result;
	}

	@Override
	public Strain[] strain(final Point3D[] points, final Vector3D[] displacements) {
		// Passing the nodal coordinate tables evaluates strain at the 20 node positions rather
		// than at Gauss points.
		return strain(points, displacements, XSI, ETA, ZETA);
	}

	@Override
	public Stress[] stress(final Point3D[] points, final Vector3D[] displacements, final Matrix ematrix) {
		// The element matrix and the nodal coordinates are forwarded unchanged to the inherited
		// stress evaluation.
		return stress(points, displacements, ematrix, XSI, ETA, ZETA);
	}

	/**
	 * Sized by node count rather than by three degrees of freedom per node; the caller's weight is
	 * multiplied into each Gauss weight before summation.
	 */
	@Override
	public Matrix shapeFunctionMatrix(final Point3D[] points, final double weight) {
		Matrix result = new DefaultMatrix(NODE_COUNT);
		for (int i = 0; i < 27; i++) {
			int ix = i % 3, iy = i / 3 % 3, iz = i / 9;
			result.add(shapeFunctionMatrix(points, GX3[ix], GX3[iy], GX3[iz], weight * GW3[ix] * GW3[iy] * GW3[iz]));
		}
		return result;
	}

	@Override
	public Matrix gradMatrix(final Point3D[] points, final double weight) {
		Matrix result = new DefaultMatrix(NODE_COUNT);
		for (int i = 0; i < 27; i++) {
			int ix = i % 3, iy = i / 3 % 3, iz = i / 9;
			result.add(gradMatrix(points, GX3[ix], GX3[iy], GX3[iz], weight * GW3[ix] * GW3[iy] * GW3[iz]));
		}
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// Only another HexaElement2, or a subclass of it, can compare equal; the remaining
		// comparison is left to the superclass.
		if (obj instanceof HexaElement2) {
			return super.equals(obj);
		}
		return false;
	}
}
