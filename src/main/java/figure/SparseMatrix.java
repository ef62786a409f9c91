/*
 * Stores a matrix row by row: each row is a RowData list of Data (column, value) entries kept in
 * ascending column order, so that searchColumn can binary search it. Reads of a missing column
 * give 0.0, and set/add insert new entries at the position searchColumn finds, skipping or
 * removing zeros. The list index of each row's diagonal entry and the cached dataMax are
 * recomputed only by init, so callers run init after filling a matrix before relying on
 * getDiagonal or dataMax. The methods that build a new result from whole rows (transposition,
 * eliminateRowColumn, extructRowColumn, unitMatrix) call init on it before returning it.
 */
package figure;

import java.util.ArrayList;
import java.util.Collections;

/**
 * SparseMatrix class is sparse matrix implementation.
 */
public class SparseMatrix extends AbstractMatrix {
    //row count
    protected int rowCount;
    //column count
    protected int columnCount;
    //matrix data
    protected RowData[] rowdata;
    
    /**
     * SparseMatrix class is sparse matrix implementation.
     * Constructs initialized SparseMatrix.
     *
     * @param size matrix array order
     */
    public SparseMatrix(int size) {
        this(size, size);
    }
    
    /**
     * SparseMatrix class is sparse matrix implementation.
     * Constructs initialized SparseMatrix.
     *
     * @param rowCount row count
     * @param columnCount column count
     */
    public SparseMatrix(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // Every row gets an empty RowData, so reads and writes on untouched rows need no null
        // check.
        rowdata = new RowData[rowCount];
        for (int i = 0; i < rowCount; i++) {
            rowdata[i] = new RowData();
        }
    }
    
    /**
     * Returns row count.
     */
    public int rowCount() {
        return rowCount;
    }
    
    /**
     * Returns column count.
     */
    public int columnCount() {
        return columnCount;
    }
    
    /**
     * Returns not zero data count in row.
     */
    public int columnCount(int row) {
        // Counts the entries stored in the row, not the matrix width; callers use it as the loop
        // bound for getData.
        return rowdata[row].size();
    }
    
    /**
     * Returns not zero data count in matrix.
     */
    public int getNonZeroCount() {
        // Sums the stored entries of every row.
        int ans = 0;
        for (int i = 0; i < rowCount; i++) {
            ans += rowdata[i].size();
        }
        return ans;
    }
    
    /**
     * Returns the specified matrix data.
     */
    public double get(int row, int column) {
        checkRange(row, column);
        // A column with no stored entry reads as 0.0.
        return rowdata[row].get(column);
    }
    
    /**
     * Returns the specified matrix data from diagonal.
     */
    public double getDiagonal(int row) {
        // Uses the diagonal list index recorded by the last init, so inserts or removals since
        // then are not reflected.
        return rowdata[row].getDiagonal();
    }
    
    /**
     * Returns the specified data.
     * @param row row index
     * @param index index in row list
     * @return matrix data
     */
    public Data getData(int row, int index) {
        // An out-of-range row or list index throws inside the array or ArrayList access, which is
        // caught and turned into a null result.
        try {
            return rowdata[row].getData(index);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Returns index of diagonal data in specified row list.
     */
    public int getDiagonalColumn(int row) {
        // Returns a position in the row list, or -1 when init found no diagonal entry, not a
        // column number.
        return rowdata[row].diagonal;
    }
    
    /**
     * Returns RowData object in specified row.
     */
    public RowData getRowData(int row) {
        return rowdata[row];
    }
    
    /**
     * Set matrix data.
     */
    public void set(int row, int column, double value) {
        checkRange(row, column);
        rowdata[row].set(column, value);
    }
    
    /**
     * Set matrix data by RowData object.
     */
    public void setRowData(int row, RowData data) {
        // Stores a copy, so later changes to the caller's RowData do not reach this matrix.
        rowdata[row] = (RowData) data.clone();
    }
    
    /**
     * Add matrix data.
     */
    public void add(int row, int column, double value) {
        checkRange(row, column);
        rowdata[row].add(column, value);
    }
    
    /**
     * Add matrix.
     */
    public void add(Matrix other) {
        // Mismatched sizes leave this matrix unchanged, with no error.
        if (rowCount != other.rowCount() || columnCount != other.columnCount()) {
            return;
        }
        // For a sparse operand only its stored entries are visited, instead of all rowCount ×
        // columnCount cells.
        if (other instanceof SparseMatrix) {
            SparseMatrix s = (SparseMatrix) other;
            for (int i = 0; i < rowCount; i++) {
                int rc = s.columnCount(i);
                for (int j = 0; j < rc; j++) {
                    Data data = s.getData(i, j);
                    add(i, data.column, data.value);
                }
            }
        } else {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    // Skips cells whose magnitude is no larger than Double.MIN_VALUE, so zeros are
                    // never passed to add.
                    if (Math.abs(other.get(i, j)) > Double.MIN_VALUE) {
                        add(i, j, other.get(i, j));
                    }
                }
            }
        }
    }
    
    /**
     * Multiplys matrix by constant.
     */
    public void mul(double value) {
        for (int i = 0; i < rowCount; i++) {
            rowdata[i].mul(value);
        }
        // Row lists are scaled in place; a factor of 0 clears every row, and dataMax then becomes
        // 0.
        dataMax *= Math.abs(value);
    }
    
    /**
     * Multiplys two matricies.
     */
    public static Matrix mul(Matrix op1, Matrix op2) {
        // The inner sizes must match; for example a 2×3 times a 3×4 gives l=2, m=4, n=3 and a 2×4
        // result, otherwise null is returned.
        if (op1.columnCount() != op2.rowCount()) {
            return null;
        }
        int l = op1.rowCount();
        int m = op2.columnCount();
        int n = op1.columnCount();
        Matrix ans = new SparseMatrix(l, m);
        for (int i = 0; i < l; i++) {
            for (int j = 0; j < m; j++) {
                double wk = 0;
                for (int k = 0; k < n; k++) {
                    wk += op1.get(i, k) * op2.get(k, j);
                }
                // Only non-zero sums are written; the result is not passed to init, so its
                // diagonal indices and dataMax stay unset.
                if (wk != 0) {
                    ans.set(i, j, wk);
                }
            }
        }
        return ans;
    }
    
    /**
     * Initialize matrix.
     */
    public void init() {
        dataMax = 0.0;
        for (int i = 0; i < rowCount; i++) {
            // Each row is sorted and its diagonal located before its largest magnitude feeds
            // dataMax.
            rowdata[i].init(i);
            dataMax = Math.max(dataMax, rowdata[i].getMax());
        }
    }
    
    /**
     * Returns unit matrix.
     */
    public static Matrix unitMatrix(int size) {
        Matrix ans = new SparseMatrix(size);
        for (int i = 0; i < size; i++) {
            ans.set(i, i, 1.0);
        }
        // Running init records each row's diagonal index, so getDiagonal returns 1.0 straight
        // away.
        ans.init();
        return ans;
    }
    
    /**
     * Returns transposition.
     */
    public Matrix transposition() {
        Matrix ans = new SparseMatrix(columnCount, rowCount);
        // Rows are visited in increasing order, so each target row receives columns in increasing
        // order and set appends at its end: entry (0,3) then (2,3) both land in row 3, as columns
        // 0 and 2.
        for (int i = 0; i < rowCount; i ++) {
            int rc = rowdata[i].size();
            for (int j = 0; j < rc; j++) {
                Data data = getData(i, j);
                ans.set(data.column, i, data.value);
            }
        }
        ans.init();
        return ans;
    }
    
    /**
     * Returns product of this matrix and vector.
     */
    public Vector mul(Vector other) {
        // Work is proportional to the stored entries; a vector whose size differs from columnCount
        // gives null.
        if (other.size() != columnCount) {
            return null;
        }
        double[] value = new double[rowCount];
        for (int i = 0; i < rowCount; i++) {
            value[i] = 0;
            int rc = rowdata[i].size();
            for (int j = 0; j < rc; j++) {
                Data data = getData(i, j);
                value[i] += data.value * other.get(data.column);
            }
        }
        return new Vector(rowCount, value);
    }
    
    /**
     * Returns specified row and column eliminated matrix.
     */
    public Matrix eliminateRowColumn(int row, int column) {
        checkRange(row, column);
        // Entries in the removed column are dropped, entries to its right shift one column left,
        // and rows below the removed row shift up one.
        SparseMatrix ans = new SparseMatrix(rowCount - 1, columnCount - 1);
        //i < row
        for (int i = 0; i < row; i++) {
            int rc = rowdata[i].size();
            for (int j = 0; j < rc; j++) {
                Data data = getData(i, j);
                if (data.column < column) {
                    ans.set(i, data.column, data.value);
                } else if (data.column > column) {
                    ans.set(i, data.column - 1, data.value);
                }
            }
        }
        //i > row
        for (int i = row + 1; i < rowCount; i++) {
            int rc = rowdata[i].size();
            for (int j = 0; j < rc; j++) {
                Data data = getData(i, j);
                if (data.column < column) {
                    ans.set(i - 1, data.column, data.value);
                } else if (data.column > column) {
                    ans.set(i - 1, data.column - 1, data.value);
                }
            }
        }
        ans.init();
        return ans;
    }
    
    /**
     * Returns extracting matrix from specified row and column.
     */
    public Matrix extructRowColumn(int size, int[] rows, int[] columns) {
        // Walks each selected row's sorted list together with columns, which must be ascending
        // since k only moves forward; for stored columns {1,4,7} and columns {4,7}, column 1 is
        // skipped, 4 goes to result column 0 and 7 advances k to 1 and goes to column 1.
        Matrix ans = new SparseMatrix(size);
        for (int i = 0; i < size; i++) {
            int r = rowdata[rows[i]].size();
            int k = 0;
            for (int j = 0; j < r && k < size; j++) {
                Data data = getData(rows[i], j);
                while (k < size && columns[k] < data.column) {
                    k++;
                }
                if (k < size && columns[k] == data.column) {
                    ans.set(i, k, data.value);
                }
            }
        }
        ans.init();
        return ans;
    }
    
    /**
     * Return clone.
     */
    public Object clone() {
        SparseMatrix clone = (SparseMatrix) super.clone();
        // Fresh row copies mean the clone shares no row lists or Data entries with this matrix.
        clone.rowdata = new RowData[rowdata.length];
        for (int i = 0; i < rowdata.length; i++) {
            clone.rowdata[i] = (RowData) rowdata[i].clone();
        }
        return clone;
    }
    
    /**
     * One row's entries, ordered by column; diagonal is the list index of the entry whose column
     * equals the row, or -1.
     */
    public static class RowData implements Cloneable {
        protected ArrayList<Data> list = new ArrayList<Data>();
        protected int diagonal = -1;
        
        //Returns matrix data
        public double get(int column) {
            int index = searchColumn(column);
            if (index == -1) {
                return 0.0;
            }
            Data data = list.get(index);
            // searchColumn may return the entry before the requested column, so the column is
            // compared before the value is used.
            if (data.column == column) {
                return data.value;
            } else {
                return 0.0;
            }
        }
        
        //Returns diagonal matrix data.
        public double getDiagonal() {
            if (this.diagonal < 0) {
                return 0.0;
            } else {
                return list.get(this.diagonal).value;
            }
        }
        
        //Returns specified matrix data.
        public Data getData(int index) {
            return list.get(index);
        }
        
        //Returns diagonal column.
        public int getDiagonalColumn() {
            return this.diagonal;
        }
        
        //Add matrix data
        public void add(int column, double value) {
            // Adding zero changes nothing and never creates an entry.
            if (value == 0.0) {
                return;
            }
            if (list.size() == 0) {
                addData(new Data(column, value));
            } else {
                int index = searchColumn(column);
                if (index == -1) {
                    // -1 means the column precedes every stored column, so the entry goes to the
                    // front.
                    addData(0, new Data(column, value));
                    return;
                }
                Data data = list.get(index);
                if (data.column == column) {
                    data.add(value);
                    // An entry whose sum cancels to zero magnitude is removed, so later index
                    // positions shift down by one.
                    if (Math.abs(data.value) <= Double.MIN_VALUE) {
                        this.remove(index);
                    }
                } else {
                    // Inserting right after the preceding column keeps the list in column order.
                    addData(index + 1, new Data(column, value));
                }
            }
        }
        
        //add Data
        public void addData(Data data) {
            list.add(data);
        }
        //insert Data
        public void addData(int index, Data data) {
            list.add(index, data);
        }
        
        //Set matrix data
        public void set(int column, double value) {
            // A zero into an empty row is ignored rather than stored.
            if (list.size() == 0) {
                if (value != 0) {
                    addData(new Data(column, value));
                }
                return;
            }
            int index = searchColumn(column);
            if (index == -1) {
                if (value != 0) {
                    addData(0, new Data(column, value));
                }
                return;
            }
            Data data = list.get(index);
            if (data.column == column) {
                // Setting an existing entry to zero removes it instead of keeping a zero.
                if (value == 0.0) {
                    this.remove(index);
                } else {
                    //value != 0.0
                    data.set(value);
                }
            } else {
                if (value != 0) {
                    addData(index + 1, new Data(column, value));
                }
            }
        }
        
        //set matrix data from Data object
        public void setData(int index, Data data) {
            // Replaces by list position without checking column order; init's sort restores order
            // afterwards.
            list.set(index, data);
        }
        
        //set diagonal matrix data column
        public void setDiagonalColumn(int column) {
            // The value is a list index, as init records it.
            this.diagonal = column;
        }
        
        //remove Data object
        public Data remove(int index) {
            return list.remove(index);
        }
        
        //clear
        public void clear() {
            list.clear();
            diagonal = -1;
        }
        
        //size
        public int size() {
            return list.size();
        }
        
        //
        //Returns the list index of the given column, or of the last data before it; -1 if none.
        //
        public int searchColumn(int column) {
            // Requires the list to be sorted by column, which set, add and init keep.
            int size = list.size();
            if (size == 0) {
                return -1;
            }
            int mincolumn = list.get(0).column;
            int maxcolumn = list.get(size - 1).column;
            if (column < mincolumn) {
                return -1;
            } else if (column == mincolumn) {
                return 0;
            }
            // Any column at or past the last stored one maps to the last index, and the caller
            // checks for equality.
            if (column >= maxcolumn) {
                return size - 1;
            }
            // For stored columns {2,5,9,12} and column 7: index 1 (5<7) sets min=2, index 2 (9>7)
            // sets max=2, the range collapses and 1 is returned, the entry for column 5.
            int min = 0;
            int max = size - 1;
            int index = (min + max) / 2;
            while (true) {
                int wkcolumn = list.get(index).column;
                if (wkcolumn < column) {
                    min = index + 1;
                } else if (wkcolumn > column) {
                    max = index;
                } else {
                    return index;
                }
                index = (min + max) / 2;
                if (min >= max) {
                    // When the range collapses, index is the first entry above the column, so
                    // index - 1 is its predecessor.
                    return index - 1;
                }
            }
        }
        
        public double getMax() {
            // An empty row yields 0.
            double ans = 0;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ans = Math.max(ans, Math.abs(list.get(i).value));
            }
            return ans;
        }
        
        //mul
        public void mul(double value) {
            if (value == 0.0) {
                // Scaling by zero empties the row and resets its diagonal index.
                this.clear();
            } else {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.get(i).mul(value);
                }
            }
        }
        
        //initialize method set diagonal column from specified column index.
        public void init(int i) {
            // Sorting by column restores the order searchColumn needs after setData or addData;
            // the loop then records where the diagonal entry sits.
            Collections.sort(list);
            list.trimToSize();
            this.diagonal = -1;
            int size = list.size();
            for (int j = 0; j < size; j++) {
                if (list.get(j).column == i) {
                    this.diagonal = j;
                }
            }
        }
        
        //return clone object.
        public Object clone() {
            try {
                // Each Data is copied as well, because entries are changed in place by add, set
                // and mul.
                RowData clone = (RowData) super.clone();
                int size = list.size();
                clone.list = new ArrayList<Data>(size);
                for (int i = 0; i < size; i++) {
                    clone.list.add((Data) list.get(i).clone());
                }
                return clone;
            } catch (CloneNotSupportedException e) {
                // RowData implements Cloneable, so Object.clone does not throw here.
                throw new InternalError();
            }
        }
        
        //hash code
        public int hashCode() {
            // Built from the same fields equals compares, the diagonal index and the entries in
            // list order, so equal rows hash alike.
            int hashCode = diagonal;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                hashCode = 31 * hashCode + list.get(i).hashCode();
            }
            return hashCode;
        }
        
        //equals
        public boolean equals(Object obj) {
            if (!(obj instanceof RowData)) {
                return false;
            }
            RowData data = (RowData) obj;
            if (diagonal != data.diagonal) {
                return false;
            }
            int size = list.size();
            if (size != data.list.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (!list.get(i).equals(data.getData(i))) {
                    return false;
                }
            }
            return true;
        }
        
        //to String
        public String toString() {
            // The output has one item per line: the diagonal index, the entry count, then the
            // column and value of each entry.
            StringBuilder sb = new StringBuilder();
            int size = list.size();
            sb.append(this.diagonal);
            sb.append('\n');
            sb.append(size);
            for (int i = 0; i < size; i++) {
                Data data = list.get(i);
                sb.append('\n');
                sb.append(data.column);
                sb.append('\n');
                sb.append(data.value);
            }
            return sb.toString();
        }
    }
    
    /**
     * A mutable cell; compareTo orders by column only, which init's sort uses, while equals also
     * compares the value.
     */
    public static class Data implements Cloneable, Comparable<Data> {
        public int column;
        public double value;
        
        public Data(int column, double value) {
            this.column = column;
            this.value = value;
        }
        
        public void set(double value) {
            this.value = value;
        }
        
        public void add(double value) {
            this.value += value;
        }
        
        public void mul(double value) {
            this.value *= value;
        }
        
        //clone
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new InternalError();
            }
        }
        
        //hash code
        public int hashCode() {
            long code = Double.doubleToLongBits(value);
            // Folds the 64-bit pattern of value into an int, as Double.hashCode does, and mixes in
            // the column.
            return 31 * column + (int) (code ^ (code >>> 32));
        }
        
        //equals
        public boolean equals(Object obj) {
            if (obj instanceof Data) {
                Data data = (Data) obj;
                return column == data.column && value == data.value;
            }
            return false;
        }
        
        //compareTo
        public int compareTo(Data obj) {
            return this.column - obj.column;
        }
        
        //toString
        public String toString() {
            return column + "\t" + value;
        }
    }
}
