/*
 * Concentrated load at a node: three force and three moment components inherited from Vector3DR,
 * plus the node label that BoundaryCondition uses as a direct node index.
 */
package fem.bc;

import fem.LabeledData;

import figure.Vector3DR;

/**
 * Concentrated load boundary condition.
 */
public class Load extends Vector3DR implements LabeledData {

    public int node;

    public Load( int node, double x, double y, double z ) {
        // Leaves all three moment components at zero.
        this(node, x, y, z, 0, 0, 0);
    }

    public Load( int node, double x, double y, double z, double rx, double ry, double rz ) {

        super( x, y, z, rx, ry, rz );
        this.node = node;
    }

    public int label() {
        return node;
    }

    public void setLabel( int node ) {
        this.node = node;
    }

    /* ------------------------------------------------------------------------
     Methods
     ------------------------------------------------------------------------ */

    @Override
    public boolean equals( Object obj ) {

        if( obj instanceof Load ) {

            // The components are compared by Vector3DR.equals before the node.
            if( !super.equals( obj ) )
                return false;

            Load load = (Load)obj;
            return node == load.node;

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
        // Tab-separated line: Load, the label, then x, y, z, rx, ry, rz.
        return "Load\t" + nodeLabel + "\t" + x + "\t" + y + "\t" + z + "\t" + rx + "\t" + ry + "\t" + rz;
    }

}
