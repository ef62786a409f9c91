/*
 * A 3D point that carries an integer label, used as a mesh node.
 */
package fem;

import figure.Point3D;

/**
 * node of the structure
 */
public class Node extends Point3D implements LabeledData {
    public int label;

    public Node(int label, double x, double y, double z) {
        super(x, y, z);

        this.label = label;
    }

    public int label() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Node) {
            // Equal only when the inherited point comparison holds and the labels also match.
            if (super.equals(obj)) {
                Node n = (Node) obj;
                return (label == n.label);
            } else
                return false;
        } else
            return false;
    }

    @Override
    public String toString() {
        return "Node" + '\t' + label + '\t' + x + '\t' + y + '\t' + z;
    }
}
