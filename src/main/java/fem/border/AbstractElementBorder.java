package fem.border;

import fem.AbstractNodes;
import fem.ElementBorder;
import fem.Node;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;
import figure.Vector3D;

import java.util.Arrays;

/**
 * Базовая реализация границы для элемента
 *
 */


public abstract class AbstractElementBorder extends AbstractNodes
                implements Cloneable, ElementBorder {

    /**
     * Конструирование границы
     *
     * @param element  номер элемента, которому принадлежит
     *                 эта граница
     */
    protected AbstractElementBorder(int element) {
        this.element = element;
    }


    /**
     * Строковое отображение типа границы
     * @return строковое отображение типа границы
     */
    public abstract String
    getName();


    /**
     * Номера узлов границы в порядке обхода
     * @return номера узлов границы в порядке обхода
     */
    public int[] cycleNodes() {
        // This returns the node array itself, not a copy. For linear borders the storage order is
        // already the traversal order; quadratic subclasses override this method.
        return nodes;
    }


    /**
     * Определение номера элемента, из которого выделена граница
     * @return номер элемента, из которого выделена граница
     */
    public int element() {
        return element;
    }


    /**
     * Переназначение номера элемента, которому принадлежит граница
     * @param elementLabel новый номер элемента
     */
    public void resetElementLabel(final int elementLabel) {
        // hashCode and equals ignore the element number, so relabeling keeps the border's place in
        // hash-based collections.
        this.element = elementLabel;
    }


    /**
     * Расчет единичного вектора нормали.
     *
     * @param nodeCoords глобальные координаты вершин
     *                   границы, в порядке их обхода
     * @return единичный вектор нормали границы, или
     *         {@code null} - если <code>nodeCoords.length < 3</code>
     */
    public static Vector3D normalVector(final Point3D[] nodeCoords) {

        // Fewer than three points span no plane, so null is returned and callers must check for
        // it.
        if (nodeCoords.length < 3)  return null;

        if ((nodeCoords.length == 3) || (nodeCoords.length == 6)) {

            // For three or six points only the first three are used, and their order fixes which
            // way the normal points.
            Vector3D normal = Vector3D.crossProduct
                (new Vector3D(nodeCoords[0], nodeCoords[1]),
                 new Vector3D(nodeCoords[0], nodeCoords[2]));
            normal.normalize();
            return normal;
        }

        if ((nodeCoords.length == 4) || (nodeCoords.length == 8)) {

            // For four or eight points the normal is the cross product of the diagonals 0-2 and
            // 1-3, so no single corner decides it.
            Vector3D normal = Vector3D.crossProduct
                (new Vector3D(nodeCoords[0], nodeCoords[2]),
                 new Vector3D(nodeCoords[1], nodeCoords[3]));
            normal.normalize();
            return normal;
        }

        // For any other point count the normal is the sum of cross products taken at every vertex,
        // each using the next two points in traversal order, so the whole polygon contributes; the
        // sum is normalized once at the end.
        double nx = 0d, ny = 0d, nz = 0d;

        for (int i = 0, n = nodeCoords.length; i < n; i++) {

            Point3D v1 = nodeCoords[(i + 1) % n];
            Point3D v2 = nodeCoords[(i + 2) % n];

            Vector3D normal = Vector3D.crossProduct
                (new Vector3D(nodeCoords[i], v1),
                 new Vector3D(nodeCoords[i], v2));

            nx += normal.x;
            ny += normal.y;
            nz += normal.z;
        }

        Vector3D normal = new Vector3D(nx, ny, nz);
        normal.normalize();

        return normal;
    }


    /**
     * Вычисление матрицы Якоби для границы
     *
     * @param nodeCoords глобальные координаты узлов границы
     * @param shape матрица, содержащая значения параметрических
     * производных формы функции
     *
     * @return соответствующая матрица Якоби
     */
    protected Matrix jacobianMatrix(final Point3D[] nodeCoords,
                                final Matrix shape) {

        // Row 0 holds dX/dxi and row 1 holds dX/deta, with columns x, y, z. Entries are
        // accumulated with add into this new matrix. nodeCoords and the rows of shape must cover
        // nodeCount() nodes, and columns 1 and 2 of shape must hold the derivatives.
        Matrix jacobian = new DefaultMatrix(2, 3);

        for (int i = 0, n = nodeCount(); i < n; i++) {

            double dXi  = shape.get(i, 1);
            double dEta = shape.get(i, 2);

            jacobian.add(0, 0, dXi * nodeCoords[i].x);
            jacobian.add(0, 1, dXi * nodeCoords[i].y);
            jacobian.add(0, 2, dXi * nodeCoords[i].z);

            jacobian.add(1, 0, dEta * nodeCoords[i].x);
            jacobian.add(1, 1, dEta * nodeCoords[i].y);
            jacobian.add(1, 2, dEta * nodeCoords[i].z);
        }

        return jacobian;
    }


    /**
     * Вычисление якобиана поверхности по матрице Якоби
     * (длина векторного произведения ее строк)
     * @param jacobian матрица Якоби
     * @return якобиан
     */
    protected static double jacobian(final Matrix jacobian) {

        // The two rows are crossed, and the length of the result is the local area scale, so dA =
        // jacobian * dxi * deta. Example: a unit square mapped from [-1, 1] x [-1, 1] gives rows
        // (0.5, 0, 0) and (0, 0.5, 0), a jacobian of 0.25, and 0.25 * 4 = 1, which is the area.
        double nx = jacobian.get(0, 1) * jacobian.get(1, 2) -
                jacobian.get(0, 2) * jacobian.get(1, 1);
        double ny = jacobian.get(0, 2) * jacobian.get(1, 0) -
                jacobian.get(0, 0) * jacobian.get(1, 2);
        double nz = jacobian.get(0, 0) * jacobian.get(1, 1) -
                jacobian.get(0, 1) * jacobian.get(1, 0);

        return Math.sqrt(nx * nx + ny * ny + nz * nz);
    }


    /**
     * Получение матрицы значений произведений функций формы
     *
     * @param nodeCoords глобальные координаты вершин
     *                   границы, в порядке их обхода
     * @param xsi одна из параметрических координат
     * @param eta вторая из параметрических координат
     * @return матрица размерности
     * <code>nodeCount()</code>x<code>nodeCount()</code>,
     * содержащая в ячейке <code>(k, l)</code> произведение
     * <code>k</code>-й функции формы на <code>l</code>-ю в указанной
     * точке, помноженное на якобиан в этой точке
     */
    protected Matrix shapeFunctionMatrix(final Point3D[] nodeCoords,
                                         final double xsi, final double eta) {

        Matrix shape = shapeFunction(xsi, eta);
        double jacobian = jacobian(jacobianMatrix(nodeCoords, shape));

        int n = nodeCount();

        Matrix functionMatrix = new DefaultMatrix(n);

        for (int k = 0;  k < n; k++) {
            for (int l = 0;  l < n; l++) {
                // This is the integrand at one point, N_k * N_l * jacobian, and the result is
                // symmetric. Callers sum such points with quadrature weights to get the integral
                // of N_k * N_l over the border.
                functionMatrix.set(k, l, jacobian * shape.get(k,0) *
                                   shape.get(l,0));
            }
        }

        return functionMatrix;
    }


    /**
     * Получение вектора значений функций формы
     *
     * @param nodeCoords глобальные координаты вершин
     *                   границы, в порядке их обхода
     * @param xsi одна из параметрических координат
     * @param eta вторая из параметрических координат
     * @return вектор размера <code>nodeCount()</code>,
     * содержащий в ячейке с номером <code>k</code> значение
     * <code>k</code>-й функции формы в указанной точке,
     * помноженное на якобиан в этой точке
     */
    protected Vector shapeFunctionVector(final Point3D[] nodeCoords,
                                         final double xsi,
                                         final double eta) {
        Matrix shape = shapeFunction(xsi, eta);
        double jacobian = jacobian(jacobianMatrix(nodeCoords, shape));

        int n = nodeCount();

        Vector functionVector = new Vector(n);

        for (int k = 0; k < n ; k++) {
            // This is the integrand N_k * jacobian at one point; summing over quadrature points is
            // left to the caller.
            functionVector.set(k, jacobian * shape.get(k, 0));
        }

        return functionVector;
    }


    /**
     * Клонирование границы
     * @return клон границы {@link ElementBorder}
     */
    @Override
    public Object clone() {
        return copyBorder();
    }


    /**
     * Клонирование границы
     * @return клон границы {@link ElementBorder}
     */
    public ElementBorder copyBorder() {

        try {

            AbstractElementBorder border =
                        (AbstractElementBorder) super.clone();

            // super.clone copies only the array reference, so a new array keeps the copy's node
            // numbers independent of this border.
            border.nodes = new int[nodes.length];

            System.arraycopy(nodes, 0, border.nodes, 0, nodes.length);

            return border;
        }

        catch (CloneNotSupportedException ex) {

            throw new InternalError();
        }
    }


    /**
     * Расчет хэш-кода границы, не зависящего от порядка вершин
     * @return хэш-код границы
     */
    @Override
    public int hashCode() {

        // Sorting a copy makes the hash independent of node order, which matches equals, and
        // leaves this border's own order intact. Example: nodes {3, 1, 2} sort to 1, 2, 3 and give
        // (1 * 31 + 2) * 31 + 3 = 1026. Overflow wraps silently.
        int[]  newNodes = nodes().clone();
        Arrays.sort(newNodes);

        int result = 0;

        for (int i = 0; i < newNodes.length; i++) {
            result = result * 31 + newNodes[i];
        }

        return result;
    }


    /**
     * Определение равенства границ, имеющих то же число
     * номеров вершин и совпадающий набор этих номеров
     * независимо от их порядка.
     *
     * @return {@code true}, если границы равны
     */
    @Override
    public boolean equals(final Object object) {

        // The element number is not compared, so the same face seen from two adjacent elements
        // counts as one border.
        if (object instanceof AbstractElementBorder) {

            final AbstractElementBorder border =
                (AbstractElementBorder) object;

            int[]  mynodes = nodes().clone();
            int[] hisnodes = border.nodes().clone();

            // Borders with different node counts are unequal without any sorting.
            if (mynodes.length != hisnodes.length) return false;

            Arrays.sort(mynodes);  Arrays.sort(hisnodes);

            return Arrays.equals(mynodes, hisnodes);
        }

        return false;
    }


    /**
     * Строковое представление границы
     * @return строка, описывающая границу
     */
    @Override
    public String toString() {

        // The format is the name, the element number, then the node numbers in storage order, all
        // separated by tabs.
        StringBuilder borderString = new StringBuilder(getName());

        borderString.append('\t').append(element);

        for (int i = 0, n = nodeCount(); i < n; i++) {
            borderString.append('\t').append(nodes[i]);
        }

        return borderString.toString();
    }


    /**
     * Строковое представление границы
     * @param border вершины, являющиеся узлами границы
     * @return строка, описывающая границу
     */
    public String toString(final Node[] border) {

        StringBuilder borderString = new StringBuilder(getName());

        borderString.append('\t').append(element);

        for (int i = 0, n = nodeCount(); i < n; i++) {
            // border must hold at least nodeCount() nodes, and their labels are printed in array
            // order in place of the stored numbers.
            borderString.append('\t').append(border[i].label());
        }

        return borderString.toString();
    }


    /**
     * Номер элемента, к которому принадлежит граница
     */
    public int element;
}
