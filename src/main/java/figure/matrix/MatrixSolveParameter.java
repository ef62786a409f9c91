package figure.matrix;

/** 求解法ごとの計算パラメータ . */
public class MatrixSolveParameter {

    /**
     * 求解法 m のパラメータを返す .
     * [0] 閾値，[1] SOR，CG，ILUCG の反復回数，[2] SOR の加速係数 .
     * CG と ILUCG は二乗ノルムで判定するため，閾値を直接法より小さくとる .
     */
    public static double[] getParameters (MatrixSolveMethod m) {
        switch (m) {
            case SOR:
                return new double[] { 1E-24, 10000, 1.8 };
            case CG:
            case ILUCG:
                return new double[] { 1E-24, 100000 };
            default:
                return new double[] { 1E-12 };
        }
    }
}
