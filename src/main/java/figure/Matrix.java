package figure;

/**
 * Matrix is mathematical object that has arithmetic operator.
 * This class provide only real matrix.
 * <pre>
 * [a11 a12 a13 ...]
 * [a21 a22 a23 ...]
 * [a31 a32 a33 ...]
 * [ .   .   .       ] 
 * </pre>
 */
public interface Matrix extends Cloneable {
    /**
     * Return rowcount of matrix.
     * @return row count
     */
    public int rowCount();
    
    /**
     * Return column count.
     * @return column count
     */
    public int columnCount();

    /**
     * Return specified data in matrix.
     * @param row row index
     * @param column column index
     * @return data
     */
    public double get(int row, int column);
    
    /**
     * Set specified data in matrix.
     * @param row row index
     * @param column column index
     * @param value data
     */
    public void set(int row, int column, double value);
    
    /**
     * Add specified data in matrix.
     * @param row row index
     * @param column column index
     * @param value data
     */
    public void add(int row, int column, double value);
    
    /**
     * Add matrix.
     * @param other sequond matrix
     */
    public void add(Matrix other);
    
    /**
     * Multiplys all data by constant.
     * @param value scalar
     */
    public void mul(double value);
    
    /**
     * initialize dataMax.
     */
    public void init();
    
    /**
     * Return transposition of this matrix.
     * @return transposition of this matrix
     */
    public Matrix transposition();
    
    /**
     * Eliminate specified row and column, and make new matrix.
     * @param row row index
     * @param cloumn column index
     * @return new matrix
     */
    public Matrix eliminateRowColumn(int row, int column);
    
    /**
     * returns extructed matrix from specified row and columns.
     * @param size
     * @param rows
     * @param columns
     * @return extructed matrix
     */
    public Matrix extructRowColumn(int size, int[] rows, int[] columns);
    
    /**
     * Return specified row vector.
     * @param n row index
     * @return vector
     */
    public Vector getRowVector(int n);

    /**
     * Return specified column vector.
     * @param n row index
     * @return vector
     */
    public Vector getColumnVector(int n);

    /**
     * Return array of row vector.
     * @return array of vectors
     */
    public Vector[] getRowVectors();

    /**
     * Return array of column vector.
     * @return array of vectors
     */
    public Vector[] getColumnVectors();
    
    /**
     * Return true if this matrix is square and symmetric.
     * @return true if symmetric
     */
    public boolean isSymmetry();
    
    /**
     * Return sum of diagonal.
     * @return trace
     */
    public double trace();

    /**
     * Return determinant of this matrix.
     * @return determinant
     */
    public double determinant();
    
    /**
     * Return matrix clone.
     * @return clone
     */
    public Object clone();
    
    /**
     * Describe only non zero data to string array.
     * each string formated [row index]\t[column index]\t[data value].
     * @return array of string
     */
    public String[] toStrings();
}
