/*
 * Checked exception that MatrixSolver.solve declares; it carries no message.
 */
package figure.matrix;

/** 求解中にピボットが閾値を下回ったときの例外 . */
public class MatrixSolveException extends Exception {

    public MatrixSolveException () {
        super();
    }
}
