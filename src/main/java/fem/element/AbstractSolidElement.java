package fem.element;

import fem.Material;
import fem.Node;
import fem.SolidElement;
import fem.result.Strain;
import fem.result.Stress;

import figure.DefaultMatrix;
import figure.Matrix;
import figure.Point3D;
import figure.Vector;
import figure.Vector3D;

/**
 * 立体要素を表現する抽象クラス。<br>
 * あるサブクラスが必ず実装しなければならない要素を公開している。
 */
public abstract class AbstractSolidElement extends AbstractElement implements SolidElement {
    protected AbstractSolidElement(int label, int material) {
        super(label, material);
    }

    /**
     * ヤコビアン行列を与える。
     * 
     * @param points 参照点リスト
     * @param shapeFunction 形状関数行列
     * @return ヤコビアン行列
     */
    protected Matrix jacobianMatrix(Point3D[] points, Matrix shapeFunction) {
        // Row r holds derivatives with respect to xsi, eta and zeta (shape-function columns 1 to
        // 3), and column c holds the x, y or z coordinate. So J[r][c] is the sum over nodes of
        // dN/d(natural r) times that node's coordinate c. Entries are accumulated with add, so the
        // matrix must start at zero, and points needs at least nodeCount() entries in element node
        // order.
        Matrix j = new DefaultMatrix(3);

        int nodeCount = nodeCount();

        for (int n = 0; n < nodeCount; n++) {
            double dx = shapeFunction.get(n, 1);
            double dy = shapeFunction.get(n, 2);
            double dz = shapeFunction.get(n, 3);

            j.add(0, 0, dx * points[n].x);
            j.add(0, 1, dx * points[n].y);
            j.add(0, 2, dx * points[n].z);

            j.add(1, 0, dy * points[n].x);
            j.add(1, 1, dy * points[n].y);
            j.add(1, 2, dy * points[n].z);

            j.add(2, 0, dz * points[n].x);
            j.add(2, 1, dz * points[n].y);
            j.add(2, 2, dz * points[n].z);
        }
        return j;
    }

    /**
     * ヤコビアン行列からヤコビアン値を算出する。
     * 
     * @param jacobian ヤコビアン行列
     * @return ヤコビアン値
     */
    protected double jacobian(Matrix jacobian) {
        // Determinant by cofactor expansion along the first row; m00 to m02 are the cofactors of
        // that row. For J = diag(a/2, a/2, a/2), as for an axis-aligned cube of side a, the result
        // is a^3/8. It turns negative when the node order inverts the element, which is why the
        // weighted integrals take its absolute value.
        double m00 = jacobian.get(1, 1) * jacobian.get(2, 2) - jacobian.get(1, 2) * jacobian.get(2, 1);
        double m01 = jacobian.get(1, 2) * jacobian.get(2, 0) - jacobian.get(1, 0) * jacobian.get(2, 2);
        double m02 = jacobian.get(1, 0) * jacobian.get(2, 1) - jacobian.get(1, 1) * jacobian.get(2, 0);

        return jacobian.get(0, 0) * m00 + jacobian.get(0, 1) * m01 + jacobian.get(0, 2) * m02;
    }
    /**
     * 指定した等価座標における形状関数の微係数を算出する。
     * 
     * @param points 参照点
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @return 微係数の配列
     */
    protected Vector3D[] grad(Point3D[] points, double xsi, double eta, double zeta) {
        // 形状関数
        Matrix shapeFunction = shapeFunction(xsi, eta, zeta);

        // ヤコビアン行列
        Matrix j = jacobianMatrix(points, shapeFunction);

        // ヤコビアン
        double jacobian = jacobian(j);

        return grad(points, j, jacobian, shapeFunction);
    }

    /**
     * 指定した等価座標における形状関数の微係数を算出する。
     * 
     * @param points 参照点
     * @param jacobianMatrix ヤコビアン行列
     * @param jacobian ヤコビアン
     * @param shapeFunction 形状関数行列
     * @return 微係数の配列
     */
    protected Vector3D[] grad(Point3D[] points, Matrix jacobianMatrix, double jacobian,
            Matrix shapeFunction) {
        int nodeCount = nodeCount();
        // A zero jacobian, as for a collapsed element, gives an infinite factor and Infinity or
        // NaN gradients rather than an exception.
        double inverse = 1.0d / jacobian;

        // im00 to im22 are the entries of the inverse jacobian matrix, each adjugate entry divided
        // by the determinant.
        double im00 = inverse
                * (jacobianMatrix.get(1, 1) * jacobianMatrix.get(2, 2) - jacobianMatrix.get(1, 2)
                        * jacobianMatrix.get(2, 1));
        double im01 = inverse
                * (jacobianMatrix.get(2, 1) * jacobianMatrix.get(0, 2) - jacobianMatrix.get(2, 2)
                        * jacobianMatrix.get(0, 1));
        double im02 = inverse
                * (jacobianMatrix.get(0, 1) * jacobianMatrix.get(1, 2) - jacobianMatrix.get(0, 2)
                        * jacobianMatrix.get(1, 1));

        double im10 = inverse
                * (jacobianMatrix.get(1, 2) * jacobianMatrix.get(2, 0) - jacobianMatrix.get(1, 0)
                        * jacobianMatrix.get(2, 2));
        double im11 = inverse
                * (jacobianMatrix.get(2, 2) * jacobianMatrix.get(0, 0) - jacobianMatrix.get(2, 0)
                        * jacobianMatrix.get(0, 2));
        double im12 = inverse
                * (jacobianMatrix.get(0, 2) * jacobianMatrix.get(1, 0) - jacobianMatrix.get(0, 0)
                        * jacobianMatrix.get(1, 2));

        double im20 = inverse
                * (jacobianMatrix.get(1, 0) * jacobianMatrix.get(2, 1) - jacobianMatrix.get(1, 1)
                        * jacobianMatrix.get(2, 0));
        double im21 = inverse
                * (jacobianMatrix.get(2, 0) * jacobianMatrix.get(0, 1) - jacobianMatrix.get(2, 1)
                        * jacobianMatrix.get(0, 0));
        double im22 = inverse
                * (jacobianMatrix.get(0, 0) * jacobianMatrix.get(1, 1) - jacobianMatrix.get(0, 1)
                        * jacobianMatrix.get(1, 0));

        Vector3D[] result = new Vector3D[nodeCount];

        for (int n = 0; n < nodeCount; n++) {
            double dx = shapeFunction.get(n, 1);
            double dy = shapeFunction.get(n, 2);
            double dz = shapeFunction.get(n, 3);

            // The natural derivatives equal J times the global ones, so dN/dx, dN/dy and dN/dz are
            // the inverse of J times the natural derivatives.
            result[n] = new Vector3D(im00 * dx + im01 * dy + im02 * dz, im10 * dx + im11 * dy
                    + im12 * dz, im20 * dx + im21 * dy + im22 * dz);
        }
        return result;
    }

    /**
     * 指定した等価座標におけるひずみ行列を算出する。
     * 
     * @param points 参照点
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @return ひずみ行列
     */
    protected Matrix strainMatrix(Point3D[] points, double xsi, double eta, double zeta) {
        // 形状関数
        Matrix shapeFunction = shapeFunction(xsi, eta, zeta);

        // ヤコビアン行列
        Matrix j = jacobianMatrix(points, shapeFunction);

        // ヤコビアン
        double jacobian = jacobian(j);

        return strainMatrix(grad(points, j, jacobian, shapeFunction));
    }

    /**
     * ひずみ-節点変位マトリクスを算出する。
     * 
     * @param points 参照点
     * @param jacobianMatrix ヤコビアン行列
     * @param jacobian ヤコビアン
     * @param shapeFunction 形状関数行列
     * @return ひずみ-節点変位マトリクス
     */
    protected Matrix strainMatrix(Point3D[] points, Matrix jacobianMatrix, double jacobian,
            Matrix shapeFunction) {
        return strainMatrix(grad(points, jacobianMatrix, jacobian, shapeFunction));
    }

    /**
     * 形状関数の微係数から、ひずみ-節点変位マトリクスを求める。
     * 
     * @param grads 形状関数の微係数
     * @return ひずみ-節点変位マトリクス
     */
    protected Matrix strainMatrix(Vector3D[] grads) {
        int nodeCount = nodeCount();
        // B
        // 各形状関数の微係数から、ひずみテンソル-節点変位マトリクスを作成する。
        // 一行目...σxx
        // 二行目...σyy
        // 三行目...σzz
        // 四行目...σxy
        // 五行目...σyz
        // 六行目...σxz

        Matrix b = new DefaultMatrix(6, 3 * nodeCount);
        // Columns 3n, 3n+1 and 3n+2 belong to the x, y and z displacement of node n, so any
        // displacement vector must use the same interleaved order. Shear rows carry the sum of
        // both cross derivatives, with no factor 1/2. The row order xx, yy, zz, xy, yz, xz must
        // match the constitutive matrix. Unset entries rely on the new matrix starting at zero.
        for (int n = 0; n < nodeCount; n++) {
            int i = 3 * n;
            b.set(0, i, grads[n].x);
            b.set(1, i + 1, grads[n].y);
            b.set(2, i + 2, grads[n].z);
            b.set(3, i, grads[n].y);
            b.set(3, i + 1, grads[n].x);
            b.set(4, i + 1, grads[n].z);
            b.set(4, i + 2, grads[n].y);
            b.set(5, i, grads[n].z);
            b.set(5, i + 2, grads[n].x);
        }
        return b;
    }

    /**
     * 剛性マトリクスを算出する。
     * 
     * @param points 参照点
     * @param constitutive 構成行列
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @param weight 係数
     * @return 剛性マトリクス
     */
    protected Matrix stiffnessMatrix(Point3D[] points, Matrix constitutive, double xsi, double eta,
            double zeta, double weight) {
        // 形状関数
        Matrix shapeFunction = shapeFunction(xsi, eta, zeta);

        // ヤコビアン行列
        Matrix j = jacobianMatrix(points, shapeFunction);

        // ヤコビアン
        double jacobian = jacobian(j);

        return stiffnessMatrix(points, constitutive, j, jacobian, shapeFunction, weight);
    }

    /**
     * 剛性マトリクスを算出する。
     * 
     * @param points 参照点
     * @param constitutive 構成行列
     * @param jacobianMatrix ヤコビアン行列
     * @param jacobian ヤコビアン
     * @param shapeFunction 形状関数
     * @param weight 係数
     * @return 剛性マトリクス
     */
    protected Matrix stiffnessMatrix(Point3D[] points, Matrix constitutive, Matrix jacobianMatrix,
            double jacobian, Matrix shapeFunction, double weight) {
        // ひずみ-節点偏位マトリクス
        Matrix b = strainMatrix(points, jacobianMatrix, jacobian, shapeFunction);

        // 剛性マトリクス
        // K = (B^T)C(B) * |J|(weight)
        Matrix k = DefaultMatrix.mul(DefaultMatrix.mul(b.transposition(), constitutive), b);
        // The absolute value keeps the stiffness positive for node orders that give a negative
        // jacobian. Weight is this point's quadrature weight, so summing over all points gives the
        // element stiffness.
        k.mul(weight * Math.abs(jacobian));

        return k;
    }

    /**
     * {@inheritDoc}
     */
    public Stress[] stress(Strain[] strain, Material material) {
        return stress(strain, material.matrix());
    }

    /**
     * 指定した等価座標における応力を求める。
     * 
     * @param strain ひずみ・データ
     * @param constitutive 構成行列
     * @return 応力情報
     */
    public Stress[] stress(Strain[] strain, Matrix constitutive) {
        int nodeCount = nodeCount();
        Stress[] s = new Stress[nodeCount];
        // { σ } = [ C ] { B } { δ }
        // { ひずみ }={B}{δ} より
        // { σ } = [ C ] { ひずみ }

        for (int i = 0; i < nodeCount; i++) {
            // Stress i comes only from strain i, so strain needs at least nodeCount() entries.
            s[i] = new Stress(strain[i].vector().mul(constitutive));
        }
        return s;
    }

    /**
     * {@inheritDoc}
     */
    public Stress[] stress(Point3D[] points, Vector3D[] displacement, Material material) {
        return stress(strain(points, displacement), material.matrix());
    }

    /**
     * 指定した等価座標におけるひずみを算出する。
     * 
     * @param points 参照点
     * @param displacement 変位データ
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @return ひずみ
     */
    protected Strain[] strain(Point3D[] points, Vector3D[] displacement, double[] xsi, double[] eta,
            double[] zeta) {
        int nodeCount = nodeCount();
        Strain[] strain = new Strain[nodeCount];

        // 変位行列
        Vector u = toVector(displacement);

        // { ひずみ }={B}{u}
        for (int i = 0; i < nodeCount; i++) {
            // 形状関数
            Matrix shapeFunction = shapeFunction(xsi[i], eta[i], zeta[i]);

            // ヤコビアン行列
            Matrix j = jacobianMatrix(points, shapeFunction);

            // ヤコビアン
            double jacobian = jacobian(j);

            // Each entry is evaluated at xsi[i], eta[i], zeta[i], so these arrays need nodeCount()
            // entries and result i belongs to that point. The jacobian is rebuilt per point
            // because it varies inside a distorted element. u must be ordered like the columns of
            // the strain matrix.
            strain[i] = new Strain(u.mul(strainMatrix(points, j, jacobian, shapeFunction)));
        }
        return strain;
    }

    /**
     * 指定した等価座標における応力を算出する。
     * 
     * @param points 参照点
     * @param displacement 変位データ
     * @param material 材料
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @return 応力
     */
    protected Stress[] stress(Point3D[] points, Vector3D[] displacement, Material material,
            double[] xsi, double[] eta, double[] zeta) {
        return stress(points, displacement, material.matrix(), xsi, eta, zeta);
    }

    /**
     * 指定した等価座標における応力を算出する。
     * 
     * @param points 参照点
     * @param displacement 変位データ
     * @param constitutive 構成行列
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @return 応力
     */
    protected Stress[] stress(Point3D[] points, Vector3D[] displacement, Matrix constitutive,
            double[] xsi, double[] eta, double[] zeta) {
        int nodeCount = nodeCount();
        Stress[] stress = new Stress[nodeCount];

        // 変位行列
        Vector u = toVector(displacement);

        // { σ }=[ C ]{ B }{ u }
        for (int i = 0; i < nodeCount; i++) {
            // 形状関数
            Matrix shapeFunction = shapeFunction(xsi[i], eta[i], zeta[i]);

            // ヤコビアン行列
            Matrix j = jacobianMatrix(points, shapeFunction);

            // ヤコビアン
            double jacobian = jacobian(j);

            // This uses the same per-point evaluation as strain, followed directly by the
            // constitutive matrix.
            stress[i] = new Stress(u.mul(strainMatrix(points, j, jacobian, shapeFunction))
                    .mul(constitutive));
        }
        return stress;
    }

    /**
     * 形状関数の積分マトリクスを算出する。
     * 
     * @param points 参照点
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @param weight 積分係数
     * @return 形状関数の積分マトリクス
     */
    protected Matrix shapeFunctionMatrix(Point3D[] points, double xsi, double eta, double zeta,
            double weight) {
        // 形状関数
        Matrix shapeFunction = shapeFunction(xsi, eta, zeta);

        // ヤコビアン行列
        Matrix j = jacobianMatrix(points, shapeFunction);

        double jacobian = jacobian(j);

        int nodeCount = nodeCount();
        Matrix m = new DefaultMatrix(nodeCount);

        // This is one quadrature point's contribution; summing over all points approximates the
        // integral of N_i times N_j over the volume. The result has one entry per node pair, not
        // per displacement component.
        double factor = weight * Math.abs(jacobian);

        for (int i = 0; i < nodeCount; i++) {
            for (int j2 = 0; j2 < nodeCount; j2++) {
                m.set(i, j2, factor * shapeFunction.get(i, 0) * shapeFunction.get(j2, 0));
            }
        }
        return m;
    }

    /**
     * 形状関数の微係数の積分マトリクスを算出する。
     * 
     * @param points 参照点
     * @param xsi 0 を中心とする xsi 座標
     * @param eta 0 を中心とする eta 座標
     * @param zeta 0 を中心とする zeta 座標
     * @param weight 積分係数
     * @return 形状関数の微係数の積分マトリクス
     */
    protected Matrix gradMatrix(Point3D[] points, double xsi, double eta, double zeta, double weight) {
        // 形状関数
        Matrix shapeFunction = shapeFunction(xsi, eta, zeta);

        // ヤコビアン行列
        Matrix j = jacobianMatrix(points, shapeFunction);

        double jacobian = jacobian(j);

        Vector3D[] grad = grad(points, j, jacobian, shapeFunction);

        int nodeCount = nodeCount();
        Matrix m = new DefaultMatrix(nodeCount);

        // Entry (i, j) is the dot product of the global gradients of N_i and N_j, scaled by weight
        // and the absolute jacobian.
        double factor = weight * Math.abs(jacobian);

        for (int i = 0; i < nodeCount; i++) {
            for (int j2 = 0; j2 < nodeCount; j2++) {
                m.set(i, j2, factor * grad[i].dotProduct(grad[j2]));
            }
        }
        return m;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The output is tab-separated: element name, label, material, then the node numbers in
        // element order.
        StringBuilder b = new StringBuilder(getName());

        b.append('\t');
        b.append(label);
        b.append('\t');
        b.append(material);

        int nodeCount = nodeCount();

        for (int i = 0; i < nodeCount; i++) {
            b.append('\t');
            b.append(nodes[i]);
        }
        return b.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String toString(int materialId, Node[] points) {
        // This uses the same layout, but with the given material id and the labels of points.
        // points is indexed by local node position and needs at least nodeCount() entries.
        StringBuilder b = new StringBuilder(getName());

        b.append('\t');
        b.append(label);
        b.append('\t');
        b.append(materialId);

        int nodeCount = nodeCount();

        for (int i = 0; i < nodeCount; i++) {
            b.append('\t');
            b.append(points[i].label());
        }
        return b.toString();
    }
}
