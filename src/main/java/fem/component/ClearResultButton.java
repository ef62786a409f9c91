package fem.component;

/**
 *  Clear ボタン。ActionButton のサブクラスで、
 *  doAction が実行されると FEMDataModel の clearResults が実行される。
 */
public class ClearResultButton extends ActionButton {

    protected FEMViewCanvas canvas;

    /**
     * @param c
     *  キャンバス
     */
    public ClearResultButton(FEMViewCanvas c) {
        super("Clear");
        canvas = c;
    }

    /**
     * クリアのアクション。
     * FEMDataModel の clearResults を実行し、キャンバスをクリアする。
     *
     */
    public void doAction() {
        // The model is fetched from the canvas at each press, so only the canvas is kept.
        canvas.getModel().clearResults();
        canvas.clear();
    }
}
