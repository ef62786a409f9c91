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
        for (double angle : new HexaElement1(1, 1, new int[8]).angle(cube)) {
            assertEquals(Math.PI / 2, angle, 1e-12);
        }
    }

    @Test
    void hexaElement2ShapeFunctionsSumToOneAndVanishAtOtherNodes() {
        HexaElement2 element = new HexaElement2(1, 1, new int[20]);
        Matrix inside = element.shapeFunction(0.3, -0.2, 0.7);
        double sum = 0;
        for (int i = 0; i < 20; i++) {
            sum += inside.get(i, 0);
        }
        assertEquals(1, sum, 1e-12);
        for (int node = 0; node < 20; node++) {
            Matrix atNode = element.shapeFunction(HexaElement2.XSI[node], HexaElement2.ETA[node],
                    HexaElement2.ZETA[node]);
            for (int i = 0; i < 20; i++) {
                assertEquals(i == node ? 1 : 0, atNode.get(i, 0), 1e-12);
            }
        }
    }
}
