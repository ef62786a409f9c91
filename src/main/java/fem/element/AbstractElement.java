/*
 * Shared base for finite elements that holds a label and a material index. Its Material overloads
 * pass the concrete element's overloads the density, the material matrix, cv or the heat
 * conductivity. It also flattens per-node displacements into one vector in node order. Node
 * indices live in the inherited nodes array, which copyElement duplicates, and equality and
 * hashing combine label, material and that array.
 */
package fem.element;

import fem.AbstractNodes;
import fem.Element;
import fem.ElementBorder;
import fem.Material;

import figure.Matrix;
import figure.Point3D;
import figure.Vector;
import figure.Vector3D;
import figure.Vector3DR;

import java.util.Arrays;

public abstract class AbstractElement extends AbstractNodes implements
		Cloneable, Element {

	protected int label;
	protected int material;

	protected AbstractElement(int label, int material) {
		this.label = label;
		this.material = material;
	}

	public abstract String getName();

	@Override
	public int label() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	@Override
	public int getMaterial() {
		return material;
	}

	@Override
	public void setMaterial(int material) {
		this.material = material;
	}

	@Override
	public ElementBorder[] borders(int nearElem) {
		int len = borderCount();
		ElementBorder[] borders = new ElementBorder[len];
		for (int i = 0; i < len; i++)
			borders[i] = border(nearElem, i);
		return borders;
	}

	/**
	 * Packs three translations per node in node order, so node i fills entries 3i to 3i+2; node 2
	 * uses 6, 7 and 8. dis needs at least nodeCount() entries.
	 */
	protected Vector toVector(Vector3D[] dis) {
		final int nc = nodeCount();
		Vector ans = new Vector(3 * nc);
		for (int i = 0; i < nc; i++) {
			int idx = 3 * i;
			ans.set(idx, dis[i].x);
			ans.set(idx + 1, dis[i].y);
			ans.set(idx + 2, dis[i].z);
		}
		return ans;
	}

	/**
	 * Same layout with six values per node, translations then rotations, so node 1 fills entries 6
	 * to 11.
	 */
	protected Vector toVector(Vector3DR[] dis) {
		final int nc = nodeCount();
		Vector ans = new Vector(6 * nc);
		for (int i = 0; i < nc; i++) {
			int idx = 6 * i;
			ans.set(idx, dis[i].x);
			ans.set(idx + 1, dis[i].y);
			ans.set(idx + 2, dis[i].z);
			ans.set(idx + 3, dis[i].rx);
			ans.set(idx + 4, dis[i].ry);
			ans.set(idx + 5, dis[i].rz);
		}
		return ans;
	}

	@Override
	public Matrix massMatrix(final Point3D[] node, Material mat) {
		return massMatrix(node, mat.density);
	}

	@Override
	public Matrix stiffnessMatrix(final Point3D[] node, Material mat) {
		return stiffnessMatrix(node, mat.matrix());
	}

	@Override
	public Matrix shapeFunctionMatrix(final Point3D[] node, Material mat) {
		return shapeFunctionMatrix(node, mat.cv);
	}

	@Override
	public Matrix gradMatrix(final Point3D[] node, Material mat) {
		return gradMatrix(node, mat.heatConductivity);
	}

	@Override
	public Object clone() {
		return copyElement();
	}

	@Override
	public Element copyElement() {
		try {
			// super.clone copies fields shallowly, so the nodes array is replaced to keep the copy
			// from sharing node indices with this element.
			AbstractElement copy = (AbstractElement) super.clone();
			copy.nodes = new int[nodes.length];
			System.arraycopy(nodes, 0, copy.nodes, 0, nodes.length);
			return copy;
		} catch (CloneNotSupportedException e) {
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		throw new InternalError();
	}

	@Override
	public int hashCode() {
		int hash = label * 31 + material;
		for (int i = 0; i < nodes.length; i++) {
			hash = hash * 31 + nodes[i];
		}
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbstractElement) {
			AbstractElement a = (AbstractElement) o;
			int[] oNode = a.nodes();
			return label == a.label && material == a.material
					&& Arrays.equals(nodes, oNode);
		}
		return false;
	}

}
