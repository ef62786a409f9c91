/*
 * Checks element geometry and integration against exact values. It tests the solid angles at the
 * corners of a unit cube, the shape functions of the 20-node hexahedron, and the mass matrices of
 * six element types when built on their own natural-coordinate nodes mirrored in x.
 */
package fem.element;

import static org.junit.jupiter.api.Assertions.assertEquals;

import figure.Matrix;
import figure.Point3D;

import org.junit.jupiter.api.Test;

class ElementTest {

    @Test
    void cubeCornersWeighAnEighthOfTheFullSolidAngle() {
        Point3D[] cube = {new Point3D(0, 0, 0), new Point3D(1, 0, 0), new Point3D(1, 1, 0),
            new Point3D(0, 1, 0), new Point3D(0, 0, 1), new Point3D(1, 0, 1), new Point3D(1, 1, 1),
            new Point3D(0, 1, 1)};
        // A full solid angle is 4π, so each of the eight cube corners must get π/2.
        for (double angle : new HexaElement1(1, 1, new int[8]).angle(cube)) {
            assertEquals(Math.PI / 2, angle, 1e-12);
        }
    }

    @Test
    void hexaElement2ShapeFunctionsSumToOneAndVanishAtOtherNodes() {
        HexaElement2 element = new HexaElement2(1, 1, new int[20]);
        // This is an arbitrary interior point, at which the functions must sum to 1.
        Matrix inside = element.shapeFunction(0.3, -0.2, 0.7);
        double sum = 0;
        for (int i = 0; i < 20; i++) {
            sum += inside.get(i, 0);
        }
        assertEquals(1, sum, 1e-12);
        for (int node = 0; node < 20; node++) {
            // At node i's natural coordinates, function i must be 1 and every other function 0.
            Matrix atNode = element.shapeFunction(HexaElement2.XSI[node], HexaElement2.ETA[node],
                    HexaElement2.ZETA[node]);
            for (int i = 0; i < 20; i++) {
                assertEquals(i == node ? 1 : 0, atNode.get(i, 0), 1e-12);
            }
        }
    }

    /**
     * Puts the nodes at their natural coordinates mirrored in x, so every jacobian is -1, and checks
     * that the mass matrix entries, at density 2, add up to three times the element's mass.
     */
    static void assertMass(double volume, AbstractElement element, double[] xsi, double[] eta,
            double[] zeta) {
        Point3D[] points = new Point3D[xsi.length];
        for (int i = 0; i < xsi.length; i++) {
            points[i] = new Point3D(-xsi[i], eta[i], zeta[i]);
        }
        Matrix m = element.massMatrix(points, 2.0);
        double sum = 0;
        for (int i = 0; i < m.rowCount(); i++) {
            for (int j = 0; j < m.columnCount(); j++) {
                sum += m.get(i, j);
            }
        }
        // For example, the hexahedra have volume 8 at density 2, so their entries must sum to 48.
        assertEquals(3 * 2 * volume, sum, 1e-9, element.getName());
    }

    @Test
    void mirroredSolidsWeighDensityTimesVolume() {
        // The natural hexahedron spans -1 to 1 on each axis, giving volume 8. The wedges give 1, a
        // triangle of area 1/2 over height 2. The tetrahedra give 1/6.
        assertMass(8, new HexaElement1(1, 1, new int[8]), HexaElement1.XSI, HexaElement1.ETA,
                HexaElement1.ZETA);
        assertMass(8, new HexaElement2(1, 1, new int[20]), HexaElement2.XSI, HexaElement2.ETA,
                HexaElement2.ZETA);
        assertMass(1, new WedgeElement1(1, 1, new int[6]), WedgeElement1.XSI, WedgeElement1.ETA,
                WedgeElement1.ZETA);
        assertMass(1, new WedgeElement2(1, 1, new int[15]), WedgeElement2.XSI, WedgeElement2.ETA,
                WedgeElement2.ZETA);
        // TetraElement1 is given its four corner coordinates inline.
        assertMass(1.0 / 6, new TetraElement1(1, 1, new int[4]), new double[] {0, 1, 0, 0},
                new double[] {0, 0, 1, 0}, new double[] {0, 0, 0, 1});
        assertMass(1.0 / 6, new TetraElement2(1, 1, new int[10]), TetraElement2.XSI,
                TetraElement2.ETA, TetraElement2.ZETA);
    }
}
