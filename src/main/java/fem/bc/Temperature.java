/*
 * Prescribed temperature t at a node label; BoundaryCondition uses the label as the row in its
 * one-DOF-per-node thermal layout and t as the vector entry.
 */
package fem.bc;

import fem.LabeledData;

/**
 * Temperature boundary condition.
 */
public class Temperature implements LabeledData {

    public int node;

    /** Temperature. */
    public double t;

    public Temperature( int node, double temp ) {

        this.node = node;
        t = temp;
    }

    public int label() {
        return node;
    }

    public void setLabel( int node ) {
        this.node = node;
    }

    public double temperature() {
        return t;
    }

    /**
     * Changes the value in place, so an instance held in a hashed collection hashes differently
     * afterwards.
     */
    public void setTemperature( double temp ) {
        t = temp;
    }

    /* ------------------------------------------------------------------------
     Methods
     ------------------------------------------------------------------------ */

    @Override
    public boolean equals( Object obj ) {

        if( obj instanceof Temperature ) {

            Temperature temp = (Temperature)obj;
            // The comparison is exact, so -0.0 and 0.0 count as the same temperature.
            return node == temp.node &&
                t == temp.t;

        }
        else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same temperature.
        return 31 * node + Double.hashCode(t + 0.0);
    }

    @Override
    public String toString() {
        return toString( node );
    }

    public String toString( int nodeLabel ) {
        // Tab-separated line of Temperature, the given label and t.
        return "Temperature\t" + nodeLabel + "\t" + t;
    }

}
