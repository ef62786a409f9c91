/*
 * Pressure of magnitude press on one element face, located through the inherited element and face;
 * BoundaryCondition tracks the largest value added.
 */
package fem.bc;

/**
 * Pressure boundary condition.
 */
public class Pressure extends ElementBorderBound {

    /** Pressure. */
    public double press;

    public Pressure( int element, String face, double press ) {

        super( element, face );
        this.press = press;
    }

    /* ------------------------------------------------------------------------
     Methods
     ------------------------------------------------------------------------ */

    @Override
    public boolean equals( Object obj ) {

        if( obj instanceof Pressure ) {

            if( !super.equals( obj ) )
                return false;

            Pressure p = (Pressure)obj;
            // Exact double comparison after element and face match; the inherited hashCode ignores
            // press.
            return press == p.press;

        }
        else {
            return false;
        }

    }

    @Override
    public String toString() {
        return toString( element );
    }

    public String toString( int elementLabel ) {
        // Prints Pressure, the given label, the face and the value, tab-separated.
        return "Pressure\t" + elementLabel + "\t" + face + "\t" + press;
    }

}
