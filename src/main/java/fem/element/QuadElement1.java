/*
 * Models a four-node shell element whose fields are interpolated bilinearly over natural
 * coordinates (xsi, eta) in [-1,1]. The public integration methods sample four points drawn from
 * the inherited GX2 table and add up the per-point matrices. Each per-point matrix is built from
 * shapeFunction values and derivatives, which are passed to the inherited helpers jacobianMatrix,
 * jacobian, strainMatrix1 and dirMatrix. Each node carries six degrees of freedom in the 24x24
 * stiffness, while the lumped mass covers three per node. Strain and stress are reported at the
 * four corners in node order.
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
import figure.Vector3DR;

public class QuadElement1 extends AbstractShellElement {
	public static final String ELEMENT_NAME = "QuadElement1";

	public static final int NODE_COUNT = 4;

	/**
	 * Corner natural coordinates in node order: node 0 at (-1,-1), node 1 at (1,-1), node 2 at
	 * (1,1) and node 3 at (-1,1). Shape function i is therefore 1 at corner i, e.g. N0(-1,-1) =
	 * 2*2/4 = 1.
	 */
	protected static final double[] XSI = { -1, 1, 1, -1 };
	protected static final double[] ETA = { -1, -1, 1, 1 };

	public QuadElement1(int id, int materialId, int sectionId, int n0, int n1,
			int n2, int n3) {
		super(id, materialId, sectionId);

		nodes = new int[NODE_COUNT];

		nodes[0] = n0;
		nodes[1] = n1;
		nodes[2] = n2;
		nodes[3] = n3;
	}

	/**
	 * Reads only the first four entries; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public QuadElement1(int id, int materialId, int sectionId, int[] nodes) {
		this(id, materialId, sectionId, nodes[0], nodes[1], nodes[2], nodes[3]);
	}

	@Override
	public String getName() {
		return ELEMENT_NAME;
	}

	public int nodeCount() {
		return NODE_COUNT;
	}

	/**
	 * Index 0 lists the nodes in element order and index 1 lists them reversed from node 0
	 * (0,3,2,1), giving the two opposite windings of the same face; any other index yields null.
	 */
	public ElementBorder border(int id, int index) {
		switch (index) {
		case 0:
			return new QuadangleBorder1(id, nodes[0], nodes[1], nodes[2],
					nodes[3]);
		case 1:
			return new QuadangleBorder1(id, nodes[0], nodes[3], nodes[2],
					nodes[1]);
		}

		return null;
	}

	/**
	 * The normal is the cross product of diagonal 0->2 with diagonal 1->3, so it follows the
	 * right-hand rule on the node order even for a warped quad; parallel diagonals give a zero
	 * cross product.
	 */
	public Vector3D normalVector(Point3D[] points) {
		Vector3D v0 = new Vector3D(points[0], points[2]);
		Vector3D v1 = new Vector3D(points[1], points[3]);
		Vector3D n = Vector3D.crossProduct(v0, v1);

		n.normalize();

		return n;
	}

	/**
	 * Returns a 4x3 matrix with one row per node: column 0 holds N_i, column 1 dN_i/dxsi and
	 * column 2 dN_i/deta.
	 */
	public Matrix shapeFunction(double xsi, double eta) {
		Matrix sf = new DefaultMatrix(NODE_COUNT, 3);

		sf.set(0, 0, (1 - xsi) * (1 - eta) / 4);
		sf.set(1, 0, (1 + xsi) * (1 - eta) / 4);
		sf.set(2, 0, (1 + xsi) * (1 + eta) / 4);
		sf.set(3, 0, (1 - xsi) * (1 + eta) / 4);

		sf.set(0, 1, -(1 - eta) / 4);
		sf.set(1, 1, (1 - eta) / 4);
		sf.set(2, 1, (1 + eta) / 4);
		sf.set(3, 1, -(1 + eta) / 4);

		sf.set(0, 2, -(1 - xsi) / 4);
		sf.set(1, 2, -(1 + xsi) / 4);
		sf.set(2, 2, (1 + xsi) / 4);
		sf.set(3, 2, (1 - xsi) / 4);

		return sf;
	}

	public Matrix massMatrix(Point3D[] points, double density, double thickness) {
		Matrix m = new DefaultMatrix(3 * NODE_COUNT);

		// v, p and k are the x, y and z components of (p2-p0) x (p3-p1), the cross product of the
		// diagonals.
		double v = (points[2].y - points[0].y) * (points[3].z - points[1].z)
				- (points[3].y - points[1].y) * (points[2].z - points[0].z);
		double p = (points[2].z - points[0].z) * (points[3].x - points[1].x)
				- (points[3].z - points[1].z) * (points[2].x - points[0].x);
		double k = (points[2].x - points[0].x) * (points[3].y - points[1].y)
				- (points[3].x - points[1].x) * (points[2].y - points[0].y);

		// quad area is half the length of the diagonals' cross product
		double c = 0.25 * 0.5 * Math.sqrt(v * v + p * p + k * k) * thickness
				* density;

		// Lumped mass: each translational entry gets a quarter of the element mass. For a unit
		// square the cross product is (0,0,2), so the area is 1 and c = 0.25 * thickness *
		// density.
		for (int i = 0; i < 3 * NODE_COUNT; i++) {
			m.set(i, i, c);
		}

		return m;
	}

	public Matrix stiffnessMatrix(Point3D[] points, Matrix elasticity,
			double thickness) {
		Matrix sm = new DefaultMatrix(24);
		Vector3D n = normalVector(points);

		// i picks GX2[i%2] for xsi and GX2[i/2] for eta, so i = 0..3 visits table pairs (0,0),
		// (1,0), (0,1), (1,1); the four results are added with no weights applied.
		for (int i = 0; i < 4; i++) {
			sm.add(stiffnessMatrix(points, elasticity, n, GX2[i % 2],
					GX2[i / 2], thickness));
		}

		return sm;
	}

	protected Matrix stiffnessMatrix(Point3D[] points, Matrix elasticity,
			Vector3D vn, double xsi, double eta, double thickness) {
		Matrix dm = dirMatrix(points);
		Matrix dmt = dm.transposition();

		Matrix sf = shapeFunction(xsi, eta);
		Matrix jm = jacobianMatrix(points, vn, sf, thickness);
		double det = jacobian(jm);
		Matrix b = strainMatrix1(sf, jm, det, dm);

		// strain matrices sampled at eta = 0 and at xsi = 0
		Matrix sfx = shapeFunction(xsi, 0);
		Matrix jmx = jacobianMatrix(points, vn, sfx, thickness);
		double jx = jacobian(jmx);
		// b is taken at the sample point itself, bp[0] at (xsi,0) and bp[1] at (0,eta); the bp
		// matrices feed the terms weighted by elasticity entries (3,3) and (4,4).
		Matrix[] bp = new Matrix[2];
		bp[0] = strainMatrix1(sfx, jmx, jx, dm);

		Matrix sfe = shapeFunction(0, eta);
		Matrix jme = jacobianMatrix(points, vn, sfe, thickness);
		bp[1] = strainMatrix1(sfe, jme, jacobian(jme), dm);

		// t sends (a,b,c) to (b,-a,0); multiplying s, st and w by it swaps their first two
		// components with a sign change and zeroes the third, which afterwards gets only the cs
		// term.
		Matrix t = new DefaultMatrix(3);
		t.set(0, 1, 1);
		t.set(1, 0, -1);

		Matrix tt = t.transposition();

		Matrix sm = new DefaultMatrix(24);

		double cw = thickness * thickness / 6;
		// cs goes on a node's own third-component diagonal and csn = -cs/3 on each of its three
		// other node pairs, so each node's row of these terms sums to cs - 3*cs/3 = 0.
		double cs = 0.001 * thickness * thickness * elasticity.get(3, 3);
		double csn = -cs / 3;

		// For each node pair (i,j), r couples the first three DOFs of both nodes, s and st couple
		// the first three with the last three, and w couples the last three.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				Matrix r = new DefaultMatrix(3);
				Matrix s = new DefaultMatrix(3);
				Matrix st = new DefaultMatrix(3);

				for (int m = 0; m < 2; m++) {
					for (int n = 0; n < 2; n++) {
						r.add(m, n, b.get(m, i) * elasticity.get(m, n)
								* b.get(n, j) + b.get(1 - m, i)
								* elasticity.get(2, 2) * b.get(1 - n, j));
					}

					// For m = 0 this uses elasticity(4,4) with bp[1]; for m = 1 it uses
					// elasticity(3,3) with bp[0].
					double e44 = elasticity.get(4 - m, 4 - m);

					r.add(m, m, bp[1 - m].get(2, i) * e44 * bp[1 - m].get(2, j));
					r.set(m, 2, bp[1 - m].get(2, i) * e44 * bp[1 - m].get(m, j));
					r.set(2, m, bp[1 - m].get(m, i) * e44 * bp[1 - m].get(2, j));

					s.set(m, m, bp[1 - m].get(2, i) * e44 * bp[1 - m].get(3, j));
					s.set(2, m, bp[1 - m].get(m, i) * e44 * bp[1 - m].get(3, j));

					st.set(m, m, bp[1 - m].get(3, i) * e44 * bp[1 - m].get(2, j));
					st.set(m, 2, bp[1 - m].get(3, i) * e44 * bp[1 - m].get(m, j));
				}

				r.set(2, 2, bp[0].get(1, i) * elasticity.get(3, 3)
						* bp[0].get(1, j) + bp[1].get(0, i)
						* elasticity.get(4, 4) * bp[1].get(0, j));

				// w starts as a copy of r so it gets the two extra row-3 terms below while r stays
				// unchanged for rg.
				Matrix w = (DefaultMatrix) r.clone();

				w.add(0, 0, 3 * bp[1].get(3, i) * elasticity.get(4, 4)
						* bp[1].get(3, j));
				w.add(1, 1, 3 * bp[0].get(3, i) * elasticity.get(3, 3)
						* bp[0].get(3, j));

				Matrix s1 = DefaultMatrix.mul(s, t);
				Matrix st1 = DefaultMatrix.mul(tt, st);
				Matrix w1 = DefaultMatrix.mul(DefaultMatrix.mul(tt, w), t);

				if (i == j) {
					w1.add(2, 2, cs);
				} else {
					w1.add(2, 2, csn);
				}

				// dm * X * dmt turns each block to global axes before scaling: rg by 2, sg and stg
				// by thickness, and wg by thickness^2/6.
				Matrix rg = DefaultMatrix.mul(DefaultMatrix.mul(dm, r), dmt);
				Matrix sg = DefaultMatrix.mul(DefaultMatrix.mul(dm, s1), dmt);
				Matrix stg = DefaultMatrix.mul(DefaultMatrix.mul(dm, st1), dmt);
				Matrix wg = DefaultMatrix.mul(DefaultMatrix.mul(dm, w1), dmt);

				rg.mul(2);
				sg.mul(thickness);
				stg.mul(thickness);
				wg.mul(cw);

				// Node i's rows start at 6*i and node j's columns at 6*j; the offset 3 selects the
				// second triple of DOFs.
				for (int m = 0; m < 3; m++) {
					for (int n = 0; n < 3; n++) {
						sm.set(6 * i + m, 6 * j + n, rg.get(m, n));
						sm.set(6 * i + m, 6 * j + 3 + n, sg.get(m, n));

						sm.set(6 * i + 3 + m, 6 * j + n, stg.get(m, n));
						sm.set(6 * i + 3 + m, 6 * j + 3 + n, wg.get(m, n));
					}
				}
			}
		}

		// Scaling by |det| keeps the contribution positive even when the node order gives a
		// negative Jacobian.
		sm.mul(Math.abs(det));

		return sm;
	}

	/**
	 * Evaluated at the corners listed in XSI and ETA, giving one Strain per node in node order.
	 */
	public Strain[] strain(Point3D[] points, Vector3DR[] vectors, double zeta,
			double thickness) {
		return strain(points, vectors, XSI, ETA, zeta, thickness);
	}

	public Stress[] stress(Point3D[] points, Vector3DR[] vectors,
			Matrix elasticity, double zeta, double thickness) {
		return stress(points, vectors, elasticity, XSI, ETA, zeta, thickness);
	}

	public Matrix shapeFunctionMatrix(Point3D[] points, double density) {
		// The thickness defaults to 1.
		return shapeFunctionMatrix(points, density, 1);
	}

	public Matrix shapeFunctionMatrix(Point3D[] points, double density,
			double thickness) {
		Matrix m = new DefaultMatrix(4);

		for (int i = 0; i < 4; i++) {
			// Uses the same four sample points as stiffnessMatrix (i/2%2 equals i/2 for i < 4);
			// the result is 4x4, with one row and column per node.
			m.add(shapeFunctionMatrix(points, GX2[i % 2], GX2[i / 2 % 2],
					density, thickness));
		}

		return m;
	}

	public Matrix gradMatrix(Point3D[] points, double density) {
		return gradMatrix(points, density, 1);
	}

	public Matrix gradMatrix(Point3D[] points, double density, double thickness) {
		Matrix m = new DefaultMatrix(4);

		for (int i = 0; i < 4; i++) {
			m.add(gradMatrix(points, GX2[i % 2], GX2[i / 2 % 2], density,
					thickness));
		}

		return m;
	}

	@Override
	public boolean equals(Object o) {
		// Only QuadElement1 instances, subclasses included, can be equal; the remaining comparison
		// is left to super.
		if (o instanceof QuadElement1) {
			return super.equals(o);
		}

		return false;
	}
}
