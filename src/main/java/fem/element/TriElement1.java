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
import figure.Vector3DR;

/**
 * Простой треугольный конечный элемент
 *
 * Класс-расширение для трёхугольного плоского конечного элемента с 3 узлами
 */
public class TriElement1 extends AbstractShellElement
{
	/**
	 * Название класса конечного элемента
	 */
	public static final String ELEMENT_NAME = "TriElement1";


	/**
	 * Количество узлов треугольного плоского конечного элемента
	 */
	public static final int NODE_COUNT = 3;


	/**
	 * x - кординаты точек интегрирования
	 */
	protected static final double[] XSI = {0, 1, 0};


	/**
	 * y - кординаты точек интегрирования
	 */
	protected static final double[] ETA = {0, 0, 1};
	

	/**
	 * Конструктор
	 * @param id идентификатор элемента
	 * @param materialId идентификатор материала элемента
	 * @param sectionId идентификатор задания сечения
	 * @param nodeId1 идентификатор 1-го узла
	 * @param nodeId2 идентификатор 2-го узла
	 * @param nodeId3 идентификатор 3-го узла
	 */
	public TriElement1(int id, int materialId, int sectionId, int nodeId1, int nodeId2, int nodeId3)
	{
		super(id, materialId, sectionId);
		nodes = new int[NODE_COUNT];
		nodes[0] = nodeId1;
		nodes[1] = nodeId2;
		nodes[2] = nodeId3;
	}	


	/**
	 * Конструктор
	 * @param id идентификатор элемента
	 * @param materialId идентификатор материала элемента
	 * @param sectionId идентификатор задания сечения
	 * @param nodeIds массив идентификатора узлов
	 */
	public TriElement1(int id, int materialId, int sectionId, int[] nodeIds)
	{
		// nodeIds needs at least three entries; only the first three are read.
		this(id, materialId, sectionId, nodeIds[0], nodeIds[1], nodeIds[2]);
	}


	/**
	 * Получить название класса
	 * @return название класса
	 */
	@Override
	public String getName()
	{
		return ELEMENT_NAME;
	}


	/**
	 * Получить количество узлов конечного элемента
	 */
	public int nodeCount()
	{
		return NODE_COUNT;
	}


	/**
	 * Получить условие границы
	 * @param id идентификатор границы (условия)
	 * @param index индекс границы
	 * @return простейшая граница
	 */
	public ElementBorder border(int id, int index)
	{
		// Index 0 keeps the node order and index 1 swaps the last two nodes, so the two borders
		// run in opposite turning order. Any other index returns null.
		switch (index)
		{
			case 0:
			{
				return new TriangleBorder1(id, nodes[0], nodes[1], nodes[2]);
			}
			case 1:
			{
				return new TriangleBorder1(id, nodes[0], nodes[2], nodes[1]);
			}
		}
		return null;	
	}


	/**
	 * Вычислить вектор нормали
	 * @param points массив характерных точек
	 * @return вектор нормали
	 */
	public Vector3D normalVector(Point3D[] points)
	{
		Vector3D u = new Vector3D(points[0], points[1]);
		Vector3D v = new Vector3D(points[0], points[2]);
		// The normal follows the node order by the right-hand rule; swapping two nodes flips it.
		Vector3D n = Vector3D.crossProduct(u, v);
		n.normalize();
		return n;
	}


	/**
	 * Получить матрицу функций формы 1 порядка
	 *
	 * Вызывается для вычисления матрицы преобразования jacobianMatrix()
	 *
	 * Если потребуется вычислить градиент функции формы N, то для этого
	 * можно использовать matN1.mul(jMatrix)
	 *
	 * L1(xi, eta) = 1-xi-eta
	 * L2(xi, eta) = xi
	 * L3(xi, eta) = eta
	 *
	 * @param xi x-координата точки
	 * @param eta y-координата точки
	 * @return матрица функций формы
	 */
	public Matrix shapeFunction(double xi, double eta)
	{
		// Column 0 holds the values, columns 1 and 2 the constant derivatives by xi and eta. At
		// the centroid (1/3, 1/3) all three values are 1/3.
		Matrix matN1 = new DefaultMatrix(3, 3);
		matN1.set(0, 0, 1 - xi - eta);
		matN1.set(1, 0, xi);
		matN1.set(2, 0, eta);
		matN1.set(0, 1, -1);
		matN1.set(1, 1, 1);
		matN1.set(0, 2, -1);
		matN1.set(2, 2, 1);
		return matN1;
	}


	/**
	 * Блок 2 функций формы
	 * @param xi x-координата точки
	 * @param eta y-координата точки
	 * @return матрица функций формы
	 */
	public Matrix shapeFunction2(double xi, double eta)
	{
		Matrix matN2 = new DefaultMatrix(6, 3);
		// Rows 0 to 2 are corner functions and rows 3 to 5 the midside functions of edges 0-1, 1-2
		// and 2-0. Column 0 holds values, columns 1 and 2 derivatives by xi and eta. At xi = 1,
		// eta = 0: t = 0, row 1 is 1 and every other value is 0.
		double t = 1 - xi - eta;
		matN2.set(0, 0, t*(2*t-1));
		matN2.set(1, 0, xi*(2*xi-1));
		matN2.set(2, 0, eta*(2*eta-1));
		matN2.set(3, 0, 4*t*xi);
		matN2.set(4, 0, 4*xi*eta);
		matN2.set(5, 0, 4*t*eta);
		matN2.set(0, 1, 1-4*t);
		matN2.set(1, 1, 4*xi-1);
		matN2.set(3, 1, 4*(t-xi));
		matN2.set(4, 1, 4*eta);
		matN2.set(5, 1, -4*eta);
		matN2.set(0, 2, 1-4*t);
		matN2.set(2, 2, 4*eta-1);
		matN2.set(3, 2, -4*xi);
		matN2.set(4, 2, 4*xi);
		matN2.set(5, 2, 4*(t-eta));
		return matN2;
	}


	/**
	 * Блок 3 функций формы
	 * @param points массив характерных точек
	 * @param dir матрица напраяления
	 * @param xi x-координата точки
	 * @param eta y-координата точки
	 * @return матрица функций формы
	 */
	public Matrix shapeFunction3(Point3D[] points, Matrix dir, double xi, double eta)
	{
		// Rows 3i to 3i+2 belong to node i. Columns 2j and 2j+1 come from column j of matN2, so
		// columns 0-1 hold values, 2-3 derivatives by xi and 4-5 derivatives by eta, the layout
		// strainMatrix2 reads.
		Matrix matN3 = new DefaultMatrix(9, 6);

		Matrix matN2 = shapeFunction2(xi, eta);

		Vector3D[] vectors
			= {new Vector3D(points[0], points[1]),
			new Vector3D(points[1], points[2]),
			new Vector3D(points[2], points[0])};

		double[] s, x, y, d1, d2, d3, d4, d5;
		s = new double[3];
		x = new double[3];
		y = new double[3];
		d1 = new double[3];
		d2 = new double[3];
		d3 = new double[3];
		d4 = new double[3];
		d5 = new double[3];
		for (int i = 0; i < 3; i++)
		{
			// x and y are the edge projected onto the first two columns of dir. A zero-length edge
			// makes s infinite.
			s[i] = 1 / vectors[i].magnitudeSq();
			x[i] = dir.get(0, 0) * vectors[i].x + dir.get(1, 0) * vectors[i].y + dir.get(2, 0) * vectors[i].z;
			y[i] = dir.get(0, 1) * vectors[i].x + dir.get(1, 1) * vectors[i].y + dir.get(2, 1) * vectors[i].z;

			d1[i] = 1.5 * s[i] * y[i];
			d2[i] = -1.5 * s[i] * x[i];
			d3[i] = 0.75 * s[i] * y[i] * y[i] - 1./2.;
			d4[i] = 0.75 * s[i] * x[i] * y[i];
			d5[i] = 1./4. - 0.75 * s[i] * y[i] * y[i];
		}

		// Edge (i+2)%3 ends at node i and edge i starts there, so each node mixes the midside
		// terms of the two edges that meet at it. Row 3 + k of matN2 is the midside function of
		// edge k. For i = 0 these are edge 2 (node 2 to 0) and edge 0 (node 0 to 1).
		for (int i = 0; i < 3; i++)
		{
			int ninext = (i+2)%3;
			int i3 = 3*i;

			for (int j = 0; j < 3; j++)
			{
				int j2 = 2*j;
				matN3.set(i3, j2, d1[ninext]*matN2.get(3 + ninext, j) - d1[i]*matN2.get(3 + i, j));
				matN3.set(i3, j2 + 1, d2[ninext]*matN2.get(3 + ninext, j) - d2[i]*matN2.get(3 + i, j));
				matN3.set(i3 + 1, j2, matN2.get(i, j) - d3[ninext]*matN2.get(3 + ninext, j) - d3[i]*matN2.get(3 + i, j));
				double temp = d4[ninext]*matN2.get(3 + ninext, j) + d4[i]*matN2.get(3 + i, j);
				matN3.set(i3 + 1, j2 + 1, temp);
				matN3.set(i3 + 2, j2, temp);
				matN3.set(i3 + 2, j2 + 1, matN2.get(i, j) - d5[ninext]*matN2.get(3 + ninext, j) - d5[i]*matN2.get(3 + i, j));
			}
		}
		return matN3;
	}


	/**
	 * Получить масштабирующий множитель для плоского треугольного элемента
	 * @param points массив характерных точек
	 * @return масштабирующий множитель
	 */
	public double jacobian(Point3D[] points)
	{
		// модуль векторного произведения сторон, равен удвоенной площади треугольника
		double x = (points[1].y - points[0].y) * (points[2].z - points[0].z) -
			(points[1].z - points[0].z) * (points[2].y - points[0].y);

		double y = (points[1].z - points[0].z) * (points[2].x - points[0].x) -
			(points[1].x - points[0].x) * (points[2].z - points[0].z);

		double z = (points[1].x - points[0].x) * (points[2].y - points[0].y) -
			(points[1].y - points[0].y) * (points[2].x - points[0].x);

		// Points (0,0,0), (1,0,0), (0,1,0) give z = 1 and a result of 1, twice the area 0.5.
		// Collinear points give 0.
		return Math.sqrt(x*x + y*y + z*z);
	}


	/**
	 * Получить матрицу масс
	 * @param points массив характерных точек
	 * @param d толщина
	 * @param rho плотность материала
	 * @return матрица масс
	 */
	public Matrix massMatrix(Point3D[] points, double d, double rho)
	{
		Matrix m = new DefaultMatrix(9);
		// Lumped mass: a sixth of twice the area is a third of the area, so each node gets a third
		// of rho·d·area in each of its 3 directions. For the unit right triangle the jacobian is 1
		// and every diagonal entry is rho·d/6.
		double det = 1./6. * jacobian(points) * rho * d;
		for (int i = 0; i < 9; i++)
		{
			m.set(i, i, det);
		}
		return m;
	}


	/**
	 * Получить матрицу жёсткости
	 * @param points массив характерных точек
	 * @param d матрица эластичности
	 * @param h толщина плоского элемента
	 * @return матрица жёсткости
	 */
	public Matrix stiffnessMatrix(Point3D[] points, Matrix d, double h)
	{
		// матрица направления
		Matrix Q = dirMatrix(points);
		Q.transposition();

		Vector3D n = normalVector(points);

		// вычисляем ешё и матрицу Якоби
		// для прочности выбрана одна точка интегрирования
		Matrix N1 = shapeFunction(C1_3, C1_3);
		Matrix J = jacobianMatrix(points, n, N1, h);
		double det = jacobian(J);
		Matrix jMatrix = jacobInv(J, det, Q);

		// матрица линейных функций формы
		Matrix B1 = strainMatrix1(N1, jMatrix);

		// матрица жёсткости мембранного треугольника
		Matrix MB1 = DefaultMatrix.mul(DefaultMatrix.mul(B1.transposition(), d), B1);
		// The absolute value keeps the stiffness positive when the node order gives a negative
		// determinant.
		MB1.mul(Math.abs(det));

		// матрица жёсткости плоского треугольника
		Matrix MB2 = new DefaultMatrix(9);
		for (int i =0; i < 3; i++)
		{
			// XSI and ETA hold only 0 and 1, so the cast picks GTRI2 entry 0 or 1. The three
			// points use the index pairs (0,0), (1,0) and (0,1).
			Matrix N3 = shapeFunction3(points, Q, GTRI2[(int) XSI[i]], GTRI2[(int) ETA[i]]);
			Matrix B2 = strainMatrix2(N3, jMatrix);
			MB2.add(DefaultMatrix.mul(DefaultMatrix.mul(B2.transposition(), d), B2));
		}

		// The scale is applied once, after the three point terms are summed.
		MB2.mul(h*h*Math.abs(det)/36);

		// фиктивную жёсткость в степенях свободы поворота
		double k = 0.001 * h*h * Math.abs(det)*d.get(2, 2);
		// The diagonal gets k and each pair of different nodes gets -k/2, so every row of that 3×3
		// block sums to k - 2·k/2 = 0. An equal rotation of all three nodes therefore produces no
		// force.
		double k2 = -k/2;

		// Each node has 6 degrees of freedom in the 18×18 matrix. Local offsets 0 and 1 take the
		// membrane block MB1, offsets 2 to 4 take that node's 3×3 plate block of MB2, and offset 5
		// holds only the fictitious rotation stiffness.
		Matrix m = new DefaultMatrix(18);
		Matrix mm = new DefaultMatrix(18);
		for (int i = 0; i < NODE_COUNT; i++)
		{
			int i2 = 2*i;
			int i3 = 3*i;
			int i6 = 6*i;
			for (int j = 0; j < NODE_COUNT; j++)
			{
				int j2 = 2*j;
				int j3 = 3*j;
				int j6 = 6*j;

				m.set(i6, j6, MB1.get(i2, j2));
				m.set(i6, j6 + 1, MB1.get(i2, j2 + 1));
				m.set(i6 + 1, j6, MB1.get(i2 + 1, j2));
				m.set(i6 + 1, j6 + 1, MB1.get(i2 + 1, j2 + 1));

				for (int k1 = 0; k1 < 3; k1++)
				{
					for (int k2_ = 0; k2_ < 3; k2_++)
					{
						m.set(i6 + 2 + k1, j6 + 2 + k2_, MB2.get(i3 + k1, j3 + k2_));
					}
				}

				if (i == j)
				{
					m.set(i6 + 5, j6 + 5, k);
				}
				else
				{
					m.set(i6 + 5, j6 + 5, k2);
				}
			}

			for (int k1 = 0; k1 < 3; k1++)
			{
				for (int k2_ = 0; k2_ < 3; k2_++)
				{
					mm.set(i6 + k1, i6 + k2_, Q.get(k1, k2_));
					mm.set(i6 + 3 + k1, i6 + 3 + k2_, Q.get(k1, k2_));
				}
			}
		}

		// mm repeats the 3×3 block Q twice on the diagonal for each node, and the local matrix m
		// is carried over as mm·m·mmᵀ.
		return DefaultMatrix.mul(DefaultMatrix.mul(mm, m), mm.transposition());
	}


	/**
	 * Матрица деформации для линейного плоского треугольника
	 * @param matN1 матрица функций формы
	 * @param matJI матрица Якоби
	 * @return матрица деформации
	 */
	protected Matrix strainMatrix1(Matrix matN1, Matrix matJI)
	{
		Matrix matB1 = new DefaultMatrix(3, 6);
		double temp1, temp2;
		for (int i = 0; i < 3; i++)
		{
			// локальные переменные, чтобы не загромождать формулы
			temp1 = matJI.get(0, 0) * matN1.get(i, 1)
				+ matJI.get(0, 1) * matN1.get(i, 2);

			temp2 = matJI.get(1, 0) * matN1.get(i, 1)
				+ matJI.get(1, 1) * matN1.get(i, 2);

			int i2 = 2*i;
			// Rows are strain along x, strain along y and shear. temp1 and temp2 are the
			// derivatives of N_i obtained through matJI.
			matB1.set(0, i2, temp1);
			matB1.set(1, i2 + 1, temp2);
			matB1.set(2, i2, temp2);
			matB1.set(2, i2 + 1, temp1);
		}
		return matB1;
	}


	/**
	 * Матрица деформации для кубического плоского треугольника
	 * @param matN3 матрица функций формы кубического плоского треугольника
	 * @param matJI матрица Якоби
	 * @return матрица деформации
	 */
	protected Matrix strainMatrix2(Matrix matN3, Matrix matJI)
	{
		Matrix matB2 = new DefaultMatrix(3, 9);
		for (int i = 0; i < 9; i++)
		{
			double temp1 = matJI.get(0, 0) * matN3.get(i, 2)
				+ matJI.get(0, 1) * matN3.get(i, 4);

			double temp2 = matJI.get(1, 0) * matN3.get(i, 2)
				+ matJI.get(1, 1) * matN3.get(i, 4);

			double temp3 = matJI.get(0, 0) * matN3.get(i, 3)
				+ matJI.get(0, 1) * matN3.get(i, 5);

			double temp4 = matJI.get(1, 0) * matN3.get(i, 3)
				+ matJI.get(1, 1) * matN3.get(i, 5);

			// This uses columns 2 and 4 (first component by xi and eta) and columns 3 and 5
			// (second component) of matN3.
			matB2.set(0, i, temp3);
			matB2.set(1, i, -temp2);
			matB2.set(2, i, temp4-temp1);
		}
		return matB2;
	}


	/**
	 * Матрица деформации
	 * @param matN1 линейная матрица функций формы
	 * @param matN3 кибическая матрица функций формы
	 * @param matJI матрица Якоби
	 * @param Q матрица преобразования
	 * @param h толщина плоского элемента
	 * @param zi z-координата точки
	 * @return матрица деформации
	 */
	protected Matrix strainMatrix(Matrix matN1, Matrix matN3, Matrix matJI, Matrix Q, double h, double zi)
	{
		Matrix B4 = new DefaultMatrix(6, 6);
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				B4.set(i, j, Q.get(i, j));
				B4.set(i + 3, j + 3, Q.get(i, j));
			}
		}

		// матрицы деформации для "мембранного" и плоского треугольника
		Matrix B1 = strainMatrix1(matN1, matJI);
		Matrix B2 = strainMatrix2(matN3, matJI);

		Matrix B3 = new DefaultMatrix(3, 18);
		double temp = 1./2. * h*zi;
		for (int e = 0; e < NODE_COUNT; e++)
		{
			int e2 = 2*e;
			int e3 = 3*e;
			// Per node the six columns are u, v, the three plate terms scaled by h·zi/2, and a
			// zero column for the rotation. With zi = 1 the scale is h/2.
			int e6 = 6*e;
			Matrix block = new DefaultMatrix(3, 6);
			for (int i = 0; i < 3; i++)
			{
				block.set(i, 0, B1.get(i, e2));
				block.set(i, 1, B1.get(i, e2 + 1));
				block.set(i, 2, temp*B2.get(i, e3));
				block.set(i, 3, temp*B2.get(i, e3 + 1));
				block.set(i, 4, temp*B2.get(i, e3 + 2));
			}

			// Multiplying by B4 turns the node's six local columns into global ones before they
			// are copied into B3.
			block = DefaultMatrix.mul(block, B4);
			for (int i = 0; i < 3; i++)
			{
				for (int j = 0; j < 6; j++)
				{
					B3.set(i, e6 + j, block.get(i, j));
				}
			}
		}

		return B3;
	}


	/**
	 * Получить вектор деформации
	 * @param points массив характерных точек
	 * @param vectors массив векторов
	 * @param n вектор нормали
	 * @param d матрица направления
	 * @param Q матрица преобразования
	 * @param h толщина плоского элемента
	 * @param xi x-координата точки
	 * @param eta y-координата точки
	 * @param zeta z-координата точки
	 * @return вектор деформации
	 */
	@Override
	protected Vector strain(Point3D[] points, Vector3DR[] vectors,
		Vector3D n, Matrix d, Matrix Q, double h, double xi, double eta, double zeta)
	{
		Matrix N1 = shapeFunction(xi, eta);
		Matrix J = jacobianMatrix(points, n, N1, h);
		double det = jacobian(J);
		Matrix jMatrix = jacobInv(J, det, d);

		Matrix N3 = shapeFunction3(points, d, xi, eta);

		Matrix B = strainMatrix(N1, N3, jMatrix, Q, h, zeta);
		return toVector(vectors).mul(B);
	}


	/**
	 * Получить матрицу функций формы
	 * @param points массив характерных точек
	 * @param density плотность материала
	 * @return матрица функций формы
	 */
	public Matrix shapeFunctionMatrix(Point3D[] points, double density)
	{
		Matrix m = new DefaultMatrix(3);
		// The diagonal is density·area/6 and the off-diagonal density·area/12. For the unit right
		// triangle these are density/12 and density/24, and the nine entries sum to 0.5·density,
		// area times density.
		double det = density * jacobian(points)/12.;
		for (int i = 0; i < 3; i++)
		{
			m.set(i, i, det);
			for (int j = i+1; j < 3; j++)
			{
				m.set(i, j, 0.5*det);
				m.set(j, i, 0.5*det);
			}
		}
		return m;
	}


	/**
	 * Получить матрицу градиента скорости
	 * @param points массив характерных точек
	 * @param h толщина плоского элемента
	 * @return матрица градиента скорости
	 */
	public Matrix gradMatrix(Point3D[] points, double h)
	{
		// This evaluates at zi = 1.
		return gradMatrix(points, h, 1);
	}


	/**
	 * Получить матрицу градиента скорости
	 * @param points массив характерных точек
	 * @param h толщина плоского элемента
	 * @param zi z-координата точки
	 * @return матрица градиента скорости
	 */
	public Matrix gradMatrix(Point3D[] points, double h, double zi)
	{
		return gradMatrix(points, C1_3, C1_3, h, zi);
	}


	/**
	 * Получить вектор деформации
	 * @param vector вектор
	 * @return вектор деформации
	 */
	@Override
	protected Strain toStrain(Vector vector)
	{
		// The third component is halved here but passed unchanged in toStress.
		return new Strain(
			vector.get(0),
			vector.get(1),
			0,
			0.5*vector.get(2),
			0,
			0);
	}


	/**
	 * Получить вектор напряжений
	 * @param vector вектор
	 * @return вектор напряжений
	 */
	@Override
	protected Stress toStress(Vector vector)
	{
		return new Stress(
			vector.get(0),
			vector.get(1),
			0,
			vector.get(2),
			0,
			0);
	}


	/**
	 * Получить массив векторов деформаций для каждой точки интегрирования
	 * @param points массив характерных точек
	 * @param vectors массив векторов
	 * @param zeta z-координата точки
	 * @param h толщина плоского элемента
	 * @return массив векторов деформаций для каждой точки интегрирования
	 */
	public Strain[] strain(Point3D[] points, Vector3DR[] vectors, double zeta, double h)
	{
		return strain(points, vectors, XSI, ETA, zeta, h);
	}


	/**
	 * Получить массив векторов напряжений для каждой точки интегрирования
	 * @param points массив характерных точек
	 * @param vectors массив векторов
	 * @param d матрица эластичности
	 * @param zeta z-координата точки
	 * @param h толщина плоского элемента
	 * @return массив векторов напряжений для каждой точки интегрирования
	 */
	public Stress[] stress(Point3D[] points, Vector3DR[] vectors, Matrix d, double zeta, double h)
	{
		return stress(points, vectors, d, XSI, ETA, zeta, h);
	}


	/**
	 * Сравнить два конечных элемента
	 * @param obj второй конечный элемент
	 * @return true - если рабочие сечения и узлы обоих конечных элементов совпадают
	 */
	@Override
	public boolean equals(Object obj)
	{
		// A subclass instance passes this check and is then compared by the superclass.
		if (obj instanceof TriElement1)
		{
			return super.equals(obj);
		}
		return false;
	}


} // TriElement1
