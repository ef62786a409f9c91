/*
 * Orders node sets by their sorted labels, so the same nodes listed in any order compare equal.
 */
package fem;

import java.util.Arrays;
import java.util.Comparator;

public class NodesComparator implements Comparator<Nodes> {
    public int compare(Nodes e1, Nodes e2) {
        // Sorts copies so the elements' own arrays keep their order; {3,1,2} and {2,3,1} both
        // become {1,2,3} and compare 0.
        int[] nodes1 = e1.nodes().clone();
        int[] nodes2 = e2.nodes().clone();

        Arrays.sort(nodes1);
        Arrays.sort(nodes2);

        int count = Math.min(nodes1.length, nodes2.length);

        for (int i = 0; i < count; i++) {
            if (nodes1[i] > nodes2[i]) {
                return 1;
            } else if (nodes1[i] < nodes2[i]) {
                return -1;
            }
        }

        if (nodes1.length > nodes2.length) {
            return 1;
        } else if (nodes1.length < nodes2.length) {
            return -1;
        }

        return 0;
    }
}
