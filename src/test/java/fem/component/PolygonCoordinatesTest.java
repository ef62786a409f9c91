package fem.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PolygonCoordinatesTest {

    @Test
    void largeQuadranglesGiveBackThePoint() {
        // Sides of some thousand pixels, as a zoomed face has; the second shape has parallel
        // sides 0-1 and 3-2.
        int[][][] quads = {{{0, 10000, 13000, -2000}, {0, -3000, 9000, 11000}},
            {{0, 10000, 10000, 0}, {0, 0, 10000, 7000}}};
        for (int[][] q : quads) {
            PolygonCoordinates c = PolygonCoordinates.quadangle(5000, 4000, q[0], q[1]);
            assertEquals(5000, c.valueAt(new double[] {q[0][0], q[0][1], q[0][2], q[0][3]}), 1e-6);
            assertEquals(4000, c.valueAt(new double[] {q[1][0], q[1][1], q[1][2], q[1][3]}), 1e-6);
        }
    }
}
