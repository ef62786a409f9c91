/*
 * Holds an isotropic material's elastic and thermal constants and builds, on request, the
 * elasticity matrix for one analysis kind. The constructor derives the shear modulus and cv once
 * from its inputs. Each matrixXxx method then overwrites the shared matrix field. matrix() returns
 * that field, which stays null until one of those methods has run.
 */
package fem;

import figure.DefaultMatrix;
import figure.Matrix;

/**
 * algebric material.
 */
public class Material implements Cloneable, LabeledData {
    public int label;

    public double youngsModulus;
    public double shareModulus; // G
    public double poissonsRatio; // nu
    public double density; // rho
    public double heatConductivity; // k = heat conductivity [Watt/meter*Kelvin]

    public double specificHeat; // ce = specific heat at constant volume
                                // [Joule/kg*Kelvin]
    public double cv; // cv = ce * density

    /**
     * Set only by the matrixXxx methods, so the last one called wins; clone() copies this
     * reference, so a clone shares the same matrix object.
     */
    private Matrix matrix;

    public Material(int label, double youngsModulus, double poissonsRatio, double density,
            double heatConductivity, double specificHeat) {
        this.label = label;

        this.youngsModulus = youngsModulus;
        this.poissonsRatio = poissonsRatio;
        this.density = density;
        this.heatConductivity = heatConductivity;
        this.specificHeat = specificHeat;

        // G = E / 2(1 + nu)
        this.shareModulus = 0.5 * youngsModulus / (1 + poissonsRatio);

        // cv and shareModulus are computed only in this constructor; later writes to the public
        // density, specificHeat, youngsModulus or poissonsRatio fields do not refresh them.
        this.cv = density * specificHeat;
    }

    public Material(int label) {
        // Defaults give E = 1 and nu = 0.3, so shareModulus = 0.5 / 1.3 ≈ 0.385 and cv = 1.
        this(label, 1, 0.3, 1, 1, 1);
    }

    @Override
    public int label() {
        return label;
    }

    @Override
    public void setLabel(int label) {
        this.label = label;
    }

    public Matrix matrix() {
        return matrix;
    }

    /**
     * matrix 2D plane stress (contrainte plane).
     * 
     */
    public void matrix2Dstress() {
        matrix = new DefaultMatrix(3);

        // With E = 1 and nu = 0.3, d = 1 / 0.91 ≈ 1.099 on the first two diagonal entries and ≈
        // 0.330 on the coupling entries; entries not set here keep whatever DefaultMatrix starts
        // with.
        double d = youngsModulus / (1 - poissonsRatio * poissonsRatio);
        matrix.set(0, 0, d);
        matrix.set(0, 1, d * poissonsRatio);

        matrix.set(1, 0, d * poissonsRatio);
        matrix.set(1, 1, d);

        matrix.set(2, 2, shareModulus);
    }

    /**
     * matrix 2D plane strain (déformation plane).
     * 
     */
    public void matrix2Dstrain() {
        matrix = new DefaultMatrix(3);

        // With nu = 0.3, d = 1.3 × 0.4 = 0.52, so for E = 1 the diagonal is 1.923 × 0.7 ≈ 1.346
        // and the coupling term is ≈ 0.577; at nu = 0.5, d is zero and these entries become
        // infinite.
        double d = (1 + poissonsRatio) * (1 - 2.0 * poissonsRatio);

        double d1 = youngsModulus / d;
        matrix.set(0, 0, d1 * (1 - poissonsRatio));
        matrix.set(0, 1, d1 * poissonsRatio);

        matrix.set(1, 0, d1 * poissonsRatio);
        matrix.set(1, 1, d1 * (1 - poissonsRatio));

        matrix.set(2, 2, shareModulus);
    }

    /**
     * matrix axi-symetric (axi-symétrie).
     * 
     */
    public void matrixAxiSymetric() {
        matrix = new DefaultMatrix(4);

        // Uses the same coefficients as plane strain, spread over a 3 × 3 normal block, with the
        // shear modulus at (3, 3).
        double d = (1 + poissonsRatio) * (1 - 2 * poissonsRatio);

        double d1 = youngsModulus / d;
        double d2 = d1 * (1 - poissonsRatio);
        double d3 = d1 * poissonsRatio;

        matrix.set(0, 0, d2);
        matrix.set(0, 1, d3);
        matrix.set(0, 2, d3);

        matrix.set(1, 0, d3);
        matrix.set(1, 1, d2);
        matrix.set(1, 2, d3);

        matrix.set(2, 0, d3);
        matrix.set(2, 1, d3);
        matrix.set(2, 2, d2);

        matrix.set(3, 3, shareModulus);
    }

    /**
     * matrix torsion (torsion).
     * 
     */
    public void matrixTorsion() {
        matrix = new DefaultMatrix(2);

        matrix.set(0, 0, shareModulus);
        matrix.set(1, 1, shareModulus);
    }

    /**
     * matrix 3D (3D).
     * 
     */
    public void matrix3D() {
        matrix = new DefaultMatrix(6);

        // Same normal block as matrixAxiSymetric, with the shear modulus on each of the last three
        // diagonal entries.
        double d = (1 + poissonsRatio) * (1 - 2 * poissonsRatio);
        double d1 = youngsModulus / d;

        double d2 = d1 * (1 - poissonsRatio);
        double d3 = d1 * poissonsRatio;

        matrix.set(0, 0, d2);
        matrix.set(0, 1, d3);
        matrix.set(0, 2, d3);

        matrix.set(1, 0, d3);
        matrix.set(1, 1, d2);
        matrix.set(1, 2, d3);

        matrix.set(2, 0, d3);
        matrix.set(2, 1, d3);
        matrix.set(2, 2, d2);

        matrix.set(3, 3, shareModulus);

        matrix.set(4, 4, shareModulus);

        matrix.set(5, 5, shareModulus);
    }

    public void matrixShell() {
        matrix = new DefaultMatrix(5);

        // Plane-stress coefficients fill the first two rows, with the shear modulus at (2, 2) and
        // the reduced shear modulus at (3, 3) and (4, 4); for E = 1 and nu = 0.3 the reduced value
        // is about 0.321.
        double d = youngsModulus / (1 - poissonsRatio * poissonsRatio), d1 =
                d * poissonsRatio;

        double d2 = 5.0 / 6.0; // shear correction factor

        matrix.set(0, 0, d);
        matrix.set(0, 1, d1);

        matrix.set(1, 0, d1);
        matrix.set(1, 1, d);

        matrix.set(2, 2, shareModulus);

        matrix.set(3, 3, d2 * shareModulus);

        matrix.set(4, 4, d2 * shareModulus);
    }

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
        long[] params = {Double.doubleToLongBits(youngsModulus),
                Double.doubleToLongBits(shareModulus),
                Double.doubleToLongBits(poissonsRatio), Double.doubleToLongBits(density),
                Double.doubleToLongBits(heatConductivity),
                Double.doubleToLongBits(specificHeat)};
        // Seeds with the label, folds each double's 64-bit pattern into 32 bits by XOR of its
        // halves, and mixes them with factor 31 in the listed order.
        int h = label;

        for (int i = 0; i < params.length; i++) {
            h = 31 * h + (int) (params[i] ^ (params[i] >>> 32));
        }
        return h;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Material) {
            Material mat = (Material) obj;

            // Compares the label and the five constructor constants; neither the matrix nor the
            // derived values are compared.
            return (label == mat.label) && (youngsModulus == mat.youngsModulus)
                    && (poissonsRatio == mat.poissonsRatio) && (density == mat.density)
                    && (heatConductivity == mat.heatConductivity)
                    && (specificHeat == mat.specificHeat);
        } else
            return false;
    }

    @Override
    public String toString() {
        return "Material" + '\t' + label + '\t' + youngsModulus + '\t' + poissonsRatio
                + '\t' + shareModulus + '\t' + density + '\t' + heatConductivity + '\t'
                + specificHeat;
    }
}
