/*
 * Models a linear four-node tetrahedron whose shape functions are barycentric coordinates, so the
 * gradients and the strain are constant over the element. jacobian gives the signed triple product
 * of the edges from node 0. That value feeds volume, grad, the mass matrix and the node-by-node
 * matrices, which take its absolute value wherever a size is needed. grad turns the points into
 * the four shape-function gradients, and the inherited strainMatrix builds from them the strain
 * matrix used by stiffness, strain and stress. Faces are returned wound outward when the jacobian
 * is positive.
 */
package fem.element;

import fem.ElementBorder;
import fem.border.TriangleBorder1;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;
import figure.Vector3D;

public class TetraElement1 extends AbstractSolidElement {
	public static final String ELEMENT_NAME = "TetraElement1";

	public static final int NODE_COUNT = 4;

	public static final int BORDER_COUNT = 4;

	/**
	 * Scales the jacobian, a parallelepiped volume, down to the tetrahedron volume.
	 */
	protected static double V_COEF = 1 / 6d;

	public TetraElement1(int id, int materialId, int n0, int n1, int n2, int n3) {
		super(id, materialId);

		nodes = new int[NODE_COUNT];

		nodes[0] = n0;
		nodes[1] = n1;
		nodes[2] = n2;
		nodes[3] = n3;
	}

	public TetraElement1(int id, int materialId, int[] nodes) {
		this(id, materialId, nodes[0], nodes[1], nodes[2], nodes[3]);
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
	 * Each face omits one node (3, 2, 0, 1 in turn). It is wound so that, for a positive jacobian,
	 * its right-hand normal points away from that node: with p0 at the origin and p1, p2, p3 on
	 * the unit axes, face 0 has normal (p2-p0)x(p1-p0) = (0,0,-1). Other indexes give null.
	 */
	public ElementBorder border(int id, int index) {
		switch (index) {
		case 0:
			return new TriangleBorder1(id, nodes[0], nodes[2], nodes[1]);
		case 1:
			return new TriangleBorder1(id, nodes[0], nodes[1], nodes[3]);
		case 2:
			return new TriangleBorder1(id, nodes[1], nodes[2], nodes[3]);
		case 3:
			return new TriangleBorder1(id, nodes[2], nodes[0], nodes[3]);
		}

		return null;
	}

	/**
	 * For each node, the three edges to the other nodes, taken in cyclic order, are passed to
	 * Vector3D.angle.
	 */
	public double[] angle(Point3D[] points) {
		double[] a = new double[NODE_COUNT];

		for (int i = 0; i < NODE_COUNT; i++) {
			Vector3D v0 = new Vector3D(points[i], points[(i + 1) % 4]);
			Vector3D v1 = new Vector3D(points[i], points[(i + 2) % 4]);
			Vector3D v2 = new Vector3D(points[i], points[(i + 3) % 4]);

			a[i] = Vector3D.angle(v0, v1, v2);
		}

		return a;
	}

	public double volume(Point3D[] points) {
		return V_COEF * jacobian(points);
	}

	/**
	 * Determinant of the edges p1-p0, p2-p0 and p3-p0, expanded along their x components. For the
	 * unit-axis tetrahedron it is 1, giving a volume of 1/6; swapping two nodes flips the sign.
	 */
	public double jacobian(Point3D[] points) {
		double m0 = (points[2].y - points[0].y) * (points[3].z - points[0].z)
				- (points[3].y - points[0].y) * (points[2].z - points[0].z);
		double m1 = (points[3].y - points[0].y) * (points[1].z - points[0].z)
				- (points[1].y - points[0].y) * (points[3].z - points[0].z);
		double m2 = (points[1].y - points[0].y) * (points[2].z - points[0].z)
				- (points[2].y - points[0].y) * (points[1].z - points[0].z);

		return (points[1].x - points[0].x) * m0 + (points[2].x - points[0].x)
				* m1 + (points[3].x - points[0].x) * m2;
	}

	/**
	 * Column 0 holds the values and columns 1-3 the constant derivatives with respect to xsi, eta
	 * and zeta; the arguments affect column 0 only.
	 */
	public Matrix shapeFunction(double xsi, double eta, double zeta) {
		Matrix sf = new DefaultMatrix(NODE_COUNT, NODE_COUNT);

		sf.set(0, 0, 1 - xsi - eta - zeta);
		sf.set(1, 0, xsi);
		sf.set(2, 0, eta);
		sf.set(3, 0, zeta);

		sf.set(0, 1, -1);
		sf.set(1, 1, 1);

		sf.set(0, 2, -1);
		sf.set(2, 2, 1);

		sf.set(0, 3, -1);
		sf.set(3, 3, 1);

		return sf;
	}

	protected Vector3D[] grad(Point3D[] points, double jacobian) {
		// A zero jacobian (flat tetrahedron) makes c infinite, and the gradients infinite or NaN,
		// instead of throwing.
		double c = 1 / jacobian;

		Vector3D[] grad = new Vector3D[4];

		for (int i = 0; i < NODE_COUNT; i++) {
			// sign alternates with the node's position in the cyclic order
			c = -c;

			int i0 = (i + 1) % NODE_COUNT;
			int i1 = (i + 2) % NODE_COUNT;
			int i2 = (i + 3) % NODE_COUNT;

			// Each gradient is (p_i1 - p_i0) x (p_i2 - p_i0) times c. For the unit-axis
			// tetrahedron, node 0 gives -(1,1,1), the gradient of 1-x-y-z, and node 1 gives
			// (1,0,0).
			double x = c
					* ((points[i1].y - points[i0].y)
							* (points[i2].z - points[i0].z) - (points[i2].y - points[i0].y)
							* (points[i1].z - points[i0].z));
			double y = c
					* ((points[i1].z - points[i0].z)
							* (points[i2].x - points[i0].x) - (points[i2].z - points[i0].z)
							* (points[i1].x - points[i0].x));
			double z = c
					* ((points[i1].x - points[i0].x)
							* (points[i2].y - points[i0].y) - (points[i2].x - points[i0].x)
							* (points[i1].y - points[i0].y));

			grad[i] = new Vector3D(x, y, z);
		}

		return grad;
	}

	public Matrix strainMatrix(Point3D[] points, double jacobian) {
		return strainMatrix(grad(points, jacobian));
	}

	public Matrix massMatrix(Point3D[] points, double density) {
		final int size = 3 * NODE_COUNT;
		Matrix m = new DefaultMatrix(size);

		for (int i = 0; i < size; i += 3) {
			m.set(i, i, 1);
			m.set(i + 1, i + 1, 1);
			m.set(i + 2, i + 2, 1);

			// Consistent mass: 1 on the diagonal and 0.5 between different nodes in the same
			// direction. Per direction the sum is 4*1 + 12*0.5 = 10, and 10 * density * |jacobian| /
			// 60 = density * volume.
			double c = 0.5;

			// Only j > i is visited and each entry is mirrored, which keeps the matrix symmetric.
			for (int j = i + 3; j < size; j += 3) {
				m.set(i, j, c);
				m.set(i + 1, j + 1, c);
				m.set(i + 2, j + 2, c);

				m.set(j, i, c);
				m.set(j + 1, i + 1, c);
				m.set(j + 2, i + 2, c);
			}
		}

		m.mul(density * Math.abs(jacobian(points)) / 60);

		return m;
	}

	public Matrix stiffnessMatrix(Point3D[] points, Matrix elasticity) {
		// K = B^T * D * B * volume is exact because B is constant; |jacobian| keeps the volume
		// positive for either node orientation.
		double jacobian = jacobian(points);

		Matrix sm = strainMatrix(points, jacobian);

		Matrix sm1 = DefaultMatrix.mul(sm.transposition(), elasticity);

		sm1 = DefaultMatrix.mul(sm1, sm);

		sm1.mul(V_COEF * Math.abs(jacobian));

		return sm1;
	}

	public Strain[] strain(Point3D[] points, Vector3D[] disp) {
		Vector s = toVector(disp);
		double j = jacobian(points);

		Vector v0 = s.mul(strainMatrix(points, j));

		// One constant strain for all four nodes, each node holding its own object.
		return new Strain[] { new Strain(v0), new Strain(v0), new Strain(v0), new Strain(v0) };
	}

	public Stress[] stress(Point3D[] points, Vector3D[] vectors,
			Matrix elasticity) {
		Vector v = toVector(vectors).mul(
				strainMatrix(points, jacobian(points)));

		// Unlike strain, the four entries are one shared Stress object, so a change to one shows
		// in all.
		Stress s = new Stress(v.mul(elasticity));

		return new Stress[] { s, s, s, s };
	}

	public Matrix shapeFunctionMatrix(Point3D[] points, double density) {
		Matrix m = new DefaultMatrix(NODE_COUNT);

		double jacobian = jacobian(points);

		// d = density*volume/10 on the diagonal and half that off it; the 16 entries sum to 4d +
		// 12*d/2 = 10d = density*volume.
		double d = 0.1 * V_COEF * density * Math.abs(jacobian);

		for (int i = 0; i < NODE_COUNT; i++) {
			m.set(i, i, d);

			for (int j = i + 1; j < NODE_COUNT; j++) {
				m.set(i, j, 0.5 * d);

				m.set(j, i, 0.5 * d);
			}
		}

		return m;
	}

	public Matrix gradMatrix(Point3D[] points, double density) {
		Matrix m = new DefaultMatrix(NODE_COUNT);

		double jacobian = jacobian(points);

		Vector3D[] v = grad(points, jacobian);

		// Entry (i,j) is density*volume*(grad_i . grad_j). The shape functions sum to 1, so their
		// gradients sum to zero and each row of the result sums to zero.
		final double c = V_COEF * density * Math.abs(jacobian);
		for (int i = 0; i < NODE_COUNT; i++) {
			for (int j = 0; j < NODE_COUNT; j++) {
				m.set(i, j, c * v[i].dotProduct(v[j]));
			}
		}

		return m;
	}

	@Override
	public boolean equals(Object o) {
		// Only TetraElement1 instances, subclasses included, can be equal; the remaining
		// comparison is left to super.
		if (o instanceof TetraElement1) {
			return super.equals(o);
		}

		return false;
	}
}
