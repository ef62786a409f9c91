package fem.border;

import fem.ElementBorder;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;

/**
 * Квадратичная граница четырехугольного элемента с восемью
 * узлами, по одному в каждой вершине элемента, и одному в
 * середине каждой стороны
 */


public class QuadangleBorder2 extends AbstractElementBorder {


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
     * @param node1    первая вершина
     * @param node2    вторая вершина
     * @param node3    третья вершина
     * @param node4    четвертая вершина
     * @param mid12    узел в середине стороны 1-2
     * @param mid23    узел в середине стороны 2-3
     * @param mid34    узел в середине стороны 3-4
     * @param mid41    узел в середине стороны 4-1
     */
    public QuadangleBorder2(final int element,
                        final int node1, final int node2,
                        final int node3, final int node4,
                        final int mid12, final int mid23,
                        final int mid34, final int mid41) {
        super(element);

        // The order is vertices 0..3, then the midpoints of sides 1-2, 2-3, 3-4 and 4-1; the rows
        // of shapeFunction follow the same order.
        nodes = new int[NODE_COUNT];

        nodes[0] = node1;
        nodes[1] = node2;
        nodes[2] = node3;
        nodes[3] = node4;
        nodes[4] = mid12;
        nodes[5] = mid23;
        nodes[6] = mid34;
        nodes[7] = mid41;
    }


    /**
     * Формирование границы
     *
     * @param element  номер элемента, которому
     *                 принадлежит эта граница
     * @param nodes    номера узлов границы: сначала вершины,
     *                 затем середины сторон
     */
    public QuadangleBorder2(final int element,
                            final int[] nodes) {
        this(element, nodes[0], nodes[1], nodes[2], nodes[3],
             nodes[4], nodes[5], nodes[6], nodes[7]);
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

        // Storage keeps vertices first and midpoints after them; traversal interleaves each vertex
        // with the midpoint of the side that follows it.
        return new int[] {
            nodes[0], nodes[4], nodes[1], nodes[5],
            nodes[2], nodes[6], nodes[3], nodes[7]
        };
    }


    /**
     * Построение набора линейных границ, на которые можно
     * разбить границу данного типа
     *
     * @return массив {@link ElementBorder[]}, содержащий
     *         одну четырехугольную и четыре треугольных
     *         границы
     */
    public ElementBorder[] splitBorder() {

        ElementBorder[] splitBorders = new ElementBorder[5];

        // Each corner triangle takes a vertex and the midpoints of its two sides, turning in the
        // same direction as the parent. The inner quadrangle joins the four midpoints, and the
        // five pieces together cover the parent face.
        splitBorders[0] = new TriangleBorder1(element,
                                nodes[0], nodes[4], nodes[7]);
        splitBorders[1] = new TriangleBorder1(element,
                                nodes[1], nodes[5], nodes[4]);
        splitBorders[2] = new TriangleBorder1(element,
                                nodes[2], nodes[6], nodes[5]);
        splitBorders[3] = new TriangleBorder1(element,
                                nodes[3], nodes[7], nodes[6]);
        splitBorders[4] = new QuadangleBorder1(element,
                                nodes[4], nodes[5],
                                nodes[6], nodes[7]);
        return splitBorders;
    }


    /**
     * Вычисление функции формы
     * <br>
     * nodeCount()x3
     *
     * @param xsi значение одной из параметрических координат
     *            на единичном квадранте
     * @param eta значение одной из параметрических координат
     *            на единичном квадранте
     *
     * @return {@link Matrix#size() матрица} размеров <code>nodeCount()</code>
     * x <code>3</code>, столбцы которой:<br>
     * 1. значения функций формы в точке<br>
     * 2. значения частных производных по <code>xsi</code> в точке<br>
     * 3. значения частных производных по <code>eta</code> в точке
     */
    public Matrix shapeFunction(final double xsi, final double eta) {

        // These are eight-node serendipity functions on [-1, 1] x [-1, 1]. Vertices 0..3 sit at
        // (-1, -1), (1, -1), (1, 1) and (-1, 1); midside nodes 4..7 sit at (0, -1), (1, 0), (0, 1)
        // and (-1, 0). Check: at (-1, -1) row 0 gives 0.25 * 2 * 2 * 1 = 1, and at (0, -1) row 4
        // gives 0.5 * 1 * 1 * 2 = 1.
        Matrix shape = new DefaultMatrix(NODE_COUNT, 3);
        /*- значения формы - - - - - - - - - - - - - - - - - - - -*/
        shape.set(0, 0, 0.25 * (1. - xsi) * (1. - eta) * (-xsi - eta - 1.));
        shape.set(1, 0, 0.25 * (1. + xsi) * (1. - eta) * ( xsi - eta - 1.));
        shape.set(2, 0, 0.25 * (1. + xsi) * (1. + eta) * ( xsi + eta - 1.));
        shape.set(3, 0, 0.25 * (1. - xsi) * (1. + eta) * (-xsi + eta - 1.));
        shape.set(4, 0, 0.5 * (1. + xsi) * (1. - xsi) * (1. - eta));
        shape.set(5, 0, 0.5 * (1. + xsi) * (1. + eta) * (1. - eta));
        shape.set(6, 0, 0.5 * (1. + xsi) * (1. - xsi) * (1. + eta));
        shape.set(7, 0, 0.5 * (1. - xsi) * (1. + eta) * (1. - eta));
        /*- частные производные по xsi - - - - - - - - - - - - - -*/
        shape.set(0, 1, 0.25 * (1. - eta) * (2. * xsi + eta));
        shape.set(1, 1, 0.25 * (1. - eta) * (2. * xsi - eta));
        shape.set(2, 1, 0.25 * (1. + eta) * (2. * xsi + eta));
        shape.set(3, 1, 0.25 * (1. + eta) * (2. * xsi - eta));
        shape.set(4, 1, -xsi * (1. - eta));
        shape.set(5, 1, 0.5 * (1. + eta) * (1. - eta));
        shape.set(6, 1, -xsi * (1. + eta));
        shape.set(7, 1, -0.5 * (1. + eta) * (1. - eta));
        /*- частные производные по eta - - - - - - - - - - - - - -*/
        shape.set(0, 2, 0.25 * (1. - xsi) * (xsi + 2. * eta));
        shape.set(1, 2, 0.25 * (1. + xsi) * (-xsi + 2. * eta));
        shape.set(2, 2, 0.25 * (1. + xsi) * (xsi + 2. * eta));
        shape.set(3, 2, 0.25 * (1. - xsi) * (-xsi + 2. * eta));
        shape.set(4, 2, -0.5 * (1. + xsi) * (1. - xsi));
        shape.set(5, 2, -(1. + xsi) * eta);
        shape.set(6, 2, 0.5 * (1. + xsi) * (1. - xsi));
        shape.set(7, 2, -(1. - xsi) * eta);

        return shape;
    }


    /**
     * Вычисление локальной матрицы функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат интегрирования
     *
     * @return {@link Matrix#size() матрица} размеров <code>8</code> x <code>8</code>
     */
    public Matrix shapeFunctionMatrix(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Matrix functionMatrix = new DefaultMatrix(8);

        // интегрирование по Гауссу в 3 x 3 точках
        for (int j = 0; j < 9; j++) {

            // j % 3 indexes xsi and j / 3 indexes eta, so the nine samples cover the 3 x 3 grid
            // once each.
            Matrix nodeFunctionMatrix =
                shapeFunctionMatrix(nodeCoords, GX3[j % 3], GX3[j / 3]);

            // A grid point's weight is the product of the two one-dimensional weights. Three-point
            // Gauss weights sum to 2, so the nine products sum to 4, the area of the parametric
            // square.
            nodeFunctionMatrix.mul(GW3[j % 3] * GW3[j / 3]);
            functionMatrix.add(nodeFunctionMatrix);
        }

        // The scale factor is applied once, after summation.
        functionMatrix.mul(minorElementSize);

        return functionMatrix;
    }


    /**
     * Вычисление локального вектора функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат интегрирования
     *
     * @return {@link Vector#size() вектор} размера <code>8</code>,
     * элементы которого - проинтегрированные значения функций формы
     */
    public Vector shapeFunctionVector(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Vector functionVector = new Vector(8);

        // интегрирование по Гауссу в 3 x 3 точках
        for (int j = 0; j < 9; j++) {

            Vector nodeFunctionVector =
                shapeFunctionVector(nodeCoords,
                                    GX3[j % 3],
                                    GX3[j / 3]);

            nodeFunctionVector.mul(GW3[j % 3] *
                                   GW3[j / 3]);
            functionVector.add(nodeFunctionVector);
        }

        functionVector.mul(minorElementSize);

        return functionVector;
    }


    /**
     * Определение равенства границ
     * @return {@code true}, если границы равны
     */
    @Override
    public boolean equals(final Object object) {

        if (object instanceof QuadangleBorder2)
            return super.equals(object);

        return false;
    }


    /**
     * Количество вершин, в соответствии с типом
     * границы элемента
     */
    public static final int NODE_COUNT = 8;


    /**
     * Строковое отображение типа границы
     */
    public static final String BORDER_NAME = "QuadangleBorder2";
}
