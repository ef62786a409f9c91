/*
 * Checks that Result derives principal, shear and von Mises values from the two stresses it is
 * given for a point, and reads the second one through the SHIFT offset.
 */
package fem.result;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResultTest {

    @Test
    void stressComponentsOfBothSurfaces() {
        Result result = new Result();
        // In the xy plane the circle has centre 40 and radius 50, so the principals are 90, -10
        // and, out of plane, -20.
        result.addStress(new Stress(70, 10, -20, 40, 0, 0), new Stress(-70, -10, 20, -40, 0, 0));
        assertEquals(90, result.getData(Result.STRESS, Result.MAX_PRINCIPAL, 0), 1e-9);
        assertEquals(-10, result.getData(Result.STRESS, Result.MID_PRINCIPAL, 0), 1e-9);
        assertEquals(-20, result.getData(Result.STRESS, Result.MIN_PRINCIPAL, 0), 1e-9);
        // Maximum shear is (90 - (-20)) / 2 = 55.
        assertEquals(55, result.getData(Result.STRESS, Result.MAX_SHARE, 0), 1e-9);
        // The squared principal differences are 100², 10² and 110², which sum to 22200; half of
        // that is 11100.
        assertEquals(Math.sqrt(11100), result.getData(Result.STRESS, Result.VON_MISES, 0), 1e-9);
        assertEquals(40, result.getData(Result.STRESS, Result.XY, 0), 0);
        // The second stress is the negation of the first, so its principals are 20, 10 and -90.
        assertEquals(20, result.getData(Result.STRESS, Result.SHIFT + Result.MAX_PRINCIPAL, 0), 1e-9);
        assertEquals(-90, result.getData(Result.STRESS, Result.SHIFT + Result.MIN_PRINCIPAL, 0), 1e-9);
    }
}
