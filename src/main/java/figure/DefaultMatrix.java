package figure;

import java.util.Arrays;

/**
 * DefaultMatrix class is implementation of Matrix interface.
 * <pre>
 * [a11 a12 a13 ...]
 * [a21 a22 a23 ...]
 * [a31 a32 a33 ...]
 * [ .   .   .       ] 
 * </pre>
 */
public class DefaultMatrix extends AbstractMatrix {
    //row count of matrix
    protected int rowCount;
    
    //column count of matrix
    protected int columnCount;
    
    //data of matrix
    protected double[][] data;
    
    /**
     * Construct matrix of order squire.
     * @param size square order
     */
    public DefaultMatrix(int size) {
        this(size, size);
    }
    
    /**
     * Construct matrix of specified order.
     * @param rowCount row count of matrix
     * @param columnCount column count of matrix
     */
    public DefaultMatrix(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        data = new double[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            Arrays.fill(data[i], 0.0);
        }
    }
    
    /**
     * Return rowcount of matrix.
     * @return row count
     */
    public int rowCount() {
        return rowCount;
    }
    
    /**
     * Return column count.
     * @return column count
     */
    public int columnCount() {
        return columnCount;
    }

    /**
     * Return specified data in matrix.
     * @param row row index
     * @param column column index
     * @return data
     */
    public double get(int row, int column) {
        checkRange(row, column);
        return data[row][column];
    }
    
    /**
     * Set specified data in matrix.
     * @param row row index
     * @param column column index
     * @param value data
     */
    public void set(int row, int column, double value) {
        checkRange(row, column);
        data[row][column] = value;
        // dataMax is only ever raised here. Overwriting the largest entry with a smaller value
        // leaves it too high until init() rescans.
        dataMax = Math.max(dataMax, Math.abs(value));
    }
    
    /**
     * Add specified data in matrix.
     * @param row row index
     * @param column column index
     * @param value data
     */
    public void add(int row, int column, double value) {
        checkRange(row, column);
        data[row][column] += value;
        dataMax = Math.max(dataMax, Math.abs(data[row][column]));
    }
    
    /**
     * Add matrix.
     * @param other sequond matrix
     */
    public void add(Matrix other) {
        // Mismatched dimensions return silently with no change. This loop leaves dataMax as it
        // was, and init() refreshes it.
        if (rowCount != other.rowCount() || columnCount != other.columnCount()) {
            return;
        }
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                data[i][j] += other.get(i, j);
            }
        }
    }
    
    /**
     * Multiplys all data by constant.
     * @param value scalar
     */
    public void mul(double value) {
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                data[i][j] *= value;
            }
        }
        // Scaling every entry by value scales the largest magnitude by |value|; for example, a
        // dataMax of 4 times -0.5 gives 2.
        dataMax *= Math.abs(value);
    }
    
    /**
     * Multiplys matrix.
     * @param op1 first matrix
     * @param op2 second matrix
     * @return multiplyed matrix
     */
    public static Matrix mul(Matrix op1, Matrix op2) {
        // Returns null unless op1's column count equals op2's row count. A 2x3 times a 3x4 gives a
        // 2x4, each entry a sum of 3 products. Only get and set are used, so any Matrix works as
        // an operand.
        if (op1.columnCount() != op2.rowCount()) {
            return null;
        }
        int l = op1.rowCount();
        int m = op2.columnCount();
        int n = op1.columnCount();
        Matrix ans = new DefaultMatrix(l, m);
        for (int i = 0; i < l; i++) {
            for (int j = 0; j < m; j++) {
                double wk = 0;
                for (int k = 0; k < n; k++) {
                    wk += op1.get(i, k) * op2.get(k, j);
                }
                ans.set(i, j, wk);
            }
        }
        return ans;
    }
    
    /**
     * initialize dataMax.
     */
    public void init() {
        // Every entry is rescanned, and an empty matrix gives 0.
        dataMax = 0.0;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                dataMax = Math.max(dataMax, Math.abs(this.data[i][j]));
            }
        }
    }
    
    /**
     * Return unit matrix.
     * @param size square order
     * @return unit matrix
     */
    public static Matrix unitMatrix(int size) {
        Matrix ans = new DefaultMatrix(size);
        for (int i = 0; i < size; i++) {
            ans.set(i, i, 1.0);
        }
        return ans;
    }

    /**
     * Return transposition of this matrix.
     * @return transposition of this matrix
     */
    public Matrix transposition() {
        Matrix ans = new DefaultMatrix(columnCount, rowCount);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                ans.set(j, i, data[i][j]);
            }
        }
        return ans;
    }
    
    /**
     * Eliminate specified row and column, and make new matrix.
     * @param row row index
     * @param cloumn column index
     * @return new matrix
     */
    public Matrix eliminateRowColumn(int row, int column) {
        checkRange(row, column);
        // The result is one row and one column smaller. Entries below or right of the removed row
        // and column shift up or left by one, so removing row 1 and column 2 moves (2,3) to (1,2).
        Matrix ans = new DefaultMatrix(rowCount - 1, columnCount - 1);
        //i < row
        for (int i = 0; i < row; i++) {
            //j < column
            for (int j = 0; j < column; j++) {
                ans.set(i, j, this.data[i][j]);
            }
            //j > column
            for (int j = column + 1; j < columnCount; j++) {
                ans.set(i, j - 1, this.data[i][j]);
            }
        }
        //i > row
        for (int i = row + 1; i < rowCount; i++) {
            //j < column
            for (int j = 0; j < column; j++) {
                ans.set(i - 1, j, this.data[i][j]);
            }
            //j > column
            for (int j = column + 1; j < columnCount; j++) {
                ans.set(i - 1, j - 1, this.data[i][j]);
            }
        }
        ans.init();
        return ans;
    }
    
    /**
     * returns extructed matrix from specified row and columns.
     * @param size
     * @param rows
     * @param columns
     * @return extructed matrix
     */
    public Matrix extructRowColumn(int size, int[] rows, int[] columns) {
        // rows and columns need at least size entries, each a valid index. There is no range check
        // here, so a bad index throws ArrayIndexOutOfBoundsException. Indices may repeat and come
        // in any order.
        Matrix ans = new DefaultMatrix(size);
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                ans.set(i, j, this.data[rows[i]][columns[j]]);
            }
        }
        ans.init();
        return ans;
    }
    
    /**
     * Return true if this matrix is square and symmetric.
     * @return true if symmetric
     */
    public boolean isSymmetry() {
        if (rowCount != columnCount) {
            return false;
        }
        for (int i = 0; i < rowCount - 1; i++) {
            for (int j = i + 1; j < rowCount; j++) {
                // Doubles are compared exactly, with no tolerance, so a NaN off the diagonal makes
                // the result false.
                if (data[i][j] != data[j][i]) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Return matrix which eigenvalue replaced.
     * @param iter number of iteration
     * @return replaced matrix
     */
    public Matrix eigenvalue(int iter) {
        if (!isSymmetry()) {
            return null;
        }
        // eps scales with dataMax; for example, a dataMax of 5 gives 5e-20. A dataMax left stale
        // by set or add(Matrix) shifts this threshold, and init() makes it exact.
        final double eps = 1.0e-20 * dataMax;
        // All work is done on a deep copy, so this matrix keeps its values. When dataMax is zero,
        // the copy is returned unrotated.
        Matrix a = (Matrix) this.clone();
        if (dataMax == 0) {
            return a;
        }
        Matrix x = unitMatrix(rowCount);
        // This returns early once every off-diagonal magnitude is below eps. Otherwise it stops
        // after iter rotations, so iter <= 0 returns the copy unrotated.
        for (int n = 0; n < iter; n++) {
            int ix = 0;
            int iy = 0;
            double min = 0;
            // min holds the largest off-diagonal magnitude so far, at position (ix, iy) with ix <
            // iy. Only the upper triangle is scanned because the matrix stays symmetric.
            for (int i = 0; i < rowCount - 1; i++) {
                for (int j = i + 1; j < rowCount; j++) {
                    if (Math.abs(a.get(i, j)) > min) {
                        min = Math.abs(a.get(i, j));
                        ix = i;
                        iy = j;
                    }
                }
            }
            if (min < eps) {
                return a;
            }
            // ct is the squared cosine and st the sine times the cosine of the rotation that
            // zeroes entry (ix, iy). So str is the cosine and stc is the sine.
            double ber = .5 * (a.get(ix, ix) - a.get(iy, iy));
            double bel = .5 / Math.sqrt(ber * ber + min * min);
            double ct  = .5 + Math.abs(ber) * bel;
            double st  = -a.get(ix, iy) * bel;
            if (ber < 0) {
                st = -st;
            }
            double str = Math.sqrt(ct);
            double stc = st / str;
            // g, lx and ly are read from the pivot entries before the loop rotates them. Moving
            // these lines below the loop would read already rotated values.
            double g = 2 * (ber * ct - a.get(ix, iy) * st);
            double lx = a.get(iy, iy) + g;
            double ly = a.get(ix, ix) - g;
            for (int i = 0; i < rowCount; i++) {
                double w1 = a.get(i, ix) * str - a.get(i, iy) * stc;
                double w2 = a.get(i, ix) * stc + a.get(i, iy) * str;
                a.set(i, ix, w1);
                a.set(i, iy, w2);
                a.set(ix, i, w1);
                a.set(iy, i, w2);
                w1 = x.get(i, ix) * str - x.get(i, iy) * stc;
                w2 = x.get(i, ix) * stc + x.get(i, iy) * str;
                x.set(i, ix, w1);
                x.set(i, iy, w2);
            }
            // The loop above also writes the four entries at rows and columns ix and iy. These
            // four writes replace them, so they must stay after the loop.
            a.set(ix, ix, lx);
            a.set(ix, iy, 0.0);
            a.set(iy, ix, 0.0);
            a.set(iy, iy, ly);
        }
        return a;
    }
    
    public Object clone() {
        DefaultMatrix clone = (DefaultMatrix) super.clone();
        // Each row gets its own array, so writes to the clone never reach this matrix.
        clone.data = new double[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            System.arraycopy(data[i], 0, clone.data[i], 0, columnCount);
        }
        return clone;
    }
}
