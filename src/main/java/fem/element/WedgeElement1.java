/*
 * Models a six-node wedge (triangular prism) solid: by the XSI, ETA and ZETA tables, nodes 0–2
 * form the bottom triangle at zeta = -1 and nodes 3–5 the top triangle at zeta = +1, each top node
 * lying over the bottom node three places before it. shapeFunction supplies values and derivatives
 * to the inherited jacobian and matrix helpers. The mass, stiffness, shape-function and gradient
 * matrices each combine two evaluations at the triangle centroid (C1_3, C1_3), one for each of the
 * zeta values GX2[0] and GX2[1], each weighted by one half. Strain and stress are reported at the
 * six nodes.
 */
package fem.element;

import fem.ElementBorder;
import fem.border.QuadangleBorder1;
import fem.border.TriangleBorder1;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;

public class WedgeElement1 extends AbstractSolidElement
{
	public static final String ELEMENT_NAME = "WedgeElement1";

	public static final int NODE_COUNT = 6;
	public static final int BORDER_COUNT = 5;

	/**
	 * Natural coordinates of each node in node order; strain and stress pass these tables so they
	 * get one result per node.
	 */
	protected static final double[] XSI  = {0, 1, 0, 0, 1, 0};
	protected static final double[] ETA  = {0, 0, 1, 0, 0, 1};
	protected static final double[] ZETA = {-1, -1, -1, 1, 1, 1};

	public WedgeElement1(int id, int materialId,
		int nodeId1, int nodeId2, int nodeId3, int nodeId4, int nodeId5, int nodeId6)
	{
		super(id, materialId);
		nodes = new int[NODE_COUNT];
		nodes[0] = nodeId1;
		nodes[1] = nodeId2;
		nodes[2] = nodeId3;
		nodes[3] = nodeId4;
		nodes[4] = nodeId5;
		nodes[5] = nodeId6;
	}

	public WedgeElement1(int id, int materialId, int[] nodeIds)
	{
		this(id, materialId,
			nodeIds[0], nodeIds[1], nodeIds[2],
			nodeIds[3], nodeIds[4], nodeIds[5]);
	}

	@Override
	public String getName()
	{
		return ELEMENT_NAME;
	}

	public int nodeCount()
	{
		return NODE_COUNT;
	}

	public int borderCount()
	{
		return BORDER_COUNT;
	}

	/**
	 * The bottom triangle is listed 0, 2, 1, opposite to the top's 3, 4, 5. Each quad pairs a
	 * bottom edge with the top edge above it. Any index outside 0–4 returns null.
	 */
	public ElementBorder border(int id, int index)
	{
		switch (index)
		{
			case 0:
			{
				return new TriangleBorder1(id, nodes[0], nodes[2], nodes[1]);
			}
			case 1:
			{
				return new TriangleBorder1(id, nodes[3], nodes[4], nodes[5]);
			}
			case 2:
			{
				return new QuadangleBorder1(id, nodes[0], nodes[1], nodes[4], nodes[3]);
			}
			case 3:
			{
				return new QuadangleBorder1(id, nodes[1], nodes[2], nodes[5], nodes[4]);
			}
			case 4:
			{
				return new QuadangleBorder1(id, nodes[2], nodes[0], nodes[3], nodes[5]);
			}
		}
		return null;
	}


	/**
	 * At each corner, passes the two triangle edges and the vertical edge to Vector3D.angle. For
	 * top corners the vertical edge is negated first so it points back down the prism.
	 */
	public double[] angle(Point3D[] points)
	{
		double[] angle = new double[6];
		for (int i = 0; i < 3; i++)
		{
			Vector3D v3 = new Vector3D(points[i], points[i+3]);
			Vector3D v1 = new Vector3D(points[i], points[(i+1)%3]);
			Vector3D v2 = new Vector3D(points[i], points[(i+2)%3]);

			angle[i] = Vector3D.angle(v1, v2, v3);

			v3.mul(-1);

			v1 = new Vector3D(points[i+3], points[(i+1)%3 + 3]);
			v2 = new Vector3D(points[i+3], points[(i+2)%3 + 3]);

			angle[i+3] = Vector3D.angle(v1, v2, v3);
		}
		return angle;
	}


	/**
	 * Column 0 holds the values; columns 1–3 hold the derivatives by xi, eta and zeta, and cells
	 * not set stay zero. Example: at xi = eta = 0, zeta = -1, row 0 gives 0.5·1·2 = 1 and the
	 * other rows give 0.
	 */
	public Matrix shapeFunction(double xi, double eta, double zeta)
	{
		double t = 1;
		Matrix matN = new DefaultMatrix(6, 4);
		matN.set(0, 0, 0.5 * (1 - xi - eta)*(t - zeta));
		matN.set(1, 0, 0.5 * xi * (t - zeta));
		matN.set(2, 0, 0.5 * eta * (t - zeta));
		matN.set(3, 0, 0.5 * (1 - xi - eta)*(t + zeta));
		matN.set(4, 0, 0.5 * xi * (t + zeta));
		matN.set(5, 0, 0.5 * eta * (t + zeta));

		matN.set(0, 1, -0.5*(t - zeta));
		matN.set(1, 1,  0.5*(t - zeta));
		matN.set(3, 1, -0.5*(t + zeta));
		matN.set(4, 1,  0.5*(t + zeta));

		matN.set(0, 2, -0.5*(t - zeta));
		matN.set(2, 2,  0.5*(t - zeta));
		matN.set(3, 2, -0.5*(t + zeta));
		matN.set(5, 2,  0.5*(t + zeta));

		matN.set(0, 3, -0.5 * (1 - xi - eta));
		matN.set(1, 3, -0.5 * xi );
		matN.set(2, 3, -0.5 * eta );
		matN.set(3, 3, 0.5 * (1 - xi - eta));
		matN.set(4, 3, 0.5 * xi );
		matN.set(5, 3, 0.5 * eta );

		return matN;
	}


	public Matrix massMatrix(Point3D[] points, double rho)
	{
		Matrix m = new DefaultMatrix(18);
		for (int i = 0; i < 6; i++)
		{
			for (int j = 0; j < 6; j++)
			{
				double det = 1;
				// The weight is 1 for the same node, 0.5 for the same corner in the other layer or
				// another corner in the same layer, and 0.25 for another corner in the other
				// layer, so each row sums to 3.
				if (i%3 != j%3)
				{
					det *= 0.5;
				}
				if (i/3 != j/3)
				{
					det *= 0.5;
				}

				int i3 = 3*i;
				int j3 = 3*j;

				m.set(i3, j3, det);
				m.set(i3 + 1, j3 + 1, det);
				m.set(i3 + 2, j3 + 2, det);
			}
		}

		double volume = 0;
		for (int i = 0; i < 2; i++)
		{
			Matrix matN1 = shapeFunction(C1_3, C1_3, GX2[i]);
			Matrix J = jacobianMatrix(points, matN1);
			volume += Math.abs(jacobian(J));
		}
		// volume sums the jacobian at two points, twice the element's volume; the entries sum to
		// 18 per direction, so dividing by 36 gives rho times the volume.
		m.mul(rho*volume/36);
		return m;
	}


	public Matrix stiffnessMatrix(Point3D[] points, Matrix element)
	{
		Matrix m = new DefaultMatrix(18);
		for (int i = 0; i < 2; i++)
		{
			// Each zeta point adds a full evaluation, and halving the sum weights the two points
			// equally.
			m.add(stiffnessMatrix(points, element, C1_3, C1_3, GX2[i], 1));
		}
		m.mul(0.5);
		return m;
	}


	public Strain[] strain(Point3D[] points, Vector3D[] vectors)
	{
		return strain(points, vectors, XSI, ETA, ZETA);
	}


	public Stress[] stress(Point3D[] points, Vector3D[] vectors, Matrix element)
	{
		return stress(points, vectors, element, XSI, ETA, ZETA);
	}


	public Matrix shapeFunctionMatrix(Point3D[] points, double rho)
	{
		Matrix matShapeFunc = new DefaultMatrix(6);
		for (int i = 0; i < 2; i++)
		{
			// Halving rho before the call has the same effect as halving the summed matrix.
			matShapeFunc.add(shapeFunctionMatrix(points, C1_3, C1_3, GX2[i], 0.5*rho));
		}
		return matShapeFunc;
	}


	public Matrix gradMatrix(Point3D[] points, double factor)
	{
		Matrix mGrad = new DefaultMatrix(6);
		for (int i = 0; i < 2; i++)
		{
			mGrad.add(gradMatrix(points, C1_3, C1_3, GX2[i], 0.5*factor));
		}
		return mGrad;
	}


	/**
	 * Сравнить два конечных элемента
	 * @param obj второй конечный элемент
	 * @return true - если рабочие сечения и узлы обоих конечных элементов совпадают
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Other element types are never equal to a wedge, even when they have the same nodes.
		if (obj instanceof WedgeElement1)
		{
			return super.equals(obj);
		}
		return false;
	}

} // WedgeElement1
