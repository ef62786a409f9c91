/*
 * Common math for shell elements addressed by in-plane natural coordinates (r, s) and a thickness
 * coordinate. Subclasses supply shapeFunction, whose row i holds N, dN/dr and dN/ds for node i,
 * and normalVector. From these the class builds the Jacobian, its determinant and a rotated
 * inverse. It then derives shape-function gradients, shape-product and gradient-product matrices
 * and the strain matrix. Strain and stress at the nodes are computed from six values per node and
 * rotated with a tensor built from the transposed direction matrix, and overloads without a
 * thickness use 1.0.
 */
package fem.element;

import fem.Material;
import fem.Node;
import fem.ShellElement;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Tensor3D;
import figure.Vector;
import figure.Vector3D;
import figure.Vector3DR;

public abstract class AbstractShellElement extends AbstractElement implements
		ShellElement {

	protected int param;

	protected AbstractShellElement(int label, int material, int param) {
		super(label, material);
		this.param = param;
	}

	@Override
	public int getParam() {
		return param;
	}

	@Override
	public void setParam(int param) {
		this.param = param;
	}

	@Override
	public int borderCount() {
		return 2;
	}

	/**
	 * Corner angle at each node between the edges to its next and previous neighbours, wrapping
	 * with modulo: with four nodes, node 0 uses nodes 1 and 3.
	 */
	@Override
	public double[] angle(final Point3D[] node) {
		final int nc = nodeCount();
		double[] ans = new double[nc];
		for (int i = 0; i < nc; i++) {
			Vector3D v1 = new Vector3D(node[i], node[(i + 1) % nc]);
			Vector3D v2 = new Vector3D(node[i], node[(i + nc - 1) % nc]);
			ans[i] = Vector3D.angle(v1, v2);
		}
		return ans;
	}

	/**
	 * 方向行列をつくる。
	 * 
	 * @param node
	 *            節点座標
	 * @return 方向行列
	 */
	public Matrix dirMatrix(final Point3D[] node) {
		// k is the element normal, j is normalized and perpendicular to k and to the edge from
		// node 0 to node 1, and i = j × k lies along that edge; each axis becomes one column of
		// the result.
		Vector3D k = normalVector(node);
		Vector3D j = k.crossProduct(new Vector3D(node[0], node[1]));
		j.normalize();
		Vector3D i = j.crossProduct(k);
		Matrix ans = new DefaultMatrix(3);
		ans.set(0, 0, i.x);
		ans.set(0, 1, j.x);
		ans.set(0, 2, k.x);
		ans.set(1, 0, i.y);
		ans.set(1, 1, j.y);
		ans.set(1, 2, k.y);
		ans.set(2, 0, i.z);
		ans.set(2, 1, j.z);
		ans.set(2, 2, k.z);
		return ans;
	}

	/**
	 * Rows 0 and 1 sum dN/dr and dN/ds times the node coordinates; row 2 is half the thickness
	 * times the single normal, the same for every node.
	 */
	protected Matrix jacobianMatrix(Point3D[] node, Vector3D dir,
			Matrix shape, double t) {
		Matrix ans = new DefaultMatrix(3);
		final int nc = nodeCount();
		for (int i = 0; i < nc; i++) {
			double dni = shape.get(i, 1);
			double dnj = shape.get(i, 2);
			ans.add(0, 0, dni * node[i].x);
			ans.add(0, 1, dni * node[i].y);
			ans.add(0, 2, dni * node[i].z);
			ans.add(1, 0, dnj * node[i].x);
			ans.add(1, 1, dnj * node[i].y);
			ans.add(1, 2, dnj * node[i].z);
		}
		double ti = 0.5 * t;
		ans.add(2, 0, ti * dir.x);
		ans.add(2, 1, ti * dir.y);
		ans.add(2, 2, ti * dir.z);
		return ans;
	}

	/**
	 * Here the thickness row weights each node's own direction by N_i and half the thickness, so
	 * it varies over the element.
	 */
	protected Matrix jacobianMatrix(Point3D[] node, Vector3D[] dir,
			Matrix shape, double t) {
		Matrix ans = new DefaultMatrix(3);
		final int nc = nodeCount();
		for (int i = 0; i < nc; i++) {
			double dni = shape.get(i, 1);
			double dnj = shape.get(i, 2);
			double ti = 0.5 * t * shape.get(i, 0);
			// dx/dr, dy/dr, dz/dr
			ans.add(0, 0, dni * node[i].x);
			ans.add(0, 1, dni * node[i].y);
			ans.add(0, 2, dni * node[i].z);
			// dx/ds, dy/ds, dz/ds
			ans.add(1, 0, dnj * node[i].x);
			ans.add(1, 1, dnj * node[i].y);
			ans.add(1, 2, dnj * node[i].z);
			// dx/dt, dy/dt, dz/dt
			ans.add(2, 0, ti * dir[i].x);
			ans.add(2, 1, ti * dir[i].y);
			ans.add(2, 2, ti * dir[i].z);
		}
		return ans;
	}

	/**
	 * ヤゴビ行列式を計算する。
	 * 
	 * @param jacob
	 *            ヤゴビ行列
	 * @return ヤゴビ行列式
	 */
	protected double jacobian(Matrix jacob) {
		// Cofactor expansion along row 0, with j11 to j13 as the row-0 cofactors.
		double j11 = jacob.get(1, 1) * jacob.get(2, 2) - jacob.get(1, 2)
				* jacob.get(2, 1);
		double j12 = jacob.get(1, 2) * jacob.get(2, 0) - jacob.get(1, 0)
				* jacob.get(2, 2);
		double j13 = jacob.get(1, 0) * jacob.get(2, 1) - jacob.get(1, 1)
				* jacob.get(2, 0);
		return jacob.get(0, 0) * j11 + jacob.get(0, 1) * j12 + jacob.get(0, 2)
				* j13;
	}

	/**
	 * ヤゴビ逆行列を計算する。
	 * 
	 * @param jacob
	 *            ヤゴビ行列
	 * @param jacobian
	 *            ヤゴビ行列式
	 * @param dir
	 *            方向行列
	 * @return ヤゴビ逆行列
	 */
	protected Matrix jacobInv(Matrix jacob, double jacobian, Matrix dir) {
		Matrix ans = new DefaultMatrix(3, 3);
		// A singular Jacobian yields an all-zero matrix instead of dividing by zero, which zeroes
		// every gradient and strain term built from it.
		if (jacobian == 0) {
			return ans;
		}
		double inv = 1.0 / jacobian;
		// j(a+1)(b+1) is the cofactor of entry (a, b), so dividing it by the determinant gives
		// entry (b, a) of the inverse Jacobian.
		double j11 = jacob.get(1, 1) * jacob.get(2, 2) - jacob.get(1, 2)
				* jacob.get(2, 1);
		double j12 = jacob.get(1, 2) * jacob.get(2, 0) - jacob.get(1, 0)
				* jacob.get(2, 2);
		double j13 = jacob.get(1, 0) * jacob.get(2, 1) - jacob.get(1, 1)
				* jacob.get(2, 0);
		double j21 = jacob.get(2, 1) * jacob.get(0, 2) - jacob.get(2, 2)
				* jacob.get(0, 1);
		double j22 = jacob.get(2, 2) * jacob.get(0, 0) - jacob.get(2, 0)
				* jacob.get(0, 2);
		double j23 = jacob.get(2, 0) * jacob.get(0, 1) - jacob.get(2, 1)
				* jacob.get(0, 0);
		double j31 = jacob.get(0, 1) * jacob.get(1, 2) - jacob.get(0, 2)
				* jacob.get(1, 1);
		double j32 = jacob.get(0, 2) * jacob.get(1, 0) - jacob.get(0, 0)
				* jacob.get(1, 2);
		double j33 = jacob.get(0, 0) * jacob.get(1, 1) - jacob.get(0, 1)
				* jacob.get(1, 0);
		// Entry (a, b) is column a of dir dotted with column b of the inverse, which gives dir
		// transposed times the inverse Jacobian; entries (0, 2) and (1, 2) are never set and stay
		// zero.
		ans.set(0, 0,
				inv
						* (dir.get(0, 0) * j11 + dir.get(1, 0) * j12 + dir
								.get(2, 0) * j13));
		ans.set(0, 1,
				inv
						* (dir.get(0, 0) * j21 + dir.get(1, 0) * j22 + dir
								.get(2, 0) * j23));
		ans.set(1, 0,
				inv
						* (dir.get(0, 1) * j11 + dir.get(1, 1) * j12 + dir
								.get(2, 1) * j13));
		ans.set(1, 1,
				inv
						* (dir.get(0, 1) * j21 + dir.get(1, 1) * j22 + dir
								.get(2, 1) * j23));
		ans.set(2, 0,
				inv
						* (dir.get(0, 2) * j11 + dir.get(1, 2) * j12 + dir
								.get(2, 2) * j13));
		ans.set(2, 1,
				inv
						* (dir.get(0, 2) * j21 + dir.get(1, 2) * j22 + dir
								.get(2, 2) * j23));
		ans.set(2, 2,
				inv
						* (dir.get(0, 2) * j31 + dir.get(1, 2) * j32 + dir
								.get(2, 2) * j33));
		return ans;
	}

	@Override
	public Matrix massMatrix(final Point3D[] node, Material mat) {
		// Without a thickness argument the element is given unit thickness.
		return massMatrix(node, mat.density, 1.0d);
	}

	@Override
	public Matrix massMatrix(final Point3D[] node, double density) {
		return massMatrix(node, density, 1.0d);
	}

	@Override
	public Matrix massMatrix(final Point3D[] node, Material mat, double thickness) {
		return massMatrix(node, mat.density, thickness);
	}

	@Override
	public Matrix stiffnessMatrix(final Point3D[] node, Material mat) {
		return stiffnessMatrix(node, mat.matrix(), 1.0d);
	}

	@Override
	public Matrix stiffnessMatrix(final Point3D[] node, final Matrix mat) {
		return stiffnessMatrix(node, mat, 1.0d);
	}

	@Override
	public Matrix stiffnessMatrix(final Point3D[] node, Material mat,
			double thickness) {
		return stiffnessMatrix(node, mat.matrix(), thickness);
	}

	/**
	 * Builds the shape data and the single-normal Jacobian at (r, s, t) before delegating.
	 */
	protected double[][] grad(Point3D[] node, double r, double s, double t) {
		Matrix gN = shapeFunction(r, s);
		Vector3D normal = normalVector(node);
		Matrix jacob = jacobianMatrix(node, normal, gN, t);
		double jacobian = jacobian(jacob);
		return grad(node, jacob, jacobian, gN, t);
	}

	protected double[][] grad(final Point3D[] node, final Matrix jacob,
			final double m, final Matrix gN, final double t) {
		final int nc = nodeCount();
		// The inverse is premultiplied by the transposed direction matrix, so the gradients come
		// out in the element's local axes.
		Matrix jacobInv = jacobInv(jacob, m, dirMatrix(node));
		double[][] ans = new double[nc][3];
		// Row i applies the rotated inverse to (dN/dr, dN/ds, 0.5·t·N) for node i.
		for (int i = 0; i < nc; i++) {
			double dni = gN.get(i, 1);
			double dnj = gN.get(i, 2);
			double ti = 0.5 * t * gN.get(i, 0);
			for (int j = 0; j < 3; j++) {
				ans[i][j] = jacobInv.get(j, 0) * dni + jacobInv.get(j, 1)
						* dnj + jacobInv.get(j, 2) * ti;
			}
		}
		return ans;
	}

	/**
	 * 形状関数の積に係数とヤコビアンを掛けた行列を生成する。
	 * 
	 * @return 節点数×節点数の行列
	 */
	protected Matrix shapeFunctionMatrix(Point3D[] node, double r, double s,
			double c, double t) {
		Matrix shape = shapeFunction(r, s);
		Vector3D normal = normalVector(node);
		Matrix jacob = jacobianMatrix(node, normal, shape, t);
		double jacobian = jacobian(jacob);
		final int nc = nodeCount();
		Matrix ans = new DefaultMatrix(nc);
		// Each entry is c·|det J|·N_i·N_j, giving a symmetric nc×nc matrix at this one point; the
		// absolute value makes the sign independent of node ordering.
		final double rc = c * Math.abs(jacobian);
		for (int i = 0; i < nc; i++) {
			for (int j = 0; j < nc; j++) {
				ans.set(i, j, rc * shape.get(i, 0) * shape.get(j, 0));
			}
		}
		return ans;
	}

	protected Matrix gradMatrix(Point3D[] node, double r, double s, double c, double t) {
		Matrix shape = shapeFunction(r, s);
		Vector3D normal = normalVector(node);
		Matrix jacob = jacobianMatrix(node, normal, shape, t);
		double jacobian = jacobian(jacob);
		double[][] grad = grad(node, jacob, jacobian, shape, t);
		final int nc = nodeCount();
		Matrix ans = new DefaultMatrix(nc);
		final double rc = c * Math.abs(jacobian);
		for (int i = 0; i < nc; i++) {
			for (int j = 0; j < nc; j++) {
				// Dot product of the local gradients of shape functions i and j.
				double temp = grad[i][0] * grad[j][0] + grad[i][1]
						* grad[j][1] + grad[i][2] * grad[j][2];
				ans.set(i, j, rc * temp);
			}
		}
		return ans;
	}

	/**
	 * ひずみマトリクスをつくる。
	 * 
	 * @return ひずみマトリクス
	 */
	protected Matrix strainMatrix1(final Matrix shape, final Matrix jacob,
			double jacobian, final Matrix dir) {
		// Rows 0 to 2 apply the first two inverse columns to dN/dr and dN/ds; row 3 is the
		// thickness term jacobInv(2,2)·N_i.
		final int nc = nodeCount();
		Matrix ans = new DefaultMatrix(4, nc);
		Matrix jacobInv = jacobInv(jacob, jacobian, dir);
		for (int i = 0; i < nc; i++) {
			ans.set(0, i, jacobInv.get(0, 0) * shape.get(i, 1) + jacobInv.get(0, 1)
					* shape.get(i, 2));
			ans.set(1, i, jacobInv.get(1, 0) * shape.get(i, 1) + jacobInv.get(1, 1)
					* shape.get(i, 2));
			ans.set(2, i, jacobInv.get(2, 0) * shape.get(i, 1) + jacobInv.get(2, 1)
					* shape.get(i, 2));
			ans.set(3, i, jacobInv.get(2, 2) * shape.get(i, 0));
		}
		return ans;
	}

	protected Matrix strainMatrix(final Matrix shape, final Matrix jacob,
			double jacobian, final Matrix dir, final Matrix dirT, double t, double s) {
		// Block-diagonal 6×6 transform that applies dirT to a node's three translations and,
		// separately, to its three rotations.
		Matrix tMatrix = new DefaultMatrix(6, 6);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				double temp = dirT.get(i, j);
				tMatrix.set(i, j, temp);
				tMatrix.set(i + 3, j + 3, temp);
			}
		}
		Matrix strainMatrix1 = strainMatrix1(shape, jacob, jacobian, dir);
		final int nc = nodeCount();
		Matrix ans = new DefaultMatrix(5, 6 * nc);
		// Half the thickness times the thickness coordinate s, which scales the rotation terms: t
		// = 0.2 and s = 1 give 0.1.
		final double sc = 0.5 * t * s;
		for (int i = 0; i < nc; i++) {
			// Rows are εx, εy, γxy, γyz and γzx; columns are the node's local u, v, w, θx, θy and
			// θz, and column 5 (θz) stays zero.
			Matrix temp = new DefaultMatrix(5, 6);
			temp.set(0, 0, strainMatrix1.get(0, i));
			temp.set(0, 4, sc * strainMatrix1.get(0, i));
			temp.set(1, 1, strainMatrix1.get(1, i));
			temp.set(1, 3, -sc * strainMatrix1.get(1, i));
			temp.set(2, 0, strainMatrix1.get(1, i));
			temp.set(2, 1, strainMatrix1.get(0, i));
			temp.set(2, 3, -sc * strainMatrix1.get(0, i));
			temp.set(2, 4, sc * strainMatrix1.get(1, i));
			temp.set(3, 1, strainMatrix1.get(2, i));
			temp.set(3, 2, strainMatrix1.get(1, i));
			temp.set(3, 3, -0.5 * t * strainMatrix1.get(3, i) - sc
					* strainMatrix1.get(2, i));
			temp.set(4, 0, strainMatrix1.get(2, i));
			temp.set(4, 2, strainMatrix1.get(0, i));
			temp.set(4, 4, 0.5 * t * strainMatrix1.get(3, i) + sc
					* strainMatrix1.get(2, i));
			// After the transform the block acts on global nodal values; it is copied into columns
			// 6i to 6i+5, so node 2 fills 12 to 17.
			Matrix tempT = DefaultMatrix.mul(temp, tMatrix);
			for (int j = 0; j < 5; j++) {
				for (int k = 0; k < 6; k++) {
					ans.set(j, 6 * i + k, tempT.get(j, k));
				}
			}
		}
		return ans;
	}

	protected Vector strain(final Point3D[] node, final Vector3DR[] dis, final Vector3D normal,
			final Matrix dir, final Matrix dirT, double t, double r, double s, double u) {
		Matrix shape = shapeFunction(r, s);
		Matrix jacob = jacobianMatrix(node, normal, shape, t);
		double jacobian = jacobian(jacob);
		Matrix strainMatrix = strainMatrix(shape, jacob, jacobian, dir, dirT, t, u);
		// Flattens the six values per node and multiplies them by the strain matrix, giving the
		// five components that toStrain reads.
		return toVector(dis).mul(strainMatrix);
	}

	/**
	 * Evaluates strain at each node's (r[i], s[i]) at thickness coordinate u, so r and s need at
	 * least nodeCount() entries; the single-point overload takes t before r and s.
	 */
	protected Strain[] strain(Point3D[] node, final Vector3DR[] dis, double[] r,
			double[] s, double u, double t) {
		final int nc = nodeCount();
		Vector3D normal = normalVector(node);
		Matrix dir = dirMatrix(node);
		Matrix dirT = dir.transposition();
		Tensor3D rot = new Tensor3D(dirT);
		Strain[] ans = new Strain[nc];
		for (int i = 0; i < nc; i++) {
			ans[i] = toStrain(strain(node, dis, normal, dir, dirT, t, r[i], s[i], u));
			ans[i].rotate(rot);
		}
		return ans;
	}

	protected Stress[] stress(final Point3D[] node, final Vector3DR[] dis,
			final Matrix matrix, double[] r, double[] s, double u, double t) {
		final int nc = nodeCount();
		Vector3D normal = normalVector(node);
		Matrix dir = dirMatrix(node);
		Matrix dirT = dir.transposition();
		Tensor3D rot = new Tensor3D(dirT);
		Stress[] ans = new Stress[nc];
		for (int i = 0; i < nc; i++) {
			// Local strain times the material matrix gives the five stress components, which are
			// rotated the same way as the strains.
			ans[i] = toStress(
					strain(node, dis, normal, dir, dirT, t, r[i], s[i], u).mul(
							matrix));
			ans[i].rotate(rot);
		}
		return ans;
	}

	public Stress[] stress(final Point3D[] node, final Vector3DR[] dis,
			Material mat, double r, double t) {
		// Substitutes the material's matrix for the Material itself.
		return stress(node, dis, mat.matrix(), r, t);
	}

	protected Strain toStrain(Vector m) {
		// Shear entries are halved to turn engineering shear strains into tensor components, and
		// the through-thickness normal strain is 0.
		return new Strain(m.get(0), m.get(1), 0.0d, 0.5 * m.get(2), 0.5 * m.get(3),
				0.5 * m.get(4));
	}

	protected Stress toStress(Vector m) {
		// Unlike toStrain, shear values pass through unchanged, and the through-thickness normal
		// stress is 0.
		return new Stress(m.get(0), m.get(1), 0.0d, m.get(2), m.get(3), m.get(4));
	}

	@Override
	public String toString() {
		// Tab-separated record of element name, label, material, param and the node indices held
		// by this element.
		StringBuilder buf = new StringBuilder(getName());
		buf.append('\t');
		buf.append(label);
		buf.append('\t');
		buf.append(material);
		buf.append('\t');
		buf.append(param);
		final int nc = nodeCount();
		for (int i = 0; i < nc; i++) {
			buf.append('\t');
			buf.append(nodes[i]);
		}
		return buf.toString();
	}

	@Override
	public String toString(int material, Node[] node) {
		return toString(material, param, node);
	}

	@Override
	public String toString(int material, int param, Node[] node) {
		// Same layout with the given material and param, but each node is written as
		// node[i].label(), so node must list this element's nodes in order.
		StringBuilder buf = new StringBuilder(getName());
		buf.append('\t');
		buf.append(label);
		buf.append('\t');
		buf.append(material);
		buf.append('\t');
		buf.append(param);
		final int nc = nodeCount();
		for (int i = 0; i < nc; i++) {
			buf.append('\t');
			buf.append(node[i].label());
		}
		return buf.toString();
	}

}
