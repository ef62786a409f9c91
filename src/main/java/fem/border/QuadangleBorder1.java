package fem.border;

import fem.ElementBorder;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;

/**
 * Линейная граница четырехугольного элемента с четырьмя
 * узлами, по одному в каждой вершине элемента
 *
 */


public class QuadangleBorder1 extends AbstractElementBorder {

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
     * @param element  номер элемента, которому принадлежит
     *                 эта граница
     * @param node12   первая вершина в порядке обхода границы
     * @param node23   вторая вершина
     * @param node34   третья вершина
     * @param node41   четвертая вершина
      */
    public QuadangleBorder1(final int element,
                        final int node12, final int node23,
                        final int node34, final int node41) {

        super(element);

        // Storage order is the traversal order, which cycleNodes returns directly.
        nodes = new int[NODE_COUNT];

        nodes[0] = node12;
        nodes[1] = node23;
        nodes[2] = node34;
        nodes[3] = node41;
    }


    /**
     * Формирование границы
     *
     * @param element  номер элемента, которому принадлежит
     *                 эта граница
     * @param nodes    номера вершин, в порядке обхода
     *                 границы
     */
    public QuadangleBorder1(final int element, final int[] nodes) {

        this(element, nodes[0], nodes[1], nodes[2], nodes[3]);
    }


    /**
     * Количество узлов, соответствующее границе данного типа
     * @return количество узлов, соответствующее границе данного типа
     */
    public int nodeCount() {
        return NODE_COUNT;
    }


    /**
     * Построение набора линейных границ, на которые можно разбить
     * границу данного типа
     *
     * @return массив из одной копии этой границы
     */
    public ElementBorder[] splitBorder() {

        // The border is already linear, so the split is a single copy with its own node array.
        return new ElementBorder[] { (ElementBorder) clone() };
    }


    /**
     * Вычисление функции формы
     * <br>
     * <code>nodeCount()</code>x<code>3</code>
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

        // These are bilinear functions on [-1, 1] x [-1, 1], with node 0 at (-1, -1), 1 at (1,
        // -1), 2 at (1, 1) and 3 at (-1, 1). Each function is 1 at its own node and 0 at the
        // others, and the four always sum to 1. Example: at (0, 0) every value is 0.25.
        Matrix shape = new DefaultMatrix(NODE_COUNT, 3);
        /*- значения формы - - - - - - - - - - - - - - - - - - - -*/
        shape.set(0, 0, 0.25 * (1. - xsi) * (1. - eta));
        shape.set(1, 0, 0.25 * (1.+xsi)*(1.-eta));
        shape.set(2, 0, 0.25 * (1.+xsi)*(1.+eta));
        shape.set(3, 0, 0.25 * (1. - xsi) * (1.+eta));
        /*- частные производные по xsi - - - - - - - - - - - - - -*/
        shape.set(0, 1, -0.25 * (1. - eta));
        shape.set(1, 1, 0.25 * (1. - eta));
        shape.set(2, 1, 0.25 * (1. + eta));
        shape.set(3, 1, -0.25 * (1. + eta));
        /*- частные производные по eta - - - - - - - - - - - - - -*/
        shape.set(0, 2, -0.25 * (1.-xsi));
        shape.set(1, 2, -0.25 * (1.+xsi));
        shape.set(2, 2, 0.25 * (1. + xsi));
        shape.set(3, 2, 0.25 * (1. - xsi));

        return shape;
    }


    /**
     * Вычисление локальной матрицы функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат интегрирования
     *
     * @return {@link Matrix#size() матрица} размеров <code>4</code> x <code>4</code>
     */
    public Matrix shapeFunctionMatrix(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Matrix functionMatrix = new DefaultMatrix(4);

        // интегрирование по Гауссу в 2 x 2 точках
        for (int j = 0; j < 4; j++) {

            // j % 2 picks the xsi point and j / 2 picks the eta point, so j = 0..3 visits each
            // pair once. Samples are added without weights, which matches the two-point Gauss rule
            // because both of its weights are 1.
            functionMatrix.add(shapeFunctionMatrix(nodeCoords,
                                                   GX2 [j % 2],
                                                   GX2 [j / 2]));
        }

        // The scale factor is applied once, to the integrated sum.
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
     * @return {@link Vector#size() вектор} размера <code>4</code>,
     * элементы которого - проинтегрированные значения функций формы
     */
    public Vector shapeFunctionVector(final Point3D[] nodeCoords,
                                      final double minorElementSize) {

        Vector functionVector = new Vector(4);

        // интегрирование по Гауссу в 2 x 2 точках
        for (int j = 0; j < 4; j++) {

            functionVector.add(shapeFunctionVector(nodeCoords,
                                                   GX2 [j % 2],
                                                   GX2 [j / 2]));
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

        if (object instanceof QuadangleBorder1)
            return super.equals(object);

        return false;
    }


    /**
     * Количество вершин, в соответствии с типом
     * границы элемента
     */
    public static final int NODE_COUNT = 4;


    /**
     * Строковое отображение типа границы
     */
    public static final String BORDER_NAME = "QuadangleBorder1";
}
