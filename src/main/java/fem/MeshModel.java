/*
 * Stores a mesh as lists of nodes, elements and free faces, plus a bounding cube. Callers add
 * nodes and elements, then call init(), which sorts the nodes with LABEL_COMPARATOR and recomputes
 * the bounds. getFreeFaces() derives the outer faces from the elements, and clear() empties all
 * three lists and resets the bounds. Values returned by an element's node(i) are used as positions
 * in the node list.
 */
package fem;

import figure.Cube3D;

import java.util.ArrayList;
import java.util.Collections;

/**
 * maillage model.
 */
public class MeshModel {
    /**
     * nodes label comparator.
     */
    public static final LabelComparator LABEL_COMPARATOR = new LabelComparator();

    /**
     * nodes comparator.<br>
     * compare les labels des noeuds triés.
     */
    public static final NodesComparator NODES_COMPARATOR = new NodesComparator();

    protected ArrayList<Node> nodes;
    protected ArrayList<Element> elements;
    protected ArrayList<ElementBorder> freefaces;

    public Cube3D bounds;

    /**
     * construction.
     */
    public MeshModel() {
        nodes = new ArrayList<Node>();
        elements = new ArrayList<Element>();
        freefaces = new ArrayList<ElementBorder>();

        bounds = new Cube3D();
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    public void addNode(Node n) {
        nodes.add(n);
    }

    public int getElementCount() {
        return elements.size();
    }

    public Element getElement(int index) {
        return elements.get(index);
    }

    public void addElement(Element element) {
        elements.add(element);
    }

    public int getFaceCount() {
        return freefaces.size();
    }

    public ElementBorder getFreeFace(int fi) {
        return freefaces.get(fi);
    }

    /**
     * recherche tableau des noeuds éléments.
     * 
     * 
     * @param elem
     * 
     * @return node array
     */
    public Node[] nodes(Nodes elem) {
        // Each value from elem.node(i) is used directly as an index into the node list, so it must
        // lie in 0 .. getNodeCount() - 1 or getNode throws.
        int nodeCount = elem.nodeCount();

        Node[] temp = new Node[nodeCount];
        for (int i = 0; i < nodeCount; ++i) {
            temp[i] = getNode(elem.node(i));
        }
        return temp;
    }

    public void clear() {
        nodes.clear();
        elements.clear();
        freefaces.clear();

        bounds = new Cube3D();
    }

    /**
     * initialisation.<br>
     * tri de données, bounds model.
     * 
     */
    public void init() {
        nodes.trimToSize();
        elements.trimToSize();

        // The sort reorders the list, so the node positions that nodes(Nodes) reads change after
        // init().
        Collections.sort(nodes, LABEL_COMPARATOR);

        modelBounds();
    }

    /**
     * détermine les faces libres d'un maillage 3D.<br>
     * incluant les shell elements.
     * 
     */
    public void getFreeFaces() {
        // Results are appended to freefaces, which this method does not empty.
        int elements_count = elements.size();

        if (elements_count == 0)
            return;

        ArrayList<ElementBorder> tmp = new ArrayList<ElementBorder>();

        boolean flag;

        for (int ei = 0; ei < elements_count; ++ei) {
            Element e = getElement(ei);

            // A shell element adds its border 0 straight to the result with no pairing check;
            // other elements add every border to tmp to be paired.
            if (e instanceof ShellElement) {
                freefaces.add(e.border(ei, 0));
            } else {
                int nb_border = e.borderCount();

                for (int fi = 0; fi < nb_border; ++fi) {
                    tmp.add(e.border(ei, fi));
                }
            }
        }

        tmp.trimToSize();

        int temp_size = tmp.size();
        if (temp_size > 0) {
            // Sorting by sorted node labels puts borders built on the same node set next to each
            // other, so shared faces form runs.
            Collections.sort(tmp, NODES_COMPARATOR);

            ElementBorder f1 = tmp.get(0);
            flag = true;

            // A border is kept only if it equals neither neighbour. For sorted A, A, B: the second
            // A clears flag, then B skips A and becomes f1, and the final check keeps B alone.
            for (int fi = 1; fi < temp_size; ++fi) {
                ElementBorder f2 = tmp.get(fi);

                if (f1.equals(f2)) {
                    flag = false;
                } else {
                    if (flag) {
                        freefaces.add(f1);
                    }

                    f1 = f2;
                    flag = true;
                }
            }

            if (flag) {
                freefaces.add(f1);
            }
        }

        freefaces.trimToSize();
    }

    /**
     * détermination du cube englobant.
     * 
     */
    public void modelBounds() {
        int size = nodes.size();

        // An empty node list leaves bounds unchanged.
        if (size == 0)
            return;

        Node node = getNode(0);

        double xmax = node.x, xmin = node.x;
        double ymax = node.y, ymin = node.y;
        double zmax = node.z, zmin = node.z;

        for (int i = 1; i < size; i++) {
            node = getNode(i);

            xmax = Math.max(node.x, xmax);
            xmin = Math.min(node.x, xmin);

            ymax = Math.max(node.y, ymax);
            ymin = Math.min(node.y, ymin);

            zmax = Math.max(node.z, zmax);
            zmin = Math.min(node.z, zmin);
        }

        // The origin is the minimum corner and the sizes are extents; x values 2, -1 and 5 give x
        // = -1 and width 6.
        bounds.setBounds(xmin, ymin, zmin, xmax - xmin, ymax - ymin, zmax - zmin);
    }

    public Cube3D getBounds() {
        return bounds;
    }
}
