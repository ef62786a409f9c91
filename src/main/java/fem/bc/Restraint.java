/*
 * Restraint at a node: six flags say which components (x, y, z, rx, ry, rz) are fixed, and the
 * inherited Vector3DR components hold the prescribed values for them. BoundaryCondition.bcList
 * stores 6*r+k for fixed component k of the r-th restraint, and get(k) on that restraint returns
 * the matching value.
 */
package fem.bc;

import fem.LabeledData;

import figure.Vector3DR;

/**
 * Restraint boundary condition.
 */
public class Restraint extends Vector3DR implements LabeledData {

    public int node;

    public boolean restx, resty, restz;
    public boolean restrx, restry, restrz;

    public Restraint( int node ) {
        // Fixes all six components at zero.
        this( node, true, true, true, true, true, true, 0, 0, 0, 0, 0, 0 );
    }

    public Restraint( int node, boolean restx, boolean resty, boolean restz, double x, double y, double z ) {
        // Sets the translation flags as given and fixes all three rotations at zero; on three-DOF
        // nodes bcList ignores those rotation flags.
        this( node, restx, resty, restz, true, true, true, x, y, z, 0, 0, 0 );
    }

    public Restraint( int node, boolean restx, boolean resty, boolean restz, boolean restrx, boolean restry, boolean restrz, double x, double y, double z, double rx, double ry, double rz ) {

        super( x, y, z, rx, ry, rz );
        this.restx = restx;
        this.resty = resty;
        this.restz = restz;
        this.restrx = restrx;
        this.restry = restry;
        this.restrz = restrz;
        this.node = node;
    }

    public int label() {
        return node;
    }

    public void setLabel( int node ) {
        this.node = node;
    }

    public double get( int index ) {

        // The index order matches the offsets 0 to 5 used in bcList; any other index returns 0
        // instead of throwing.
        switch( index ) {
            case 0:
                return x;
            case 1:
                return y;
            case 2:
                return z;
            case 3:
                return rx;
            case 4:
                return ry;
            case 5:
                return rz;
            default:
                return 0;
        }

    }

    /* ------------------------------------------------------------------------
     Methods
     ------------------------------------------------------------------------ */

    @Override
    public boolean equals( Object obj ) {

        if( obj instanceof Restraint ) {

            // Values are compared by Vector3DR.equals, then the node and all six flags.
            if( !super.equals( obj ) )
                return false;

            Restraint r = (Restraint)obj;
            return node == r.node &&
                restx == r.restx &&
                resty == r.resty &&
                restz == r.restz &&
                restrx == r.restrx &&
                restry == r.restry &&
                restrz == r.restrz;

        }
        else {
            return false;
        }

    }

    @Override
    public String toString() {
        return toString( node );
    }

    public String toString( int nodeLabel ) {

        // Each flag becomes 1 or 0 and comes before its value, so Restraint(5) prints 5 and then
        // the pair 1 and 0.0 six times.
        int rx1 = 0, rx2 = 0, rx3 = 0, rx4 = 0, rx5 = 0, rx6 = 0;

        if( restx )
            rx1 = 1;
        if( resty )
            rx2 = 1;
        if( restz )
            rx3 = 1;
        if( restrx )
            rx4 = 1;
        if( restry )
            rx5 = 1;
        if( restrz )
            rx6 = 1;

        return "Restraint\t" + nodeLabel + "\t" + rx1 + "\t" + x + "\t" + rx2 + "\t" + y + "\t" + rx3 + "\t" + z
            + "\t" + rx4 + "\t" + rx + "\t" + rx5 + "\t" + ry + "\t" + rx6 + "\t" + rz;
    }

}
