/*
 * Solves linear systems A x = b for a square sparse matrix stored row by row, either directly
 * (Gaussian elimination, Gauss-Jordan with column pivoting, LU factorisation) or iteratively (SOR,
 * conjugate gradient, and conjugate gradient preconditioned by an incomplete LU factor), with
 * solve picking one from a method enum and a parameter array. getLU and getILU produce one
 * combined factor matrix: the lower part with its diagonal is L, and the strict upper part is a U
 * whose unit diagonal is implied. The static solveByLU and inverse consume that layout. Pivots are
 * compared against a threshold, mostly tolerance times dataMax, and one that is too small raises
 * MatrixSolveException.
 */
package figure.matrix;

import data.IntegerList;

import figure.Matrix;
import figure.SparseMatrix;
import figure.Vector;

/** 各種求解法による方程式求解を含む疎行列 .
 *
 */
public class SparseMatrixSolver extends SparseMatrix implements MatrixSolver {

    /** ベクトルサイズ size によるインスタンスを生成 . */
    public SparseMatrixSolver (int size) {
        super (size);
    }

    @Override
    public Matrix extructRowColumn (int size, int[] row, int[] col) {
        // Delegates to extruct, so the returned Matrix is a SparseMatrixSolver of the given size.
        return extruct (size, row, col);
    }

    /** ベクトルサイズ size による，入力行・列指定からの部分行列を抽出生成 . */
    public MatrixSolver extruct (int size, int[] row, int[] col) {
        // Entry (i, k) of the result is this matrix's entry (row[i], col[k]); positions with no
        // stored source entry are left unset.
        MatrixSolver result = new SparseMatrixSolver (size);
        for (int i = 0; i < size; i++) {
            int rowsize = this.rowdata[row[i]].size();
            // col と，スパースデータのカラムを比較して result に配置 .
            for (int cp = 0, vp = 0; cp < rowsize && vp < size; cp++) {
                // Walks the stored entries of the source row and the col array together as a
                // merge, so col must be ascending; vp never moves back. For stored columns 1, 4, 7
                // and col = {4, 7}: column 1 matches nothing, column 4 lands at vp 0, then column
                // 7 moves vp to 1 and lands there.
                Data current = getData (row[i], cp);
                // col のインデックスが現在のデータのカラムより小さい間は読み進める .
                while (vp < size && col[vp] < current.column) {
                    vp++;
                }
                // col の位置のカラム vp のインデックスが現在のデータのインデックスのときだけ更新 .
                if (vp < size && col[vp] == current.column) {
                    result.set (i, vp, current.value);
                }
            }
        }
        result.init();
        return result;
    }

    /** 入力数列 b および，求解法 m による方程式の解を求め，結果べクトルを返す .
     *
     * @param b ベクトル形式の入力
     * @param m 求解法
     * @return 求解結果べクトルの返却
     */
    public Vector solve (Vector b, MatrixSolveMethod m) throws MatrixSolveException {
        // p[0] is passed as the tolerance to every method; SOR also reads p[1] as the sweep limit
        // and p[2] as the relaxation factor, while CG and ILUCG read p[1] as the iteration limit.
        double[] p = MatrixSolveParameter.getParameters (m);
        switch (m) {
            case GAUSS:
                return solveByGauss (b, p[0]);
            case GAUSS_JORDAN:
                return solveByGaussJordan (b, p[0]);
            case LU:
                return solveByLU (b, p[0]);
            case SOR:
                return solveBySOR (b, p[0], (int) p[1], p[2]);
            case CG:
                return solveByCG (b, p[0], (int) p[1]);
            case ILUCG:
                return solveByILUCG (b, p[0], (int) p[1]);
            // A method value with no case here makes solve return null instead of throwing.
            default:
                return null;
        }
    }

    /** 逐次消去法による線型方程式の解を求める．
     *
     * @param b 入力ベクトル数列
     * @return 解ベクトルの返却
     */
    public Vector solveByGauss (Vector b, double tolerance) throws MatrixSolveException {
        int size = b.size();
        // Pivots are tested against a threshold relative to the largest stored magnitude, e.g.
        // tolerance 1e-12 with dataMax 50 gives 5e-11. A small pivot in any row throws.
        double zero = tolerance * this.dataMax;
        // Elimination runs on clones of the matrix and of b, and tempb ends up holding the
        // solution.
        SparseMatrix tempa = (SparseMatrix) clone();
        Vector tempb = (Vector) b.clone();
        // Forward elimination without pivoting: for each row i it clears column i in the rows
        // below, then divides row i right of the diagonal, and tempb(i), by the pivot. Example
        // [[2,1],[4,5]], b = (3,9): elim -2 makes a(1,1) = 3 and b(1) = 3; row 0 becomes 0.5 and
        // b(0) = 1.5; then x1 = 1 and x0 = 1.5 - 0.5 = 1.
        for (int i = 0; i < size - 1; i++) {
            if (Math.abs (tempa.get (i, i)) < zero) {
                throw new MatrixSolveException();
            }
            double diaginv = 1 / tempa.get (i, i);
            for (int j = i + 1; j < this.rowdata.length; j++) {
                double elim = -diaginv * tempa.get (j, i);
                // Only stored entries of row i right of the pivot are propagated into row j;
                // entries below the diagonal are never zeroed because back substitution reads only
                // columns right of it.
                int colsize = tempa.columnCount (i);
                for (int col = 0; col < colsize; col++) {
                    Data data = tempa.getData (i, col);
                    if (data.column > i) {
                        tempa.add (j, data.column, elim * data.value);
                    }
                }
                tempb.add (j, elim * tempb.get (i));
            }
            int colsize = tempa.columnCount (i);
            for (int col = 0; col < colsize; col++) {
                Data data = tempa.getData (i, col);
                if (data.column > i) {
                    tempa.set (i, data.column, diaginv * data.value);
                }
            }
            tempb.set (i, diaginv * tempb.get (i));
        }
        // The loop stops before the last row, so that row's pivot is checked and divided out here
        // rather than normalised.
        if (Math.abs (tempa.get (size - 1, size - 1)) < zero) {
            throw new MatrixSolveException();
        }
        tempb.set (size - 1, tempb.get (size - 1) / tempa.get (size - 1, size - 1));
        // Back substitution relies on the implied unit diagonal: x(i) = tempb(i) minus the sum of
        // a(i,j) x(j) for j > i.
        for (int i = size - 2; i >= 0; i--) {
            double work = 0;
            for (int j = i + 1; j < size; j++) {
                work -= tempa.get (i, j) * tempb.get (j);
            }
            tempb.add (i, work);
        }
        return tempb;
    }

    /**
     * 逐次消去法 (Jordan の方法) による線形方程式の解を求める．
     *
     * @param b 入力ベクトル数列
     * @return 計算された解ベクトルの返却
     */
    public Vector solveByGaussJordan (Vector b, double tolerance) throws MatrixSolveException {
        init();
        int size = b.size();
        double zero = tolerance * this.dataMax;
        SparseMatrix tempa = (SparseMatrix) clone();
        Vector tempb = (Vector) b.clone();
        // 列の入れ替えを記録 .
        // 計算後に，これを元に列入れ替えを復元する.
        int[] col = new int[size];
        for (int i = 0; i < size; i++) {
            col[i] = i;
        }
        for (int pos = 0; pos < size; pos++) {
            // 消去ベクトル数列に着目.
            // 現在のピボット位置と現在のピボット値を記録
            double maxvalue = 0.0;
            int maxrow = pos;
            // ピボット値が最大となる位置を記録
            int rowsize = tempa.columnCount (pos);
            // The pivot is the largest magnitude stored in row pos at or right of column pos;
            // maxrow records its column index, so pivoting swaps columns, not rows.
            for (int i = 0; i < rowsize; i++) {
                Data data = tempa.getData (pos, i);
                if (data.column >= pos && Math.abs (data.value) > maxvalue) {
                    maxvalue = Math.abs (data.value);
                    maxrow = data.column;
                }
            }
            // ピボット値が閾値より下なら例外
            if (maxvalue < zero) {
                throw new MatrixSolveException();
            }
            // 記録された現在の行位置から抜き出したもっとも大きな値のピボットとなる現在の列位置が現在の pos と異なるなら，
            // 列の入れ替えを行う.
            if (pos != maxrow) {
                // 列を入れ替える
                for (int i = 0; i < size; i++) {
                    double tmp = tempa.get (i, pos);
                    tempa.set (i, pos, tempa.get (i, maxrow));
                    tempa.set (i, maxrow, tmp);
                }
                // 列の入れ替えを記録.
                // これは，解ベクトルのインデックス順を元に戻すためにのみ利用される.
                int tmp = col[pos];
                col[pos] = col[maxrow];
                col[maxrow] = tmp;
            }
            // 最大値の位置を使って，行列およびベクトルを修正
            double diaginv = 1 / tempa.get (pos, pos);
            // Row pos is divided by the pivot only right of the diagonal; the pivot entry keeps
            // its value because later steps read only those columns and tempb.
            for (int i = 0; i < rowsize; i++) {
                Data data = tempa.getData (pos, i);
                if (data.column > pos) {
                    data.mul (diaginv);
                }
            }
            tempb.set (pos, diaginv * tempb.get (pos));
            for (int rest = 0; rest < size; rest++) {
                if (pos != rest) {
                    // Every other row, above as well as below, is eliminated in column pos, which
                    // leaves tempb as the solution without back substitution; rows whose entry is
                    // exactly zero are skipped.
                    double elim = -tempa.get (rest, pos);
                    if (elim == 0) {
                        continue;
                    }
                    for (int i = 0; i < rowsize; i++) {
                        Data data = tempa.getData (pos, i);
                        if (data.column > pos) {
                            tempa.add (rest, data.column, elim * data.value);
                        }
                    }
                    tempb.add (rest, elim * tempb.get (pos));
                }
            }
        }
        // 計算後の解べクトルは，もとのインデックスでの消去計算結果になっていないため，これを直す.
        // 係数行列の列の入れ替えの履歴をもとに，結果を返す.
        Vector result = new Vector (size);
        for (int i = 0; i < size; i++) {
            // tempb(i) solves for the variable now in column i, which was originally column
            // col[i]; after one swap of columns 0 and 1, col = {1, 0} and tempb(0) goes to
            // result(1).
            result.set (col[i], tempb.get (i));
        }
        return result;
    }

    /** LU 分解結果行列の取得 . */
    public Matrix getLU (double tolerance) throws MatrixSolveException {
        // Factors a clone in place with no pivoting: row i right of the diagonal is divided by the
        // pivot, giving U, and each later row j subtracts a(j,i) times that scaled row, leaving L
        // with its diagonal in the lower part. For [[2,1],[4,5]] this stores [[2,0.5],[4,3]].
        SparseMatrixSolver tempA = (SparseMatrixSolver) clone();
        double zero = tolerance * this.dataMax;
        // The last row's pivot is not tested here; the substitution in solveByLU tests every
        // diagonal when the factor is used.
        for (int i = 0; i < this.rowdata.length - 1; i++) {
            int range = tempA.columnCount (i);
            // diag is the stored position of the diagonal in row i, so positions after it index
            // the columns right of the diagonal.
            int diag = tempA.getDiagonalColumn (i);
            double diaginv = tempA.getDiagonal (i);
            if (Math.abs (diaginv) < zero) {
                throw new MatrixSolveException();
            }
            diaginv = 1 / diaginv;
            for (int j = range - 1; j >= diag + 1; j--) {
                Data data = tempA.getData (i, j);
                tempA.set (i, data.column, diaginv * data.value);
            }
            // maxcol is fixed before rows below are updated, so the loop covers exactly row i's
            // scaled entries right of the pivot.
            int maxcol = tempA.columnCount (i);
            for (int j = i + 1; j < this.rowdata.length; j++) {
                double elim = -tempA.get (j, i);
                if (elim == 0) {
                    continue;
                }
                for (int col = diag + 1; col < maxcol; col++) {
                    Data data = tempA.getData (i, col);
                    tempA.add (j, data.column, elim * data.value);
                }
            }
            // init runs after each row's elimination, before the next row's entry count and
            // diagonal position are read.
            tempA.init();
        }
        return tempA;
    }

    /** LU 分解法による線型方程式の解を求める .
     *
     * @param tempA 係数行列
     * @param b 入力ベクトル
     * @return 解ベクトルの返却
     */
    public static Vector solveByLU (SparseMatrix tempA, Vector b, double tolerance) throws MatrixSolveException {
        int size = b.size();
        double zero = tolerance * tempA.dataMax;
        double[] result = new double[size];
        if (Math.abs (tempA.getDiagonal (0)) < zero) {
            throw new MatrixSolveException();
        }
        // Forward substitution with L, dividing by its stored diagonal: y(i) = (b(i) - sum of
        // l(i,j) y(j) for j < i) / l(i,i).
        result[0] = b.get (0) / tempA.getDiagonal (0);
        for (int i = 1; i < size; i++) {
            double ax = b.get (i);
            int range = tempA.columnCount (i);
            for (int j = 0; j < range - 1; j++) {
                Data data = tempA.getData (i, j);
                if (data.column < i) {
                    ax -= data.value * result[data.column];
                }
            }
            if (Math.abs (tempA.getDiagonal (i)) < zero) {
                throw new MatrixSolveException();
            }
            result[i] = ax / tempA.getDiagonal (i);
        }
        // Backward substitution with the unit-diagonal U overwrites result in place; the last row
        // needs none, so it starts at size - 2. For the example factor, y = (1.5, 1) and then x0 =
        // 1.5 - 0.5 * 1 = 1.
        for (int i = size - 2; i >= 0; i--) {
            int range = tempA.columnCount (i);
            for (int j = 1; j < range; j++) {
                Data data = tempA.getData (i, j);
                if (data.column > i) {
                    result[i] -= data.value * result[data.column];
                }
            }
        }
        return new Vector (size, result);
    }

    /**
     * LU 分解法による線型方程式の解を求める .
     * 元の行列は保持される.
     *
     * @param b 入力ベクトル数列
     * @return 計算された解ベクトルの返却
     */
    public Vector solveByLU (Vector b, double tolerance) throws MatrixSolveException {
        // The factorisation overwrites the matrix it runs on, so it runs on a clone.
        SparseMatrixSolver lu = (SparseMatrixSolver) clone();
        return lu.solveByLUNoPreserv (b, tolerance);
    }

    /**
     * Same factorisation as getLU, followed by the same two substitutions as the static solveByLU,
     * but done on this matrix itself, so afterwards it holds the L and U factors instead of the
     * original coefficients.
     */
    public Vector solveByLUNoPreserv (Vector b, double tolerance) throws MatrixSolveException {
        init();
        int size = b.size();
        double zero = tolerance * this.dataMax;
        for (int i = 0; i < this.rowdata.length - 1; i++) {
            int range = columnCount (i);
            int diag = getDiagonalColumn (i);
            double diaginv = getDiagonal (i);
            if (Math.abs (diaginv) < zero) {
                throw new MatrixSolveException();
            }
            diaginv = 1.0 / diaginv;
            for (int j = range - 1; j >= diag + 1; j--) {
                Data data = getData (i, j);
                set (i, data.column, diaginv * data.value);
            }
            int maxcol = columnCount (i);
            for (int j = i + 1; j < this.rowdata.length; j++) {
                double elim = -get (j, i);
                if (elim == 0) {
                    continue;
                }
                for (int col = diag + 1; col < maxcol; col++) {
                    Data data = getData (i, col);
                    add (j, data.column, elim * data.value);
                }
            }
            init();
        }
        double[] result = new double[size];
        if (Math.abs (getDiagonal (0)) < zero) {
            throw new MatrixSolveException();
        }
        result[0] = b.get (0) / getDiagonal (0);
        for (int i = 1; i < size; i++) {
            double ax = b.get (i);
            int range = columnCount (i);
            for (int j = 0; j < range - 1; j++) {
                Data data = getData (i, j);
                if (data.column < i) {
                    ax -= data.value * result[data.column];
                }
            }
            double diagval = getDiagonal (i);
            if (Math.abs (diagval) < zero) {
                throw new MatrixSolveException();
            }
            result[i] = ax / diagval;
        }
        for (int i = size - 2; i >= 0; i--) {
            int range = columnCount (i);
            for (int j = 1; j < range; j++) {
                Data data = getData (i, j);
                if (data.column > i) {
                    result[i] -= data.value * result[data.column];
                }
            }
        }
        return new Vector (size, result);
    }

    /**
     * SOR 法による線型方程式の解を求める．
     *
     * @param b 入力ベクトル数列
     * @param relax 加速係数の設定
     * @return 計算された解ベクトルの返却
     */
    public Vector solveBySOR (Vector b, double tolerance, int n, double relax) throws MatrixSolveException {
        // zero only guards the diagonals; the convergence test uses tolerance directly.
        double zero = tolerance * this.dataMax;
        // 各行を対角要素で正規化する
        int size = b.size();
        Vector tmpx = new Vector (size);
        // tmpa and tmpb are the system with each row divided by its diagonal, so every diagonal
        // becomes 1 and the update below needs no division.
        SparseMatrix tmpa = new SparseMatrix (this.rowdata.length);
        double[] tmpb = new double[size];
        // 計算前の初期化
        for (int j = 0; j < size; j++) {
            double diag = get (j, j);
            if (Math.abs (diag) < zero) {
                throw new MatrixSolveException();
            }
            diag = 1 / diag;
            int maxcol = this.rowdata[j].size();
            for (int i = 0; i < maxcol; i++) {
                Data data = getData (j, i);
                tmpa.set (j, data.column, diag * data.value);
            }
            tmpb[j] = diag * b.get (j);
        }
        // Each sweep is Gauss-Seidel: tmpx is updated in place, so rows after j already see the
        // new x(j).
        for (int k = 0; k < n; k++) {
            double difference = 0;
            double normalizer = 0;
            for (int j = 0; j < size; j++) {
                double x = tmpb[j];
                int range = tmpa.columnCount (j);
                for (int i = 0; i < range; i++) {
                    Data data = tmpa.getData (j, i);
                    if (j != data.column) {
                        x -= data.value * tmpx.get (data.column);
                    }
                }
                double xprev = tmpx.get (j);
                // Over-relaxation moves x from xprev toward the Gauss-Seidel value by the factor
                // relax; with xprev 2, value 3 and relax 1.5 the new x is 3.5, and relax 1 is
                // plain Gauss-Seidel.
                x = xprev + relax * (x - xprev);
                tmpx.set (j, x);
                difference += (x - xprev) * (x - xprev);
                normalizer += x * x;
            }
            // 差分の二乗和が解の二乗和の tolerance 倍を下回れば収束と判定する.
            if (difference < tolerance * normalizer) {
                return tmpx;
            }
        }
        // If n sweeps pass without meeting the test, the last iterate is returned with no
        // exception.
        return tmpx;
    }

    /**
     * 共役勾配法による線形方程式の解を求める
     *
     * @param b 入力ベクトル
     * @return 収束変数ベクトルの返却.
     */
    public Vector solveByCG (Vector b, double tolerance) throws MatrixSolveException {
        // The iteration limit defaults to the system size.
        return solveByCG (b, tolerance, b.size());
    }

    /**
     * 共役勾配法による線形方程式の解を求める
     *
     * @param b 入力ベクトル数列
     * @return 計算された解ベクトルの返却
     */
    public Vector solveByCG (Vector b, double tolerance, int n) throws MatrixSolveException {
        double zero = tolerance * this.dataMax;
        // Convergence is reached when r·r falls below tolerance times b·b, e.g. 1e-8 for tolerance
        // 1e-10 and b·b = 100.
        double residual = tolerance * Vector.innerProduct (b, b);
        int size = b.size();
        Vector result = new Vector (size);
        Vector r = (Vector) b.clone();
        Vector p = (Vector) r.clone();
        // n is capped at the row count; leaving the loop through this cap returns the current
        // iterate without an error.
        n = Math.min (n, this.rowdata.length);
        for (int i = 0; i < n; i++) {
            Vector Ap = mul (p);
            // A p·Ap below the threshold means no step length can be formed, so it is reported as
            // a failure.
            double temp = Vector.innerProduct (p, Ap);
            if (Math.abs (temp) < zero) {
                throw new MatrixSolveException();
            }
            // Step length alpha = (p·r)/(p·Ap); result moves along p, and r is updated by -alpha
            // Ap using the same Ap.
            double alpha = Vector.innerProduct (p, r) / temp;
            result.add (alpha, p);
            r.add (-alpha, Ap);
            double div = Vector.innerProduct (r, r);
            if (div < residual) {
                break;
            }
            // The next direction is r plus beta times p, with beta = -(r·Ap)/(p·Ap), the value
            // that makes it A-conjugate to the old p when A is symmetric.
            p.mul (-Vector.innerProduct (r, Ap) / temp);
            p.add (r);
        }
        return result;
    }

    /**
     * ILU 分解つきの共役勾配法による線形方程式の解を求める
     *
     * @param b 入力ベクトル数列
     * @return 計算された解ベクトルの返却
     */
    public Vector solveByILUCG (Vector b, double tolerance) throws MatrixSolveException {
        // A fresh incomplete factor is built on every call; with several right-hand sides, calling
        // getILU once and passing it to the four-argument overload avoids repeating it.
        return solveByILUCG ((SparseMatrix) getILU (tolerance), b, tolerance, b.size());
    }

    /**
     * ILU 分解つきの共役勾配法による線形方程式の解を求める
     *
     * @param b 入力ベクトル数列
     * @return 計算された解ベクトルの返却
     */
    public Vector solveByILUCG (Vector b, double tolerance, int n) throws MatrixSolveException {
        return solveByILUCG ((SparseMatrix) getILU (tolerance), b, tolerance, n);
    }

    /**
     * ILU 分解つき CG 法の算出 .
     *
     * @param lu LU 分解済み行列の設定
     * @param b 入力ベクトル数列
     * @return 計算された解ベクトルの返却
     */
    public Vector solveByILUCG (SparseMatrix lu, Vector b, double tolerance, int n) throws MatrixSolveException {
        double residual = tolerance * Vector.innerProduct (b, b);
        // Unlike the other solvers, the breakdown threshold is tolerance squared times b·b, not
        // tolerance times dataMax; for tolerance 1e-6 and b·b = 4 it is 4e-18.
        double zero = tolerance * residual;
        int size = b.size();
        Vector result = new Vector (size);
        Vector r = (Vector) b.clone();
        // Preconditioning solves L U z = r with the supplied factor, and the first direction is
        // that z.
        Vector p = (Vector) solveByLU (lu, r, tolerance).clone();
        n = Math.min (n, lu.rowCount());
        for (int i = 0; i < n; i++) {
            double rMr = Vector.innerProduct (p, r);
            // p*A*p
            Vector Ap = mul (p);
            double ApAp = Vector.innerProduct (p, Ap);
            if (Math.abs (ApAp) < zero) {
                throw new MatrixSolveException();
            }
            double alpha = rMr / ApAp;
            result.add (alpha, p);
            r.add (-alpha, Ap);
            double div = Vector.innerProduct (r, r);
            if (div < residual) {
                break;
            }
            // z is the preconditioned residual; beta = -(Ap·z)/(p·Ap) and p becomes z + beta p.
            Vector z = solveByLU (lu, r, tolerance);
            double beta = -Vector.innerProduct (Ap, z) / ApAp;
            p.mul (beta);
            p.add (z);
        }
        return result;
    }

    /** ILU 分解結果行列の取得 . */
    public Matrix getILU (double tolerance) throws MatrixSolveException {
        init();
        double zero = tolerance * this.dataMax;
        // lists     : 各列について非零要素を持つ行インデックスのリスト
        // positions : lists における対角要素の位置記録
        IntegerList[] lists = new IntegerList[this.rowdata.length];
        // 与えられた行列データをもとに，lists と positions を更新
        int[] positions = new int[this.rowdata.length];
        for (int i = 0; i < this.rowdata.length; i++) {
            lists[i] = new IntegerList();
            positions[i] = -1;
        }
        // lists[c] receives rows in ascending order because i ascends, and positions[i] becomes
        // the index of row i itself in lists[i] when its diagonal is met; the indices after
        // positions[i] are then exactly the rows below i with a stored entry in column i.
        for (int i = 0; i < this.rowdata.length; i++) {
            int range = columnCount (i);
            int diag = getDiagonalColumn (i);
            for (int j = 0; j < range; j++) {
                Data data = getData (i, j);
                if (j == diag) {
                    positions[data.column] = lists[data.column].size();
                }
                lists[data.column].add (i);
            }
        }
        // Elimination then follows getLU, except that updates go only into entries row j already
        // stores, keeping the original sparsity pattern; this is what makes the factor incomplete.
        SparseMatrixSolver tempA = (SparseMatrixSolver) clone();
        for (int i = 0; i < this.rowdata.length - 1; i++) {
            int range = tempA.columnCount (i);
            double diaginv = tempA.getDiagonal (i);
            if (Math.abs (diaginv) < zero) {
                throw new MatrixSolveException();
            }
            diaginv = 1 / diaginv;
            // 行データの取得と対角位置以降の除算.
            int diag = tempA.getDiagonalColumn (i);
            RowData row = tempA.getRowData (i);
            // The scaling changes row i's Data objects in tempA directly through RowData.
            for (int j = diag + 1; j < range; j++) {
                Data data = row.getData (j);
                data.mul (diaginv);
            }
            // i 列に非零要素を持つ下の各行 j を，i 行の対角以降の要素で既存の非零位置に限って更新
            int maxcol = lists[i].size();
            for (int k = positions[i] + 1; k < maxcol; k++) {
                int j = lists[i].get (k);
                double elim = -tempA.get (j, i);
                RowData cRow = tempA.getRowData (j);
                // col1 は i 行 col2 は j 行を指す
                for (int col1 = diag + 1; col1 < range; col1++) {
                    Data cData = row.getData (col1);
                    // searchColumn's result is re-checked for an exact column match, so a column
                    // that row j does not store is dropped instead of being inserted.
                    int col2 = cRow.searchColumn (cData.column);
                    if (col2 >= 0) {
                        Data kData = cRow.getData (col2);
                        if (kData.column == cData.column) {
                            kData.add (elim * cData.value);
                        }
                    }
                }
            }
        }
        tempA.init();
        return tempA;
    }

    /**
     * 逆行列の算出 .
     *
     * @return 計算された逆行列の返却
     */
    public MatrixSolver inverse() throws MatrixSolveException {
        // Inverts through the full LU factor with a fixed tolerance of 1e-20.
        return inverse ((SparseMatrix) getLU (1E-20), 1E-20);
    }

    /**
     * 逆行列の算出 .
     *
     * @return 計算された逆行列の返却
     */
    public static MatrixSolver inverse (SparseMatrix lu, double tolerance) throws MatrixSolveException {
        double zero = tolerance * lu.dataMax;
        int size = lu.rowCount();
        SparseMatrixSolver inv = new SparseMatrixSolver (size);
        // Every diagonal of L is tested up front, since the recurrences below divide by each of
        // them.
        for (int i = 0; i < size; i++) {
            if (Math.abs (lu.get (i, i)) < zero) {
                throw new MatrixSolveException();
            }
        }
        // Builds X = A^-1 = U^-1 L^-1 from the bottom-right corner; the last diagonal is 1 /
        // l(n-1,n-1) because U has a unit diagonal.
        inv.set (size - 1, size - 1, 1 / lu.get (size - 1, size - 1));
        // Each step fills column i+1 above the diagonal from U X = L^-1 being lower triangular,
        // row i+1 left of the diagonal from X L = U^-1 being upper triangular, and then X(i,i)
        // from the unit diagonal of U^-1.
        for (int i = size - 2; i >= 0; i--) {
            // j runs downward, so the X(k, i+1) read for k > j are set before they are needed;
            // X(i+1, k) for k > i+1 comes from earlier steps.
            for (int j = i; j >= 0; j--) {
                double sum1 = 0;
                double sum2 = 0;
                for (int k = j + 1; k < size; k++) {
                    sum1 -= lu.get (j, k) * inv.get (k, i + 1);
                    sum2 -= inv.get (i + 1, k) * lu.get (k, j);
                }
                inv.set (j, i + 1, sum1);
                inv.set (i + 1, j, sum2 / lu.get (j, j));
            }
            // sum3 reads X(i,k) for k > i, set by the j = i pass just above and by earlier steps.
            double sum3 = 1;
            for (int k = i + 1; k < size; k++) {
                sum3 -= inv.get (i, k) * lu.get (k, i);
            }
            inv.set (i, i, sum3 / lu.get (i, i));
        }
        inv.init();
        return inv;
    }

}
