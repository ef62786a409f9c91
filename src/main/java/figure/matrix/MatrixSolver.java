package figure.matrix;

import figure.Matrix;
import figure.Vector;

/** 方程式求解を含む行列 . */
public interface MatrixSolver extends Matrix {

    /** ベクトルサイズ size による，入力行・列指定からの部分行列を抽出生成 . */
    public MatrixSolver extruct (int size, int[] row, int[] col);

    /** 入力数列 b および，求解法 m による方程式の解を求め，結果べクトルを返す . */
    public Vector solve (Vector b, MatrixSolveMethod m) throws MatrixSolveException;
}
