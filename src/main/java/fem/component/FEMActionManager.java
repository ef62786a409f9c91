package fem.component;

import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  FEMViewCanvas の制御パネルを作成し、キャンバス上のマウスドラッグを表示操作に結びつける。
 *  左ボタンで回転、右ボタンで平行移動、中ボタンで拡大縮小する。
 */
public class FEMActionManager extends MouseAdapter {

    /** 操作対象のFEMViewCanvas。 */
    protected FEMViewCanvas canvas;

    /** 制御パネル。 */
    protected Panel controlPanel;

    /** 直前のマウス位置。 */
    protected int lastX, lastY;

    /**
     * @param c
     *  操作対象のFEMViewCanvas
     */
    public FEMActionManager(FEMViewCanvas c) {
        canvas = c;
        // Without a model no FEMControlPanel can be built, so an empty panel takes its place and
        // the canvas shows the error message.
        if (c.getModel() != null) {
            controlPanel = new FEMControlPanel(c);
        } else {
            controlPanel = new Panel();
        }
        canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
    }

    /**
     * @return 制御パネル。
     */
    public Panel getControlPanel() {
        return controlPanel;
    }

    public void mousePressed(MouseEvent e) {
        lastX = e.getX();
        lastY = e.getY();
    }

    public void mouseDragged(MouseEvent e) {
        // Each drag event passes its pixel step since the previous event.
        int dx = e.getX() - lastX;
        int dy = e.getY() - lastY;
        lastX = e.getX();
        lastY = e.getY();
        int buttons = e.getModifiersEx();
        if ((buttons & InputEvent.BUTTON1_DOWN_MASK) != 0) {
            canvas.rotate(dx, dy);
        } else if ((buttons & InputEvent.BUTTON3_DOWN_MASK) != 0) {
            canvas.translate(dx, dy);
        } else if ((buttons & InputEvent.BUTTON2_DOWN_MASK) != 0) {
            canvas.zoom(dx, dy);
        } else {
            return;
        }
        canvas.repaint();
    }
}
