/*
 * Six solving methods, each with a fixed display name; MatrixSolveParameter picks settings per
 * constant, and tests label failures with getName.
 */
package figure.matrix;

/** 連立一次方程式の求解法を列挙 . */
public enum MatrixSolveMethod {

    GAUSS ("Gauss"),

    GAUSS_JORDAN ("Gauss-Jordan"),

    LU ("LU"),

    SOR ("SOR"),

    CG ("CG"),

    ILUCG ("ILUCG");

    /** FEMApplet が "method" パラメータと完全一致で照合する名前 . */
    private final String name;

    private MatrixSolveMethod (String name) {
        this.name = name;
    }

    public String getName () {
        return name;
    }
}
