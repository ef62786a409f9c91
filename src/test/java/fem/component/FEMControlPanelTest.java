/*
 * Starts the applet through its host frame and checks it by driving the controls it builds. Each
 * test first calls start, which builds the frame from applet parameter strings, runs init and
 * picks out the canvas and the panel. Tests that need a sized view then call show. User actions
 * are dispatched on the AWT event thread and waited for, so every handler has finished before the
 * assertions read canvas and model state. After each test the frame is disposed.
 */
package fem.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fem.FEMApplet;
import fem.FEMAppletFrame;
import fem.bc.BoundaryCondition;

import figure.Cube3D;
import figure.Point3D;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The applet started through its host on a display, driven through the controls it builds.
 */
class FEMControlPanelTest {

    /**
     * Set by start and disposed after each test; only the most recent host is held here.
     */
    FEMAppletFrame host;
    FEMViewCanvas canvas;
    Component panel;

    /**
     * Each argument is passed to the host as given, such as "data=sample.dat". init is called
     * directly, and the canvas is read as the applet's first child and the controls as its second.
     */
    void start(String... args) throws Exception {
        host = new FEMAppletFrame(args);
        FEMApplet applet = (FEMApplet) host.getComponent(0);
        applet.init();
        canvas = (FEMViewCanvas) applet.getComponent(0);
        panel = applet.getComponent(1);
    }

    /** Shows the window and waits for the first paint, which sizes the view. */
    void show() throws Exception {
        EventQueue.invokeAndWait(() -> host.setVisible(true));
        // viewSize stays 0 until the first paint, so this polls at most 100 times, 50 ms apart,
        // which is about five seconds.
        for (int i = 0; i < 100 && canvas.viewSize == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(canvas.viewSize > 0);
    }

    /**
     * invokeAndWait returns only after the listener has run, so the next statement sees its
     * effects.
     */
    static void act(Component c) throws Exception {
        EventQueue.invokeAndWait(() -> c.dispatchEvent(
                new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
    }

    @AfterEach
    void close() {
        host.dispose();
    }

    @Test
    void startReadsTheSampleNamedByTheDataParameter() throws Exception {
        start("data=sample.dat");
        // The sample file is read from the working directory, and the lines starting "Node " and
        // "HexaElement1 " are counted to get the mesh size it should load to.
        List<String> lines = Files.readAllLines(Paths.get("sample.dat"));
        assertEquals(lines.stream().filter(l -> l.startsWith("Node ")).count(),
                canvas.getModel().getMesh().getNodeCount());
        assertEquals(lines.stream().filter(l -> l.startsWith("HexaElement1 ")).count(),
                canvas.getModel().getMesh().getElementCount());
        // The real control panel is built only when the model loads; compare the failing case at
        // the end.
        assertTrue(panel instanceof FEMControlPanel);
    }

    @Test
    void calcSolvesAndSetsTheDisplacementScale() throws Exception {
        start();
        show();
        act(((FEMControlPanel) panel).calc);
        assertTrue(canvas.getModel().getResult().calculated());
        assertTrue(canvas.getModel().getResult().dispMax() > 0);
        // After a solve, the displacement scale equals the value the canvas derives for the ratio
        // 0.1.
        assertEquals(canvas.getDisplacementViewCoef(0.1), canvas.dispCoef, 1e-12);
    }

    @Test
    void stressChoiceDrawsAContourThatClearRemoves() throws Exception {
        start();
        FEMControlPanel controls = (FEMControlPanel) panel;
        // No show is called here, so the solve and the contour do not need a sized view.
        act(controls.calc);
        EventQueue.invokeAndWait(() -> {
            // Choice.select changes the selection without notifying listeners, so the item event
            // is dispatched by hand.
            controls.res.select("Stress");
            controls.res.dispatchEvent(new ItemEvent(controls.res, ItemEvent.ITEM_STATE_CHANGED,
                    "Stress", ItemEvent.SELECTED));
        });
        assertNotNull(canvas.contour);
        assertNotNull(canvas.colorbar);
        // Choosing Stress adds the stress component control to the panel.
        assertTrue(controls.stress.getParent() == controls);
        // Clear drops the solution, the contour and the displacement scale together.
        act(controls.clear);
        assertFalse(canvas.getModel().getResult().calculated());
        assertNull(canvas.contour);
        assertEquals(0, canvas.dispCoef);
    }

    @Test
    void loadArrowsInFrontOfTheContourStayVisible() throws Exception {
        start();
        show();
        FEMControlPanel controls = (FEMControlPanel) panel;
        act(controls.calc);
        List<Integer> frontColors = new ArrayList<>();
        EventQueue.invokeAndWait(() -> {
            controls.res.select("Stress");
            controls.res.dispatchEvent(new ItemEvent(controls.res, ItemEvent.ITEM_STATE_CHANGED,
                    "Stress", ItemEvent.SELECTED));
            // Turned a little, so the arrows at the free end start on filled faces.
            int mask = InputEvent.BUTTON1_DOWN_MASK;
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, mask, 100, 100,
                    1, false));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, mask, 140, 140,
                    1, false));
            // The canvas is painted into an offscreen image on the event thread, so zbuffer holds
            // the depths of this very image.
            BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            canvas.paint(image.createGraphics());
            Cube3D bounds = canvas.getModel().getMesh().getBounds();
            // For example, a viewSize of 500 and a largest extent of 10 give a scale of 40 per
            // model unit.
            double scale = 0.8 * canvas.viewSize
                    / Math.max(Math.max(bounds.width, bounds.height), bounds.depth);
            BoundaryCondition bc = canvas.getModel().getBoundaryCondition();
            for (int i = 0; i < bc.loadCount(); i++) {
                // Each load's start is projected from its label about the centre of the bounds.
                ViewPoint3D start = canvas.getViewPoint(bc.getLoad(i).label(), scale,
                        bounds.getCenterLocation());
                Point p = start.getPoint(canvas.centerPoint);
                double depth = canvas.zbuffer[p.x][p.y];
                // A depth of -Double.MAX_VALUE marks a pixel that no face covers. Only arrow
                // starts at or in front of the drawn surface are kept, because those pixels must
                // show the arrow's green over the contour.
                if (depth > -Double.MAX_VALUE && start.z >= depth) {
                    frontColors.add(image.getRGB(p.x, p.y));
                }
            }
        });
        // Without this check, an empty list would pass the colour loop trivially.
        assertFalse(frontColors.isEmpty());
        for (int rgb : frontColors) {
            assertEquals(Color.GREEN.getRGB(), rgb);
        }
    }

    @Test
    void newCoefficientRescalesOnEnter() throws Exception {
        start();
        show();
        FEMControlPanel controls = (FEMControlPanel) panel;
        act(controls.calc);
        controls.dispCoefField.setText("0.4");
        // The action event on the field stands for pressing Enter, which rescales using the new
        // text.
        act(controls.dispCoefField);
        assertEquals(canvas.getDisplacementViewCoef(0.4), canvas.dispCoef, 1e-12);
    }

    @Test
    void dragWithEachButtonMovesTheDrawnModel() throws Exception {
        start();
        show();
        // Each of the three mouse buttons is tried in turn, and each drag must change the view.
        for (int mask : new int[] {InputEvent.BUTTON1_DOWN_MASK, InputEvent.BUTTON2_DOWN_MASK,
            InputEvent.BUTTON3_DOWN_MASK}) {
            // Node 19 is projected at scale 1 about the origin before the drag, so it can be
            // compared after.
            ViewPoint3D before = canvas.getViewPoint(19, 1.0, new Point3D());
            EventQueue.invokeAndWait(() -> {
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, mask, 100,
                        100, 1, false));
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, mask, 140,
                        170, 1, false));
            });
            // A move of more than 0.1 counts as a change, and each button must produce one.
            assertTrue(before.distance(canvas.getViewPoint(19, 1.0, new Point3D())) > 0.1);
        }
    }

    @Test
    void unreadableModelsShowTheirError(@TempDir Path dir) throws Exception {
        // A missing file leaves the exception name in the canvas message, and no control panel is
        // built.
        start("data=missing.dat");
        assertTrue(canvas.message.contains("FileNotFoundException"));
        assertFalse(panel instanceof FEMControlPanel);
        // start replaces host, so the first frame is disposed here; close only disposes the
        // second.
        host.dispose();
        Path bad = dir.resolve("bad.dat");
        String sample = new String(Files.readAllBytes(Paths.get("sample.dat")));
        // Changing 17 to 99 in element 4's line makes the element refer to label 99, and loading
        // fails with LabelException.
        Files.write(bad, sample.replace("HexaElement1 4 1 13 17", "HexaElement1 4 1 13 99").getBytes());
        // The file is named by a URI, so the data parameter is given a file URI rather than a
        // plain path.
        start("data=" + bad.toUri());
        assertTrue(canvas.message.contains("LabelException"));
        assertFalse(panel instanceof FEMControlPanel);
    }
}
