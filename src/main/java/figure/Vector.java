package figure;

/**
 * Vector of any length.
 * <pre>
 * [a1 a2 a3 ...]
 * </pre>
 */
public class Vector implements Cloneable {
    //length of vector
    public int size;

    //data of vector
    protected double[] data;

    /**
     * Construct zero vector of specified length.
     * @param size length
     */
    public Vector(int size) {
        this(size, new double[size]);
    }

    /**
     * Construct vector holding the specified data.
     * @param size length
     * @param data data, not copied
     */
    public Vector(int size, double[] data) {
        this.size = size;
        this.data = data;
    }

    /**
     * Return length of vector.
     * @return length
     */
    public int size() {
        return size;
    }

    /**
     * Return specified data in vector.
     * @param i index
     * @return data
     */
    public double get(int i) {
        return data[i];
    }

    /**
     * Set specified data in vector.
     * @param i index
     * @param value data
     */
    public void set(int i, double value) {
        data[i] = value;
    }

    /**
     * Add specified data in vector.
     * @param i index
     * @param value data
     */
    public void add(int i, double value) {
        data[i] += value;
    }

    /**
     * Add vector.
     * @param other second vector
     */
    public void add(Vector other) {
        add(1.0, other);
    }

    /**
     * Add vector multiplyed by constant.
     * @param a scalar
     * @param other second vector
     */
    public void add(double a, Vector other) {
        for (int i = 0; i < size; i++) {
            data[i] += a * other.data[i];
        }
    }

    /**
     * Multiplys all data by constant.
     * @param value scalar
     */
    public void mul(double value) {
        for (int i = 0; i < size; i++) {
            data[i] *= value;
        }
    }

    /**
     * Return new vector m × this.
     * @param m matrix whose column count is the length of this vector
     * @return product
     */
    public Vector mul(Matrix m) {
        int rowCount = m.rowCount();
        Vector ans = new Vector(rowCount);
        for (int i = 0; i < rowCount; i++) {
            double wk = 0;
            for (int j = 0; j < size; j++) {
                wk += m.get(i, j) * data[j];
            }
            ans.data[i] = wk;
        }
        return ans;
    }

    /**
     * Return inner product of two vectors.
     * @param a first vector
     * @param b second vector
     * @return inner product
     */
    public static double innerProduct(Vector a, Vector b) {
        double ans = 0;
        for (int i = 0; i < a.size; i++) {
            ans += a.data[i] * b.data[i];
        }
        return ans;
    }

    public Object clone() {
        try {
            Vector clone = (Vector) super.clone();
            clone.data = data.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
