package fem;

import figure.Point3D;

/**
 * elements nodes.
 */
public interface Nodes {
    /**
     * @return the count of nodes number.
     */
    public int nodeCount();

    /**
     * @param index
     * 
     * @return node.
     */
    public int node(int index);

    /**
     * @return all nodes label.
     */
    public int[] nodes();

    /**
     * @param index
     * @param newLabel
     * 
     */
    public void resetNodeLabel(int index, int newLabel);

    /**
     * calcul du centre de gravité.<br>
     * d'un tetraèdre, d'un quadrilatère via les noeuds appartenant à l'élément.
     * 
     * 
     * @param nodes
     * 
     * @return le centre en 3D
     */
    public Point3D center(Point3D[] nodes);
}
