/*
 * Checks that Temperature equality and hashing let a HashSet keep one entry per equal condition,
 * and that a value of 0.0 and one of -0.0 with the same first argument count as one entry.
 */
package fem.bc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class TemperatureTest {

    @Test
    void equalTemperaturesAreOneSetMember() {
        HashSet<Temperature> set = new HashSet<>(List.of(new Temperature(3, 20), new Temperature(3, 20)));
        set.add(new Temperature(3, 0.0));
        set.add(new Temperature(3, -0.0));
        // Two entries remain: the two conditions at 20 merge into one, and the conditions at 0.0
        // and -0.0 merge into the other.
        assertEquals(2, set.size());
    }
}
