/*
 * Renders a finite element mesh into the inherited off-screen image. Each node is shifted to the
 * mesh bounding-box center, scaled so the largest extent fills 80% of a square view, passed
 * through the shared Transform, and then drawn as face outlines or as per-pixel contour fills with
 * a depth buffer. paint calls setPaint first, which sizes the view, the drag coefficients, the
 * zbuffer and the color bar area; update skips that step and reuses them. paintModel resets the
 * zbuffer on every pass, draws the elements, then restraints, loads and pressures, testing each
 * marker against the depths left by the fill. Drag deltas given to translate, rotate and zoom
 * change the Transform, and the contour and displacement setters store state and repaint.
 */
package fem.component;

import fem.AnalyzeType;
import fem.ElementBorder;
import fem.FEMDataModel;
import fem.MeshModel;
import fem.Node;
import fem.bc.BoundaryCondition;
import fem.bc.Load;
import fem.bc.Pressure;
import fem.bc.Restraint;
import fem.border.AbstractElementBorder;
import fem.result.ContourData;
import fem.result.Result;

import figure.Cube3D;
import figure.Point3D;
import figure.Transform;
import figure.Vector3D;
import figure.Vector3DR;

import gui.BasicViewCanvas;
import gui.ColorBar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * canvas component that displays the FEM model, its boundary conditions and results.
 */

public class FEMViewCanvas extends BasicViewCanvas {
    public static final double MIN_VALUE = 1.0e-20; //minimum value to avoid division by zero
    protected static final DecimalFormat DFORM = new DecimalFormat("0.0000E00");
    protected FEMDataModel model; //data model
    protected int viewSize; //side length of view frame
    protected Point centerPoint; //center in view
    protected String message; //error message
    protected Font font; //font
    protected Color bgColor, fgColor; //background and foreground color
    protected Color elemColor; //mesh elements color
    protected Color restColor, loadColor, pressColor; //boundary condition color
    /**
     * Set only in setPaint, so until the first paint they are 0: translate and rotate then do
     * nothing, and zoom scales by 2^0 = 1.
     */
    protected double transCoef, rotateCoef, zoomCoef; //coefficients
    protected Transform transform; //transformation data
    protected ColorBar colorbar; //color bar
    protected Rectangle colorbarBound; //color bar drawing boundary
    protected ContourData contour; //contour data
    /**
     * Multiplies each node's displacement in scaled view units, not model units; 0 draws the
     * undeformed shape, and getDisplacementViewCoef gives a value for it.
     */
    protected double dispCoef; //displacement coefficient
    /**
     * Indexed [x][y] over the whole panel. Each entry keeps the largest interpolated z drawn at
     * that pixel, so a larger z counts as nearer; every paintModel resets it to -Double.MAX_VALUE.
     */
    protected double[][] zbuffer; //z-index buffer

    /**
     * コンストラクタ. カラーは以下の値で初期化される.
     * 境界条件 青（拘束），緑（外力），マゼンダ（圧力）
     * 要素 灰色
     *
     * @param model   FEM有限要素モデルのモデル部分
     * @param message 表示用メッセージ
     * @param bgColor 背景色
     * @param fgColor 前景色
     */
    public FEMViewCanvas(FEMDataModel model, String message,
                         Font font, Color bgColor, Color fgColor) {
        super();
        this.model = model;
        this.message = message;
        this.font = font;
        setColors(bgColor, fgColor);
        elemColor = Color.GRAY;
        restColor = Color.BLUE;
        loadColor = Color.GREEN;
        pressColor = Color.MAGENTA;
        // The coefficients for translate, rotate and zoom are not set here; setPaint derives them
        // from the panel size.
        transform = new Transform();
        colorbar = null;
        contour = null;
        dispCoef = 0.0;
    }

    /** sets the colors to the canvas. */
    protected void setColors(Color bgColor, Color fgColor) {
        // A null color falls back to a white background or a black foreground, and the chosen
        // background is also set on the component.
        if (bgColor == null) {
            this.bgColor = Color.WHITE;
        } else {
            this.bgColor = bgColor;
        }
        if (fgColor == null) {
            this.fgColor = Color.BLACK;
        } else {
            this.fgColor = fgColor;
        }
        setBackground(this.bgColor);
    }

    /** gets the FEMDataModel. */
    public FEMDataModel getModel() {
        return model;
    }

    /** translates the view. */
    public void translate(int dx, int dy) {
        // One pixel of drag moves one view unit because transCoef is 1; the vertical delta is
        // negated because screen y grows downward.
        transform.translate(transCoef * dx, - transCoef * dy, 0.0);
    }

    /** rotates the view.  */
    public void rotate(int dx, int dy) {
        // rotateCoef is PI/viewSize, so a drag across the full view turns 180 degrees. The
        // vertical drag is passed as the first angle, the horizontal drag as the second, and the
        // third stays 0.
        transform.rotate(rotateCoef * dy, rotateCoef * dx, 0.0);
    }

    /** zooms the view. */
    public void zoom(int dx, int dy) {
        // The factor is 2^((dx+dy)/viewSize): a drag of viewSize pixels doubles the scale, the
        // same drag backward halves it, and opposite dx and dy cancel. Example: viewSize 500 and
        // dx+dy = 250 give about 1.41.
        transform.zoom(Math.pow(2.0, zoomCoef * (dx + dy)));
    }

    /** sets the contour displaying.  */
    public void setContour(int type, int component) {
        // Result.NONE clears both contour and color bar. While results are not calculated, any
        // other type leaves the previous contour untouched but still repaints.
        if (type == Result.NONE) {
            contour = null;
            colorbar = null;
        } else if (model.getResult().calculated()) {
            contour = new ContourData();
            contour.setContour(model.getResult(), type, component);
            // The color bar is built from the range the contour reports, with 10 as its second
            // argument.
            colorbar = new ColorBar.Index(contour.colorbar(), 10);
        }
        repaint();
    }

    /** clears contour displaying. */
    public void clear() {
        // Also resets dispCoef to 0, so the next paint shows the undeformed mesh as plain
        // outlines.
        contour = null;
        colorbar = null;
        dispCoef = 0.0;
        repaint();
    }

    /** sets the color bar. */
    public void setColorBar(ColorBar colorbar) {
        this.colorbar = colorbar;
    }

    /** gets the coefficient of displacement for view size. for display. */
    public double getDisplacementViewCoef(double disp) {
        // Returns the coefficient that makes the largest displacement span disp times viewSize
        // pixels. Example: disp 0.1, viewSize 500 and dispMax 0.002 give 25000, so the largest
        // displacement moves 50 pixels. MIN_VALUE keeps a zero maximum from dividing by zero.
        double max = Math.max(model.getResult().dispMax(), MIN_VALUE);
        return disp * viewSize / max;
    }

    /** sets the displacement coefficient. */
    public void setDisplacementCoef(double coef) {
        dispCoef = coef;
        repaint();
    }

    /** returns true if the point is inside of the view frame. */
    protected boolean innerFrame(int x, int y) {
        // Guards each zbuffer lookup made at a projected marker point, since such points can fall
        // outside the panel.
        return 0 <= x && x < panelSize.width
                && 0 <= y && y < panelSize.height;
    }

    /** updates the view. */
    @Override
    public void update(Graphics g) {
        // Unlike paint, this makes no setPaint call: the sizes, coefficients, zbuffer and color
        // bar bounds from the last paint are reused, so paint must have run at least once before.
        if(model != null)
            paintModel(bg);
        else
            drawErrorMessage(bg, message);
        g.drawImage(bgImage, 0, 0, this);
    }

    /** paints the view. */
    @Override
    public void paint(Graphics g) {
        // setPaint runs on every paint, so a resized panel gets a new view size, zbuffer and color
        // bar area before drawing.
        setPaint();
        if(model != null)
            paintModel(bg);
        else
            drawErrorMessage(bg, message);
        g.drawImage(bgImage, 0, 0, this);
    }

    @Override
    protected void setPaint() {
        super.setPaint();
        // The model occupies the square of side min(width, height) at the top-left, and the rest
        // of the panel holds the color bar.
        viewSize = Math.min(panelSize.width, panelSize.height);
        centerPoint = new Point(viewSize / 2, viewSize / 2);
        transCoef = 1.0;
        // Rotation and zoom rates are per pixel relative to viewSize, so the same fraction of the
        // view gives the same effect at any window size.
        rotateCoef = Math.PI / viewSize;
        zoomCoef = 1.0 / viewSize;
        bg.setFont(font);
        zbuffer = new double[panelSize.width][panelSize.height];
        // Example: an 800x600 panel gives viewSize 600 and a vertical bar at (660, 60) of size
        // 40x480, right of the square view. A portrait panel places a horizontal bar below the
        // view instead.
        if (panelSize.width > panelSize.height) {
            colorbarBound = new Rectangle(
                    panelSize.height * 11 / 10,
                    panelSize.height / 10,
                    panelSize.width / 20,
                    panelSize.height * 4 / 5);
        } else {
            colorbarBound = new Rectangle(
                    panelSize.width / 10,
                    panelSize.width * 11 / 10,
                    panelSize.width * 4 / 5,
                    panelSize.height / 20);
        }
    }

    /** paints the FEM model data. */
    protected void paintModel(Graphics2D g) {
        // The whole panel is cleared first, so a model without mesh data shows only the
        // background.
        g.setColor(bgColor);
        g.fillRect(0, 0, panelSize.width, panelSize.height);
        if (! model.modelExist()) {
            return;
        }
        //get the bounds & scale to viewpoint
        Cube3D bounds = model.getMesh().getBounds();
        Point3D location = bounds.getCenterLocation();
        // The largest side of the bounding box spans 80% of viewSize. Example: viewSize 500 and a
        // largest side of 2 give scale 200, so the model covers 400 pixels.
        double radius = Math.max(Math.max(bounds.width, bounds.height), bounds.depth);
        double scale = 0.8 * viewSize / Math.max(radius, MIN_VALUE);
        // Must happen before any fill, because fillPolygon draws a pixel only where the new depth
        // is at least the stored one.
        for (int i = 0; i < panelSize.width; i ++) { //reset zbuffer
            Arrays.fill(zbuffer[i], - Double.MAX_VALUE);
        }
        //get the viewpoints
        int nodeSize = model.getMesh().getNodeCount();
        ViewPoint3D[] viewPoint = new ViewPoint3D[nodeSize];
        // viewPoint holds the undeformed positions used for restraint markers. viewPoint2 holds
        // the positions used for elements, which are displaced by dispCoef only for a calculated
        // structural result.
        ViewPoint3D[] viewPoint2 = new ViewPoint3D[nodeSize];
        g.setColor(fgColor);
        if(model.getResult().calculated()
                && model.getAnalyzeType() == AnalyzeType.STRUCTURE) {
            for(int i = 0; i < nodeSize; i ++) {
                Vector3DR d = model.getResult().getDisplacement(i);
                // The first returned point is the undeformed node; the second is that point moved
                // by dispCoef times the node's displacement.
                ViewPoint3D[] vp = getViewPoint(i, scale, location, dispCoef, d);
                viewPoint[i] = vp[0];
                viewPoint2[i] = vp[1];
            }
            String str = DFORM.format(model.getResult().dispMax());
            g.drawString("Displacement: " + str, 10, 20);
        } else {
            // Here both arrays share one point per node, so elements and markers line up. The
            // header shows either that results exist or the node and element counts.
            for(int i = 0; i < nodeSize; i ++) {
                ViewPoint3D p = getViewPoint(i, scale, location);
                viewPoint[i] = p;
                viewPoint2[i] = p;
            }
            if(model.getResult().calculated()){
                g.drawString("Calculated", 10, 20);
            } else {
                int elemSize = model.getMesh().getElementCount();
                g.drawString("Node:    " + nodeSize, 10, 20);
                g.drawString("Element: " + elemSize, 10, 40);
            }
        }
        // With a contour, faces are filled pixel by pixel and write their depths into zbuffer.
        // Without one, only outlines are drawn and zbuffer keeps its reset value, so every marker
        // inside the frame passes the depth test.
        if (contour != null) { //draw mesh elements and contour
            drawElement(g, viewPoint2, contour, colorbar);
            if (panelSize.width > panelSize.height) {
                colorbar.drawVerticalBar(g, colorbarBound, fgColor);
            } else {
                colorbar.drawHorizontalBar(g, colorbarBound, fgColor);
            }
        } else { //draw mesh elements
            drawElement(g, viewPoint2);
        }
        // The boundary markers are drawn after the elements, so with a contour they are tested
        // against the filled faces' depths and only hidden ones are left out.
        g.setColor(restColor);
        drawRestraint(g, viewPoint); //draw restraints
        g.setColor(loadColor);
        // Loads and pressures are placed from mesh coordinates with the same scale and center, not
        // from the displaced points.
        drawLoad(g, scale, location); //draw loads
        g.setColor(pressColor);
        drawPress(g, scale, location); //draw pressures
    }

    /** draws element. */
    protected void drawElement(Graphics2D g, ViewPoint3D[] vPoint,
            ContourData contour, ColorBar cbar) {
        // Each free face is split into border pieces, and each piece is filled with the contour
        // values at its nodes; fillPolygon skips pieces whose node count is not 3 or 4.
        MeshModel mesh = model.getMesh();
        int faceSize = mesh.getFaceCount();
        for (int i = 0; i < faceSize; i ++) {
            //get face polygon's vertex coordinates
            ElementBorder[] border = mesh.getFreeFace(i).splitBorder();
            for (int j = 0; j < border.length; j ++) {
                int[] nodes = border[j].nodes();
                int[] x = new int[nodes.length];
                int[] y = new int[nodes.length];
                double[] z = new double[nodes.length];
                double[] data = new double[nodes.length];
                for (int k = 0; k < nodes.length; k ++) {
                    x[k] = vPoint[nodes[k]].getX(centerPoint);
                    y[k] = vPoint[nodes[k]].getY(centerPoint);
                    z[k] = vPoint[nodes[k]].z;
                    data[k] = contour.getContourData(nodes[k]);
                }
                fillPolygon(g, nodes.length, x, y, z, data, cbar);
            }
        }
    }

    /** draws element. */
    protected void drawElement(Graphics2D g, ViewPoint3D[] vPoint) {
        g.setColor(fgColor);
        MeshModel mesh = model.getMesh();
        int faceSize = mesh.getFaceCount();
        for (int i = 0; i < faceSize; i ++) {
            //get face polygon's vertex coordinates
            int[] nodes = mesh.getFreeFace(i).cycleNodes();
            int[] x = new int[nodes.length];
            int[] y = new int[nodes.length];
            double[] z = new double[nodes.length];
            for (int j = 0; j < nodes.length; j ++) {
                x[j] = vPoint[nodes[j]].getX(centerPoint);
                y[j] = vPoint[nodes[j]].getY(centerPoint);
                z[j] = vPoint[nodes[j]].z;
            }
            drawPolygon(g, nodes.length, x, y, z);
        }
    }

    /** draws restraints. */
    protected void drawRestraint(Graphics2D g, ViewPoint3D[] vPoint) {
        BoundaryCondition bc = model.getBoundaryCondition();
        int size = bc.restraintCount();
        for (int i = 0; i < size; i ++) {
            Restraint r = bc.getRestraint(i);
            // A marker is shown only inside the frame, and only if the node's depth is at least
            // the zbuffer value at its pixel, so filled faces in front hide it. The dot is 4
            // pixels wide and centered on the node.
            Point p = vPoint[r.label()].getPoint(centerPoint);
            if (innerFrame(p.x, p.y) && vPoint[r.node].z >= zbuffer[p.x][p.y]) {
                g.fillOval(p.x - 2, p.y - 2, 4, 4);
            }
        }
    }

    /** draws loads. */
    protected void drawLoad(Graphics2D g, double coef, Point3D location) {
        BoundaryCondition bc = model.getBoundaryCondition();
        // norm makes the largest load an arrow 0.1*viewSize long, and hsize gives a head of
        // 0.02*viewSize. Example: viewSize 500 and loadMax 200 give norm 0.25, so a load of 100 is
        // drawn 25 units long before the view transform.
        double norm = 0.1 * viewSize / Math.max(bc.loadMax(), MIN_VALUE);
        double hsize = 0.02 * viewSize;
        int size = bc.loadCount();
        for (int i = 0; i < size; i ++) {
            Load l = bc.getLoad(i);
            // The arrow runs from the loaded node to that node plus the scaled load vector, with
            // its head at the far end; only the node end is depth-tested.
            ViewPoint3D[] vp = getViewPoint(l.label(), coef, location, norm, l);
            Point p0 = vp[0].getPoint(centerPoint);
            Point p1 = vp[1].getPoint(centerPoint);
            if (innerFrame(p0.x, p0.y) && vp[0].z >= zbuffer[p0.x][p0.y]) {
                drawVector(g, p0, p1, hsize);
            }
        }
    }

    /** draws pressures. */
    protected void drawPress(Graphics2D g, double coef, Point3D location) {
        BoundaryCondition bc = model.getBoundaryCondition();
        // Scaled like loads: the largest pressure gives norm 0.1*viewSize divided by pressMax, and
        // the head size is the same.
        double norm = 0.1 * viewSize / Math.max(bc.pressMax(), MIN_VALUE);
        double hsize = 0.02 * viewSize;
        MeshModel mesh = model.getMesh();
        int size = bc.pressureCount();
        for (int i = 0; i < size; i ++) {
            Pressure press = bc.getPressure(i);
            // The pressed face of the element supplies the anchor, its center, and the direction,
            // its normal vector multiplied by the pressure value.
            ElementBorder b = press.getBorder(mesh.getElement(press.label()));
            Node[] nodes = mesh.nodes(b);
            Point3D p0 = b.center(nodes);
            Vector3D n = AbstractElementBorder.normalVector(nodes);
            n.mul(press.press);
            ViewPoint3D[] vp = getViewPoint(p0, coef, location, norm, n);
            Point p = vp[0].getPoint(centerPoint);
            Point p1 = vp[1].getPoint(centerPoint);
            if (innerFrame(p.x, p.y) && vp[0].z >= zbuffer[p.x][p.y]) {
                // The arguments are swapped compared with drawLoad, so the head lands on the face
                // center and the arrow points toward the face.
                drawVector(g, p1, p, hsize);
            }
        }
    }

    /** draws a vector. */
    protected void drawVector(Graphics2D g, Point p0, Point p1, double hsize) {
        // The head is two barbs at the tip p1. v points from the tip back to the tail, dividing
        // hsize by its length makes each barb hsize long, and (s, t) rotate v by +30 and -30
        // degrees. Example: p0 (0,0), p1 (100,0) and hsize 10 give barbs ending at (92,-5) and
        // (92,5). A zero-length vector leaves both barbs on p1.
        g.drawLine(p0.x, p0.y, p1.x, p1.y);
        double vx = p0.x - p1.x;
        double vy = p0.y - p1.y;
        double size = Math.sqrt(vx * vx + vy * vy);
        if (size > 0.0) {
            hsize = hsize / size;
        }
        double s = 0.5 * hsize * Math.sqrt(3.0);
        double t = 0.5 * hsize;
        int x0 = p1.x + (int) (s * vx - t * vy);
        int y0 = p1.y + (int) (t * vx + s * vy);
        int x1 = p1.x + (int) (s * vx + t * vy);
        int y1 = p1.y + (int) (- t * vx + s * vy);
        g.drawLine(x0, y0, p1.x, p1.y);
        g.drawLine(x1, y1, p1.x, p1.y);
    }

    /** draws a polygon. */
    protected void drawPolygon(Graphics2D g, int n,
                               int[] x, int[] y, double[] z) {
        // Draws the outline only; z is accepted but not used, so no depth test is made.
        Polygon poly = new Polygon(x, y, n);
        g.draw(poly);
    }

    /** fills a polygon. */
    protected void fillPolygon(Graphics2D g, int n,
                               int[] x, int[] y, double[] z) {
        // The polygon's bounding box is clipped to the panel, and nothing is drawn when the
        // clipped box is empty.
        Polygon poly = new Polygon(x, y, n);
        Rectangle bound = poly.getBounds();
        int xStart = Math.max(0, bound.x);
        int xEnd = Math.min(panelSize.width, bound.x + bound.width);
        int yStart = Math.max(0, bound.y);
        int yEnd = Math.min(panelSize.height, bound.y + bound.height);
        if (xStart >= xEnd || yStart >= yEnd || xEnd < 0 || yEnd < 0) {
            return;
        }
        // The mask is marked with inclusive ends, hence one extra row and column. The fill loops
        // stop before xEnd and yEnd, so zbuffer is indexed only inside the panel.
        byte[][] polyImage = new byte[xEnd - xStart + 1][yEnd - yStart + 1];
        for (int i = xStart; i <= xEnd; i ++) {
            for (int j = yStart; j <= yEnd; j ++) {
                if (poly.contains(i, j)) {
                    polyImage[i - xStart][j - yStart] = 1;
                } else {
                    polyImage[i - xStart][j - yStart] = 0;
                }
            }
        }
        // Each pixel inside the polygon gets interpolation weights from triangle or quadangle;
        // polygons with any other vertex count draw nothing.
        switch (n) {
            case 3:
                for (int i = xStart; i < xEnd; i ++) {
                    for (int j = yStart; j < yEnd; j ++) {
                        if (polyImage[i - xStart][j - yStart] == 1) {
                            fillPolygon(g, i, j, z,
                                    PolygonCoordinates.triangle(i, j, x, y));
                        }
                    }
                }
                break;
            case 4:
                for (int i = xStart; i < xEnd; i ++) {
                    for (int j = yStart; j < yEnd; j ++) {
                        if (polyImage[i - xStart][j - yStart] == 1) {
                            fillPolygon(g, i, j, z,
                                    PolygonCoordinates.quadangle(i, j, x, y));
                        }
                    }
                }
                break;
        }
    }

    /** fills a polygon. */
    protected void fillPolygon(Graphics2D g, int n,
                               int[] x, int[] y, double[] z, double[] data, ColorBar cbar) {
        // Uses the same clipping and masking as the depth-only version; data carries one contour
        // value per vertex for interpolation.
        Polygon poly = new Polygon(x, y, n);
        Rectangle bound = poly.getBounds();
        int xStart = Math.max(0, bound.x);
        int xEnd = Math.min(panelSize.width, bound.x + bound.width);
        int yStart = Math.max(0, bound.y);
        int yEnd = Math.min(panelSize.height, bound.y + bound.height);
        if (xStart >= xEnd || yStart >= yEnd || xEnd < 0 || yEnd < 0) {
            return;
        }
        byte[][] polyImage = new byte[xEnd - xStart + 1][yEnd - yStart + 1];
        for (int i = xStart; i <= xEnd; i ++) {
            for (int j = yStart; j <= yEnd; j ++) {
                if (poly.contains(i, j)) {
                    polyImage[i - xStart][j - yStart] = 1;
                } else {
                    polyImage[i - xStart][j - yStart] = 0;
                }
            }
        }
        switch (n) {
            case 3:
                for (int i = xStart; i < xEnd; i ++) {
                    for (int j = yStart; j < yEnd; j ++) {
                        if (polyImage[i - xStart][j - yStart] == 1) {
                            fillPolygon(g, i, j, z, data,
                                    PolygonCoordinates.triangle(i, j, x, y));
                        }
                    }
                }
                break;
            case 4:
                for (int i = xStart; i < xEnd; i ++) {
                    for (int j = yStart; j < yEnd; j ++) {
                        if (polyImage[i - xStart][j - yStart] == 1) {
                            fillPolygon(g, i, j, z, data,
                                    PolygonCoordinates.quadangle(i, j, x, y));
                        }
                    }
                }
                break;
        }
    }

    /** fills a polygon. */
    protected void fillPolygon(Graphics2D g, int x, int y, double[] z,
                               PolygonCoordinates coord) {
        // A null weight set comes from a quadrilateral with no area, and the pixel is skipped.
        if (coord == null) {
            return;
        }
        // Depth is interpolated with the vertex weights. Ties pass the >= test, so a later face
        // overwrites an equal depth.
        double zbuf = coord.valueAt(z);
        if (zbuf >= zbuffer[x][y]) {
            zbuffer[x][y] = zbuf;
            g.setColor(elemColor);
            g.drawLine(x, y, x, y);
        }
    }

    /** fills a polygon. */
    protected void fillPolygon(Graphics2D g, int x, int y,
                               double[] z, double[] data, PolygonCoordinates coord) {
        if (coord == null) {
            return;
        }
        double zbuf = coord.valueAt(z);
        if (zbuf >= zbuffer[x][y]) {
            zbuffer[x][y] = zbuf;
            // The contour value is interpolated with the same weights and mapped to a color
            // through the colorbar field.
            g.setColor(colorbar.color(coord.valueAt(data)));
            g.drawLine(x, y, x, y);
        }
    }

    /** gets the view point of a node in the mesh. */
    protected ViewPoint3D getViewPoint(int n, double coef, Point3D center) {
        // The node position is taken relative to the bounds center and scaled before the shared
        // transform, so rotation and zoom act about the model center. Any exception in the lookup
        // or the transform makes the result null.
        try {
            Point3D p = model.getMesh().getNode(n);
            ViewPoint3D vp = new ViewPoint3D(coef * (p.x - center.x),
                    coef * (p.y - center.y), coef * (p.z - center.z));
            transform.trans(vp);
            return vp;
        } catch(Exception e) {
            return null;
        }
    }

    /** gets the view points. (for vector) */
    protected ViewPoint3D[] getViewPoint(int n, double coef, Point3D center,
                                         double c, Vector3D v) {
        // Looks up the node's coordinates and passes them to the point-based version.
        return getViewPoint(model.getMesh().getNode(n), coef, center, c, v);
    }

    /** gets the view points. (for vector) */
    protected ViewPoint3D[] getViewPoint(Point3D p, double coef, Point3D center,
                                         double c, Vector3D v) {
        // The tip is added in scaled view units, not model units, so c alone sets the drawn
        // length. Both ends then pass through the transform, so the arrow follows rotation and
        // zoom. Any exception yields null.
        try {
            ViewPoint3D[] vp = new ViewPoint3D[2];
            vp[0] = new ViewPoint3D(coef * (p.x - center.x),
                    coef * (p.y - center.y), coef * (p.z - center.z));
            vp[1] = new ViewPoint3D(vp[0].x + c * v.x,
                    vp[0].y + c * v.y, vp[0].z + c * v.z);
            transform.trans(vp[0]);
            transform.trans(vp[1]);
            return vp;
        } catch(Exception e) {
            return null;
        }
    }
}
/* end of FEMViewCanvas */
