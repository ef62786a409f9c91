/*
 * Builds small meshes as text in the reader's input format, reads them into a fresh FEMDataModel
 * and checks calculated displacements, stresses and temperatures against closed-form values. bar
 * and plate write that text; bar labels nodes in order of first use, so corners shared by
 * neighbouring elements get a single label. Each test sets method or analysis type, calls
 * calculate, then reads getResult. One test reads sample.dat from the working directory. Singular
 * systems are expected to leave getResult().calculated() false, not to throw.
 */
package fem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fem.io.FEMModelReader;
import fem.result.Result;

import figure.matrix.MatrixSolveMethod;

import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Analyses read through FEMModelReader and solved by FEMDataModel.calculate.
 */
class FEMDataModelTest {

    /** Corner positions of each element type in a unit cell, in half units and node order. */
    static final HashMap<String, int[][][]> CELLS = new HashMap<>();
    /** Pairs of node indices whose midpoints are the element's further nodes. */
    static final HashMap<String, int[][]> MIDS = new HashMap<>();
    /** The face that lies on the cell's x = 1 side, and its corners. */
    static final HashMap<String, String> FACE = new HashMap<>();
    static final HashMap<String, int[]> FACE_CORNERS = new HashMap<>();

    static {
        // Corners go once round the bottom square at z = 0, then round the top square above them
        // in the same order.
        int[][] hexa = {{0, 0, 0}, {2, 0, 0}, {2, 2, 0}, {0, 2, 0}, {0, 0, 2}, {2, 0, 2}, {2, 2, 2}, {0, 2, 2}};
        // The cell is split by the vertical plane through its xy diagonal into two prisms, each
        // listed as a bottom triangle, then the top triangle above it.
        int[][][] wedges = {
            {{0, 0, 0}, {2, 0, 0}, {2, 2, 0}, {0, 0, 2}, {2, 0, 2}, {2, 2, 2}},
            {{0, 0, 0}, {2, 2, 0}, {0, 2, 0}, {0, 0, 2}, {2, 2, 2}, {0, 2, 2}}};
        // Six tetrahedra along the diagonal, one for each order of the axes.
        int[][] orders = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
        // Each tetrahedron starts at the origin corner, which the zero-filled array already holds,
        // and reaches (2, 2, 2) by one step along each axis.
        int[][][] tetras = new int[6][4][3];
        for (int t = 0; t < 6; t++) {
            tetras[t][1][orders[t][0]] = 2;
            // Node 2 is a copy of node 1 with one more axis set; without clone both rows would
            // share one array and node 1 would change too.
            tetras[t][2] = tetras[t][1].clone();
            tetras[t][2][orders[t][1]] = 2;
            tetras[t][3] = new int[] {2, 2, 2};
        }
        // First and second order types share corners; the second order ones differ only by their
        // MIDS entries.
        CELLS.put("HexaElement1", new int[][][] {hexa});
        CELLS.put("HexaElement2", new int[][][] {hexa});
        CELLS.put("WedgeElement1", wedges);
        CELLS.put("WedgeElement2", wedges);
        CELLS.put("TetraElement1", tetras);
        CELLS.put("TetraElement2", tetras);
        // Bottom ring, then top ring, then the four vertical edges.
        MIDS.put("HexaElement2", new int[][] {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6},
            {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}});
        MIDS.put("WedgeElement2", new int[][] {{0, 1}, {1, 2}, {2, 0}, {3, 4}, {4, 5}, {5, 3},
            {0, 3}, {1, 4}, {2, 5}});
        MIDS.put("TetraElement2", new int[][] {{0, 1}, {1, 2}, {0, 2}, {0, 3}, {1, 3}, {2, 3}});
        for (String hexaType : new String[] {"HexaElement1", "HexaElement2"}) {
            FACE.put(hexaType, "F4");
            FACE_CORNERS.put(hexaType, new int[] {1, 2, 6, 5});
        }
        for (String wedgeType : new String[] {"WedgeElement1", "WedgeElement2"}) {
            FACE.put(wedgeType, "F4");
            FACE_CORNERS.put(wedgeType, new int[] {1, 2, 5, 4});
        }
        for (String tetraType : new String[] {"TetraElement1", "TetraElement2"}) {
            FACE.put(tetraType, "F3");
            FACE_CORNERS.put(tetraType, new int[] {1, 2, 3});
        }
    }

    static FEMDataModel read(String text) throws Exception {
        FEMDataModel model = new FEMDataModel();
        new FEMModelReader(model).read(new StringReader(text));
        return model;
    }

    /**
     * A 1 x 1 x length bar along x of the given element type, E = 1000, nu = 0, conductivity 1.
     * rootNode is written for each node at x = 0, tipNode for each node at x = length and tipFace
     * for each element face there; null formats are left out.
     */
    static FEMDataModel bar(String type, int length, String rootNode, String tipNode, String tipFace)
            throws Exception {
        // Element lines come first, each followed by its tip face line if any; all node lines come
        // last.
        StringBuilder text = new StringBuilder("Material 1 1000 0 0 1 1 1\n");
        HashMap<List<Integer>, Integer> labels = new HashMap<>();
        // Counts across all cells and is pre-incremented, so element labels run 1, 2, 3 and so on.
        int element = 0;
        for (int cell = 0; cell < length; cell++) {
            for (int[][] corners : CELLS.get(type)) {
                List<int[]> points = new ArrayList<>();
                for (int[] c : corners) {
                    // Cell k spans x from k to k + 1, which is 2k to 2k + 2 in half units.
                    points.add(new int[] {c[0] + 2 * cell, c[1], c[2]});
                }
                // First order types have no MIDS entry and add no nodes.
                for (int[] m : MIDS.getOrDefault(type, new int[0][])) {
                    int[] a = points.get(m[0]), b = points.get(m[1]);
                    // Corners lie 0 or 2 half units from the cell start, so the division is exact
                    // and a midpoint lands on a half unit.
                    points.add(new int[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[2] + b[2]) / 2});
                }
                text.append(type).append(' ').append(++element).append(" 1");
                for (int[] p : points) {
                    // A List key compares by value, unlike an int array, so a point shared by
                    // several elements maps to one label.
                    List<Integer> key = List.of(p[0], p[1], p[2]);
                    if (!labels.containsKey(key)) {
                        // Labels run 1, 2, 3 in order of first use.
                        labels.put(key, labels.size() + 1);
                    }
                    text.append(' ').append(labels.get(key));
                }
                text.append('\n');
                // Only elements in the last cell whose named face has every corner at x = 2
                // qualify; for wedges only the first prism does, for tetrahedra the two whose
                // first step is along x.
                boolean atTip = cell == length - 1;
                for (int c : FACE_CORNERS.get(type)) {
                    atTip &= corners[c][0] == 2;
                }
                if (atTip && tipFace != null) {
                    // With the pulling format, element 7 of a hexahedron bar gives "Pressure 7 F4
                    // -100".
                    text.append(String.format(tipFace, element, FACE.get(type))).append('\n');
                }
            }
        }
        // Iterates in HashMap order, so node lines are not in label order.
        for (List<Integer> p : labels.keySet()) {
            text.append(String.format("Node %d %g %g %g\n", labels.get(p), p.get(0) / 2.0,
                    p.get(1) / 2.0, p.get(2) / 2.0));
            // The root is x = 0 and the tip is 2 * length in half units, e.g. 8 for length 4;
            // inner nodes get no extra line.
            String format = p.get(0) == 0 ? rootNode : p.get(0) == 2 * length ? tipNode : null;
            if (format != null) {
                text.append(String.format(format, labels.get(p))).append('\n');
            }
        }
        return read(text.toString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"HexaElement1", "TetraElement1", "WedgeElement1", "TetraElement2",
        "WedgeElement2", "HexaElement2"})
    void barPulledAtItsEndFaceStretchesUniformly(String type) throws Exception {
        // A pressure of -100 pulls with 100: with E = 1000 the strain is 0.1, so a node at x = 3
        // moves 0.3, and nu = 0 gives every node, midside ones too, the same stress.
        FEMDataModel model = bar(type, 4, "Restraint %d 1 0 1 0 1 0", null, "Pressure %d %s -100");
        model.calculate();
        Result result = model.getResult();
        for (int i = 0; i < model.getMesh().getNodeCount(); i++) {
            double x = model.getMesh().getNode(i).x;
            assertEquals(0.1 * x, result.getDisplacement(i).x, 1e-9, "node at x = " + x);
            assertEquals(100, result.getData(Result.STRESS, Result.X, i), 1e-6);
            assertEquals(0.1, result.getData(Result.STRAIN, Result.X, i), 1e-9);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"HexaElement1", "TetraElement1", "WedgeElement1", "TetraElement2",
        "WedgeElement2", "HexaElement2"})
    void heatBarCoolingAtItsEndIsLinear(String type) throws Exception {
        FEMDataModel model = bar(type, 4, "Temperature %d 100", null, "HTC %d %s 0.8 0");
        model.setAnalyzeType(AnalyzeType.HEAT_TRANSFER);
        model.calculate();
        // Conduction 100 - T over length 4 equals convection 0.8 T at the end: T = 25 / 1.05.
        double end = 25 / 1.05;
        for (int i = 0; i < model.getMesh().getNodeCount(); i++) {
            double x = model.getMesh().getNode(i).x;
            // Linear between 100 at x = 0 and end at x = 4; at x = 2 this is about 61.9.
            assertEquals(100 - (100 - end) * x / 4, model.getResult().getTemperature(i), 1e-6);
        }
    }

    @Test
    void aSingularSystemLeavesNoResult() throws Exception {
        // GAUSS takes the direct-method threshold 1E-12 from MatrixSolveParameter, against which
        // the pivots below are judged.
        FEMDataModel model = bar("HexaElement1", 2, "Restraint %d 1 0 1 0 1 0", null, "Pressure %d %s -100");
        model.setMethod(MatrixSolveMethod.GAUSS);
        model.calculate();
        assertTrue(model.getResult().calculated());
        // No temperature is fixed and no face gives off heat, so only the last pivot vanishes.
        model.setAnalyzeType(AnalyzeType.HEAT_TRANSFER);
        // calculate runs again on the same model and replaces the earlier result.
        model.calculate();
        assertFalse(model.getResult().calculated());
        // Nothing holds this bar, so an earlier pivot vanishes.
        FEMDataModel free = bar("HexaElement1", 2, "Load %d 0 0 0", null, "Pressure %d %s -100");
        free.setMethod(MatrixSolveMethod.GAUSS);
        free.calculate();
        assertFalse(free.getResult().calculated());
    }

    /**
     * Entry 3i + k holds component k (x, y, z) of node i.
     */
    static double[] displacements(FEMDataModel model) {
        int n = model.getMesh().getNodeCount();
        double[] d = new double[3 * n];
        for (int i = 0; i < n; i++) {
            d[3 * i] = model.getResult().getDisplacement(i).x;
            d[3 * i + 1] = model.getResult().getDisplacement(i).y;
            d[3 * i + 2] = model.getResult().getDisplacement(i).z;
        }
        return d;
    }

    /**
     * The tolerance is 1e-6 of the largest expected magnitude, e.g. 4e-5 if that is 40; an
     * all-zero expectation demands exact equality.
     */
    static void assertSameDisplacements(double[] expected, double[] actual, String name) {
        double max = 0;
        for (double e : expected) {
            max = Math.max(max, Math.abs(e));
        }
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i], 1e-6 * max, name);
        }
    }

    @Test
    void everyMethodSolvesTheSampleLikeLU() throws Exception {
        // LU runs first and fills lu, so LU is checked against itself and each later method
        // against it.
        double[] lu = null;
        for (MatrixSolveMethod method : new MatrixSolveMethod[] {MatrixSolveMethod.LU,
            MatrixSolveMethod.GAUSS, MatrixSolveMethod.GAUSS_JORDAN, MatrixSolveMethod.SOR,
            MatrixSolveMethod.CG, MatrixSolveMethod.ILUCG}) {
            FEMDataModel model = new FEMDataModel();
            // sample.dat is opened relative to the working directory and read afresh for each
            // method.
            new FEMModelReader(model).read(new FileReader("sample.dat"));
            model.setMethod(method);
            model.calculate();
            assertTrue(model.getResult().calculated(), method.getName());
            if (lu == null) {
                lu = displacements(model);
            }
            assertSameDisplacements(lu, displacements(model), method.getName());
        }
    }

    @Test
    void iluCGSolvesABendingCantileverLikeLU() throws Exception {
        // Cantilever of length 10: each node at x = 10 gets a load of -1 in y.
        FEMDataModel model = bar("HexaElement1", 10, "Restraint %d 1 0 1 0 1 0", "Load %d 0 -1 0", null);
        model.setMethod(MatrixSolveMethod.LU);
        model.calculate();
        double[] lu = displacements(model);
        model.setMethod(MatrixSolveMethod.ILUCG);
        // The LU displacements were copied out above, so this second calculate on the same model
        // can replace that result.
        model.calculate();
        assertSameDisplacements(lu, displacements(model), "ILUCG");
    }

    /**
     * A 10 x 1 plate of 10 x 2 cells, thickness 0.1, E = 1000, nu = 0, along the first and in the
     * second of the given axes, clamped at its root and loaded at its tip by tip[] in total.
     */
    static FEMDataModel plate(boolean quads, int along, int across, double[] tip) throws Exception {
        StringBuilder text = new StringBuilder("Material 1 1000 0 0 1 1 1\nShellParameter 1 0.1\n");
        for (int i = 0; i <= 10; i++) {
            for (int j = 0; j <= 2; j++) {
                // Labels run 3i + j + 1, so 1 to 33 in writing order; index 32 in the tests is the
                // 33rd node, the tip corner at i = 10, j = 2.
                int label = 3 * i + j + 1;
                double[] p = new double[3];
                // along takes 0 to 10 and across 0, 0.5 or 1, so choosing two axes sets the
                // plate's plane; the third coordinate stays 0.
                p[along] = i;
                p[across] = 0.5 * j;
                text.append(String.format("Node %d %g %g %g\n", label, p[0], p[1], p[2]));
                if (i == 0) {
                    // Twice the fields of the bar's restraint, matching the six values each Load
                    // line here carries.
                    text.append(String.format("Restraint %d 1 0 1 0 1 0 1 0 1 0 1 0\n", label));
                } else if (i == 10) {
                    // The tip edge has two segments of 0.5; the end nodes take a quarter and the
                    // middle node half, so the shares sum to 1 and tip[] is the total.
                    double share = j == 1 ? 0.5 : 0.25;
                    text.append(String.format("Load %d %g %g %g 0 0 0\n", label, share * tip[0],
                            share * tip[1], share * tip[2]));
                }
                if (i < 10 && j < 2) {
                    if (quads) {
                        // Nodes (i, j), (i + 1, j), (i + 1, j + 1), (i, j + 1) in turn around the
                        // cell.
                        text.append(String.format("QuadElement1 %d 1 1 %d %d %d %d\n", label, label,
                                label + 3, label + 4, label + 1));
                    } else {
                        // The cell is cut along its diagonal from (i, j) to (i + 1, j + 1); labels
                        // 2 * label and 2 * label + 1 never collide between cells.
                        text.append(String.format("TriElement1 %d 1 1 %d %d %d\n", 2 * label, label,
                                label + 3, label + 4));
                        text.append(String.format("TriElement1 %d 1 1 %d %d %d\n", 2 * label + 1,
                                label, label + 4, label + 1));
                    }
                }
            }
        }
        FEMDataModel model = read(text.toString());
        model.calculate();
        return model;
    }

    @Test
    void quadPlateCarriesTensionAndBendsAsABeam() throws Exception {
        // Plate in the xy plane pulled along x with a total force of 1.
        FEMDataModel tension = plate(true, 0, 1, new double[] {1, 0, 0});
        for (int i = 0; i < tension.getMesh().getNodeCount(); i++) {
            // F / (width * thickness)
            assertEquals(10, tension.getResult().getData(Result.STRESS, Result.X, i), 1e-6);
        }
        // With I = 1 / 12000 the formula gives 0.01 * 1000 / (3 * 1000 / 12000) = 40; the
        // tolerance of 1.2 allows 3 percent.
        FEMDataModel bending = plate(true, 0, 1, new double[] {0, 0, 0.01});
        // F L^3 / (3 E I) with I = 1 * 0.1^3 / 12
        assertEquals(40, bending.getResult().getDisplacement(32).z, 1.2);
    }

    @Test
    void triPlateBendsTheSameInTheYZPlane() throws Exception {
        // The same triangle plate lies in the xy plane loaded along z, then in the yz plane loaded
        // along x, so in both the load acts across its face.
        FEMDataModel xy = plate(false, 0, 1, new double[] {0, 0, 0.01});
        FEMDataModel yz = plate(false, 1, 2, new double[] {0.01, 0, 0});
        assertEquals(40, yz.getResult().getDisplacement(32).x, 1.2);
        // Changing the plane only renames the axes, so the two deflections must agree to rounding.
        assertEquals(xy.getResult().getDisplacement(32).z, yz.getResult().getDisplacement(32).x, 1e-9);
        for (int i = 0; i < 33; i++) {
            // Principal values do not depend on the choice of axes, unlike X or Y components, so
            // they can be compared node by node between the two orientations.
            for (int comp : new int[] {Result.MAX_PRINCIPAL, Result.MIN_PRINCIPAL,
                Result.SHIFT + Result.MAX_PRINCIPAL, Result.SHIFT + Result.MIN_PRINCIPAL}) {
                assertEquals(xy.getResult().getData(Result.STRESS, comp, i),
                        yz.getResult().getData(Result.STRESS, comp, i), 1e-6);
            }
        }
    }
}
