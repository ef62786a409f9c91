/*
 * Heat transfer bound on an element face: a coefficient htc and an outside temperature outTemp,
 * written out as one tab-separated HTC line.
 */
package fem.bc;

/**
 * Heat transfer coefficient boundary condition.
 *
 */
public class HeatTransferBound extends ElementBorderBound {

    public double htc;
    public double outTemp;

    public HeatTransferBound( int element, String face, double htc, double outTemp ) {

        super( element, face );
        this.htc = htc;
        this.outTemp = outTemp;
    }

    /* ------------------------------------------------------------------------
     Methods
     ------------------------------------------------------------------------ */

    @Override
    public boolean equals( Object obj ) {

        if( obj instanceof HeatTransferBound ) {

            if( !super.equals( obj ) )
                return false;

            HeatTransferBound c = (HeatTransferBound)obj;
            // The doubles are compared exactly; hashCode is inherited and hashes only element and
            // face, which still agrees with this stricter test.
            return htc == c.htc && outTemp == c.outTemp;

        }
        else {
            return false;
        }

    }

    @Override
    public String toString() {
        return toString( element );
    }

    /**
     * The label parameter lets the caller print a number other than the stored element.
     */
    public String toString( int elementLabel ) {
        return "HTC\t" + elementLabel + "\t" + face + "\t" + htc + "\t" + outTemp;
    }
}
