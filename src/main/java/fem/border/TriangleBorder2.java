package fem.border;

import fem.ElementBorder;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;

/**
 * Квадратичная граница треугольного элемента с шестью
 * узлами, по одному в каждой вершине элемента, и одному в
 * середине каждой стороны
 */


public class TriangleBorder2 extends AbstractElementBorder {


    /**
     * Строковое отображение типа границы
     * @return строковое отображение типа границы
     */
    @Override
    public String
    getName() {
        return BORDER_NAME;
    }


    /**
     * Формирование границы
     *
     * @param element  номер элемента, которому
     *                 принадлежит эта граница
     * @param node1 первая вершина
     * @param node2 вторая вершина
     * @param node3 третья вершина
     * @param mid12 узел в середине стороны 1-2
     * @param mid23 узел в середине стороны 2-3
     * @param mid31 узел в середине стороны 3-1
     */
    public TriangleBorder2(final int element,
                           final int node1, final int node2,
                           final int node3, final int mid12,
                           final int mid23, final int mid31) {
        super(element);

        nodes = new int[NODE_COUNT];

        nodes[0] = node1;
        nodes[1] = node2;
        nodes[2] = node3;
        nodes[3] = mid12;
        nodes[4] = mid23;
        nodes[5] = mid31;
    }

    /**
     * Формирование границы
     *
     * @param element  номер элемента, которому
     *                 принадлежит эта граница
     * @param nodes массив номеров узлов границы
     */
    public TriangleBorder2(final int element, final int[] nodes) {
        this(element, nodes[0], nodes[1], nodes[2],
             nodes[3], nodes[4], nodes[5]);
    }


    /**
     * Количество узлов, соответствующее границе данного типа
     * @return количество узлов, соответствующее границе данного типа
     */
    public int nodeCount() {
        return NODE_COUNT;
    }


    /** {@inheritDoc} */
    @Override
    public int[] cycleNodes() {

        // Traversal interleaves each vertex with the midpoint of the side after it, while storage
        // keeps the vertices first.
        return new int[] { nodes[0], nodes[3], nodes[1],
                           nodes[4], nodes[2], nodes[5] };
    }


    /**
     * Построение набора линейных границ, на которые можно
     * разбить границу данного типа
     *
     * @return массив {@link ElementBorder[]}, содержащий
     * четыре треугольные границы
     */
    public ElementBorder[] splitBorder() {

        ElementBorder[] splitBorders = new ElementBorder[4];

        // The three corner triangles keep the parent's turning direction, and the fourth triangle
        // joins the three midpoints.
        splitBorders[0] = new TriangleBorder1(element,
                                nodes[0], nodes[3], nodes[5]);
        splitBorders[1] = new TriangleBorder1(element,
                                nodes[1], nodes[4], nodes[3]);
        splitBorders[2] = new TriangleBorder1(element,
                                nodes[2], nodes[5], nodes[4]);
        splitBorders[3] = new TriangleBorder1(element,
                                nodes[3], nodes[4], nodes[5]);

        return splitBorders;
    }


    /**
     * Вычисление функции формы
     * <br>
     * nodeCount()x3
     *
     * @param xsi значение одной из параметрических координат
     *            на единичном треугольнике
     * @param eta значение одной из параметрических координат
     *            на единичном треугольнике
     *
     * @return {@link Matrix#size() матрица} размеров <code>nodeCount()</code>
     * x <code>3</code>, столбцы которой:<br>
     * 1. значения функций формы в точке<br>
     * 2. значения частных производных по <code>xsi</code> в точке<br>
     * 3. значения частных производных по <code>eta</code> в точке
     */
    public Matrix shapeFunction(final double xsi, final double eta) {

        Matrix shape = new DefaultMatrix(NODE_COUNT, 3);

        // zeta is the third barycentric coordinate, so the three coordinates sum to 1. Vertices
        // 0..2 sit at (0,0), (1,0), (0,1) and midpoints 3..5 at (0.5,0), (0.5,0.5), (0,0.5),
        // matching XSI and ETA. Example: at (0.5, 0), zeta = 0.5 and row 3 gives 4 * 0.5 * 0.5 =
        // 1.
        double zeta = 1. - xsi - eta;
        /*- значения формы - - - - - - - - - - - - - - - - - - - -*/
        shape.set(0, 0, zeta * (2 * zeta - 1.));
        shape.set(1, 0, xsi * (2 * xsi - 1.));
        shape.set(2, 0, eta * (2 * eta - 1.));
        shape.set(3, 0, 4. * zeta * xsi);
        shape.set(4, 0, 4. * xsi * eta);
        shape.set(5, 0, 4. * zeta * eta);
        /*- частные производные по xsi - - - - - - - - - - - - - -*/
        shape.set(0, 1, 1. - 4. * zeta);
        shape.set(1, 1, 4. * xsi - 1.);
        shape.set(3, 1, 4. * (zeta - xsi));
        shape.set(4, 1, 4. * eta);
        shape.set(5, 1, -4. * eta);
        /*- частные производные по eta - - - - - - - - - - - - - -*/
        shape.set(0, 2, 1. - 4. * zeta);
        shape.set(2, 2, 4. * eta - 1.);
        shape.set(3, 2, -4. * xsi);
        shape.set(4, 2, 4. * xsi);
        shape.set(5, 2, 4. * (zeta - eta));

        return shape;
    }


    /**
     * Вычисление локальной матрицы функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат интегрирования
     *
     * @return {@link Matrix#size() матрица} размеров 6 х 6
     */
    public Matrix shapeFunctionMatrix(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Matrix functionMatrix = new DefaultMatrix(6);

        for (int j = 0; j < 3; j++) {

            // Only j = 0..2 of XSI and ETA are read; cast to int they give the index pairs (0, 0),
            // (1, 0) and (0, 1) into GTRI2. The samples are added unweighted and scaled together
            // afterwards.
            functionMatrix.add(shapeFunctionMatrix(nodeCoords,
                               GTRI2[(int)XSI[j]], GTRI2[(int)ETA[j]]));
        }

        // S_COEF = 1/6 is the parametric triangle's area of 1/2 times an equal weight of 1/3 per
        // point, so an integrand of 1 sums to 3 * 1/6 = 0.5.
        functionMatrix.mul(S_COEF * minorElementSize);

        return functionMatrix;
    }


    /**
     * Вычисление локального вектора функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат интегрирования
     *
     * @return {@link Vector#size() вектор} размера 6,
     * элементы которого - проинтегрированные значения функций формы
     */
    public Vector shapeFunctionVector(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Vector functionVector = new Vector(6);

        for (int j = 0; j < 3; j++) {

            functionVector.add(shapeFunctionVector(nodeCoords,
                               GTRI2[(int)XSI[j]], GTRI2[(int)ETA[j]]));
        }

        functionVector.mul(S_COEF * minorElementSize);

        return functionVector;
    }


    /**
     * Определение равенства границ
     * @return {@code true}, если границы равны
     */
    @Override
    public boolean equals(final Object object) {

        if (object instanceof TriangleBorder2)
            return super.equals(object);

        return false;
    }


    /**
     * Количество вершин, в соответствии с типом
     * границы элемента
     */
    public static final int NODE_COUNT = 6;


    /**
     * Строковое отображение типа границы
     */
    public static final String BORDER_NAME = "TriangleBorder2";


    /**
     * Параметрические координаты узлов границы
     */
    protected static final double[] XSI = {0., 1., 0., .5, .5, 0.};
    protected static final double[] ETA = {0., 0., 1., 0., .5, .5};


    /**
     * Множитель в методах shapeFunctionMatrix и shapeFunctionVector
     */
    protected static double S_COEF = 1. / 6.;
}
