package fem.component;

/**
 *  Calculate ボタン。ActionButton のサブクラスで、
 *  doAction が実行されると FEMDataModel の calculate メソッドが実行される。
 */
public class CalculateButton extends ActionButton {

    protected FEMControlPanel panel;
    protected FEMViewCanvas canvas;

    /**
     * @param p
     *  パネル
     */
    public CalculateButton(FEMControlPanel p) {
        super("Calc");
        panel = p;
        canvas = p.getViewCanvas();
    }

    /**
     * 計算のアクション。
     * FEMDataModel の calculate を実行し、表示係数を設定する。
     */
    public void doAction() {
        // The coefficient is set after calculate and before repaint, so the redraw uses both new
        // results and coefficient.
        canvas.getModel().calculate();
        panel.setDispCoef();
        canvas.repaint();
    }
}
