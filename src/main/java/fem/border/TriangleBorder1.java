package fem.border;

import fem.ElementBorder;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;

/**
 * Линейная граница треугольного элемента с тремя
 * узлами, по одному в каждой вершине элемента
 *
 */


public class TriangleBorder1 extends AbstractElementBorder {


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
     */
    public TriangleBorder1(final int element, final int node1,
                     final int node2, final int node3) {

        super(element);

        nodes = new int[NODE_COUNT];

        nodes[0] = node1;
        nodes[1] = node2;
        nodes[2] = node3;
    }


    /**
     * Формирование границы
     *
     * @param element  номер элемента, которому
     *                 принадлежит эта граница
     * @param nodes массив номеров узлов границы
     */
    public TriangleBorder1(final int element,
                           final int[] nodes) {

        this(element, nodes[0], nodes[1], nodes[2]);
    }


    /**
     * Количество узлов, соответствующее границе данного типа
     * @return количество узлов, соответствующее границе данного типа
     */
    public int nodeCount() {
        return NODE_COUNT;
    }


    /**
     * Построение набора линейных границ, на которые можно
     * разбить границу данного типа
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

        // These are linear functions on the triangle with vertices (0,0), (1,0), (0,1).
        // Derivatives are constant, and the two that are zero (row 1 by eta, row 2 by xsi) are not
        // set.
        Matrix shape = new DefaultMatrix(NODE_COUNT, 3);
        /*- значения формы  - - - - - - - - - - - - - - - - - - - */
        shape.set(0, 0, 1. - xsi - eta);
        shape.set(1, 0, xsi);
        shape.set(2, 0, eta);
        /*- частные производные по xsi - - - - - - - - - - - - - -*/
        shape.set(0, 1, -1.);
        shape.set(1, 1, 1.);
        /*- частные производные по eta - - - - - - - - - - - - - -*/
        shape.set(0, 2, -1.);
        shape.set(2, 2, 1.);

        return shape;
    }


    /**
     * Вычисление якобиана (удвоенной площади треугольника)
     * @param nodeCoords глобальные координаты узлов границы
     * @return якобиан, определенный по заданным точкам
     */
    public double jacobian(final Point3D[] nodeCoords) {

        double nx =
            (nodeCoords[1].y - nodeCoords[0].y) *
            (nodeCoords[2].z - nodeCoords[0].z) -
            (nodeCoords[1].z - nodeCoords[0].z) *
            (nodeCoords[2].y - nodeCoords[0].y);
        double ny =
            (nodeCoords[1].z - nodeCoords[0].z) *
            (nodeCoords[2].x - nodeCoords[0].x) -
            (nodeCoords[1].x - nodeCoords[0].x) *
            (nodeCoords[2].z - nodeCoords[0].z);
        double nz =
            (nodeCoords[1].x - nodeCoords[0].x) *
            (nodeCoords[2].y - nodeCoords[0].y) -
            (nodeCoords[1].y - nodeCoords[0].y) *
            (nodeCoords[2].x - nodeCoords[0].x);

        // This is the length of the cross product of edges 0-1 and 0-2, which is twice the area.
        // Example: (0,0,0), (1,0,0), (0,1,0) give nz = 1 and jacobian 1 for an area of 0.5.
        // Collinear points give 0.
        return Math.sqrt(nx * nx + ny * ny + nz * nz);
    }


    /**
     * Вычисление локальной матрицы функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат
     *
     * @return {@link Matrix#size() матрица} размеров 3 х 3,
     * с диагональными элементами
     * <code>minorElementSize * jacobian() / 12</code>
     * и внедиагональными - вдвое меньше
     */
    public Matrix shapeFunctionMatrix(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Matrix functionMatrix = new DefaultMatrix(3);

        // This is the exact integral of N_k * N_l over a linear triangle: area / 6 on the diagonal
        // and area / 12 off it. The jacobian is twice the area, hence jacobian / 12 and half of
        // that. Example: jacobian 1 and factor 1 give 1/12 and 1/24, and all nine entries sum to
        // 0.5, the triangle's area.
        double diagonalValue =
                minorElementSize * jacobian(nodeCoords) / 12.;

        for (int k = 0; k < 3; k++) {
            functionMatrix.set(k, k, diagonalValue);
            for (int l = k + 1; l < 3; l++) {
                functionMatrix.set(k, l, 0.5 * diagonalValue);
                functionMatrix.set(l, k, 0.5 * diagonalValue);
            }
        }

        return functionMatrix;
    }


    /**
     * Вычисление локального вектора функций формы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param minorElementSize множитель, на который умножается
     *                         результат
     *
     * @return {@link Vector#size() вектор} размера 3, все элементы
     * которого равны <code>minorElementSize * jacobian() / 6</code>
     */
    public Vector shapeFunctionVector(final Point3D[] nodeCoords,
                                         final double minorElementSize) {

        Vector functionVector = new Vector(3);

        // Each linear function integrates to area / 3 = jacobian / 6; with jacobian 1 the three
        // entries sum to 0.5.
        double elementValue = 1. / 6. * minorElementSize * jacobian(nodeCoords);

        for (int k = 0; k < 3; k++) {

            functionVector.set(k, elementValue);
        }

        return functionVector;
    }


    /**
     * Определение равенства границ
     * @return {@code true}, если границы равны
     */
    @Override
    public boolean equals(final Object object) {

        if (object instanceof TriangleBorder1)
            return super.equals(object);

        return false;
    }


    /**
     * Количество вершин, в соответствии с типом
     * границы элемента
     */
    public static final int NODE_COUNT = 3;


    /**
     * Строковое отображение типа границы
     */
    public static final String BORDER_NAME = "TriangleBorder1";
}
