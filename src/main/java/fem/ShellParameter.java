/*
 * Pairs a label with a shell thickness, which defaults to 1; equality and hashing use both fields.
 */
package fem;

/**
 * parameter shell.
 */
public class ShellParameter implements Cloneable, LabeledData {
    public int label;
    public double thickness;

    public ShellParameter(int label, double thickness) {
        this.label = label;
        this.thickness = thickness;
    }

    public ShellParameter(int label) {
        this(label, 1);
    }

    @Override
    public int label() {
        return label;
    }

    @Override
    public void setLabel(int label) {
        this.label = label;
    }

    public double thickness() {
        return thickness;
    }

    /**
     * A shallow copy; both fields are primitives, so the copy is independent of the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public int hashCode() {
        // Folds the thickness bits by XOR of their halves and adds 31 times the label; label 2
        // with thickness 0.0 gives 62.
        long temp = Double.doubleToLongBits(thickness);

        return 31 * label + (int) (temp ^ (temp >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ShellParameter) {
            ShellParameter sp = (ShellParameter) obj;

            // Thickness is compared with ==, so values that differ only by rounding are unequal.
            return (label == sp.label) && (thickness == sp.thickness);
        } else
            return false;
    }

    @Override
    public String toString() {
        return "ShellParameter" + '\t' + label + '\t' + thickness;
    }
}
