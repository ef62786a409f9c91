/*
 * Ties a value to one face of one element, given by element number and a face name, and resolves
 * that face to an ElementBorder when asked. Pressure and HeatTransferBound extend it, and equality
 * and hashing here use only element and face.
 */
package fem.bc;

import fem.Element;
import fem.ElementBorder;
import fem.LabeledData;

/**
 * Bound a value as Pressure or heat transfer coefficient to an element border.
 *
 */
public class ElementBorderBound implements LabeledData {

    /** Element number. */
    public int element;

    /** Boundary condition face. ie. F1, F2, F3, F4, F5 or F6. */
    public String face;

    public ElementBorderBound( int element, String face ) {
        this.element = element;
        this.face = face;
    }

    /** Get element number. */
    public int label() {
        return element;
    }

    public void setLabel( int element ) {
        this.element = element;
    }

    /** Retrieve {@link ElementBorder} by face. */
    public ElementBorder getBorder( Element elem ) {

        // Maps F1 to F6 onto border indices 0 to 5 and passes this bound's element number along;
        // any other name, including lower case, returns null, and a null face throws.
        if( face.equals( "F1" ) )
            return elem.border( element, 0 );
        else if( face.equals( "F2" ) )
            return elem.border( element, 1 );
        else if( face.equals( "F3" ) )
            return elem.border( element, 2 );
        else if( face.equals( "F4" ) )
            return elem.border( element, 3 );
        else if( face.equals( "F5" ) )
            return elem.border( element, 4 );
        else if( face.equals( "F6" ) )
            return elem.border( element, 5 );
        else
            return null;
    }

    /* ------------------------------------------------------------------------
     Methods
     ------------------------------------------------------------------------ */

    @Override
    public Object clone() {

        // Object.clone makes a shallow copy, so the copy shares the face String; a
        // CloneNotSupportedException is turned into an InternalError.
        try {
            return super.clone();
        }
        catch ( CloneNotSupportedException ex ) {
            throw new InternalError();
        }

    }

    @Override
    public int hashCode() {
        // Only element and face feed the hash, so subclasses that compare extra fields in equals
        // still give equal objects equal hashes.
        return 31 * element + face.hashCode();
    }

    @Override
    public boolean equals( Object obj ) {

        if( obj instanceof ElementBorderBound ) {

            ElementBorderBound bound = (ElementBorderBound)obj;
            return element == bound.element && face.equals( bound.face );

        }
        else {
            return false;
        }

    }

}
