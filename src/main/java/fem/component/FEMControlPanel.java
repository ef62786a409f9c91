/*
 * Builds a toolbar for an FEM view canvas. It always holds Calc and Clear buttons, and a result
 * choice. For a structural analysis it also holds a displacement-scale text field, plus
 * displacement, strain and stress component choices. The model's analysis type decides which
 * widgets and map entries exist. A selected result name goes through parameterMap to a Result
 * parameter code, and the panel is rebuilt to show only the matching component choice. A component
 * name then goes through componentMap, and both codes reach the canvas's setContour. The scale
 * field feeds setDispCoef, which runs on Enter and after each calculation.
 */
package fem.component;

import fem.FEMDataModel;
import fem.result.Result;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

/**
 *  FEMViewCanvas 表示を制御するパネル。　
 */
public class FEMControlPanel extends Panel {

    /** コンタ対象のパラメータ名。 */
    public final static String[] PARAMS =
            {"None", "Displacement", "Strain", "Stress"};

    /** 温度のパラメータ名。 */
    public final static String TEMPERATURE = "Temperature";

    /** コンタ対象の変位のコンポーネント名。 */
    public final static String[] DISP_COMPONENT =
            {"Mag.", "x", "y", "z"};

    /** コンタ対象のひずみのコンポーネント名。 */
    public final static String[] STRAIN_COMPONENT =
            {"Max.prin. 1", "Min.prin. 1", "Mid.prin. 1", "Max.share 1",
                "x 1", "y 1", "z 1", "xy 1", "yz 1", "zx 1",
                "Max.prin. 2", "Min.prin. 2", "Mid.prin. 2", "Max.share 2",
                "x 2", "y 2", "z 2", "xy 2", "yz 2", "zx 2"
            };


    /** コンタ対象の応力のコンポーネント名。 */
    public final static String[] STRESS_COMPONENT =
            {"Max.prin. 1", "Min.prin. 1", "Mid.prin. 1", "Max.share 1", "Von mises 1",
                "x 1", "y 1", "z 1", "xy 1", "yz 1", "zx 1",
                "Max.prin. 2", "Min.prin. 2", "Mid.prin. 2", "Max.share 2", "Von mises 2",
                "x 2", "y 2", "z 2", "xy 2", "yz 2", "zx 2"
            };


    /** 変位表示の係数の表示に利用されるラベル。 */
    public final static String DISP_COEF = "Disp. coef.";

    /** 操作対象のFEMViewCanvas。 */
    protected FEMViewCanvas canvas;

    /** 現在のコンタ対象のパラメータ。 */
    protected int contourParam;

    /** パラメータ名とコンタ対象のパラメータ番号とのマップ。 */
    protected HashMap<String, Integer> parameterMap;

    /** コンポーネントと各パラメータの index とのマップ。 */
    protected HashMap<String, Integer> componentMap;

    /**
     *  Calculate ボタン。
     */
    protected CalculateButton calc;

    /**
     *  Clear ボタン。
     */
    protected ClearResultButton clear;

    /**
     *  変位表示時の係数を設定するテキストフィールド。
     */
    protected TextField dispCoefField;

    /** 可視化結果の選択チョイス。 */
    protected ResultChoice res;

    /** 変位コンポーネントのチョイス。 */
    protected ResultCompChoice disp;

    /** ひずみコンポーネントのチョイス。 */
    protected ResultCompChoice strain;

    /** 応力コンポーネントのチョイス。 */
    protected ResultCompChoice stress;

    /**
     * @param c
     *  操作対象のFEMViewCanvas
     */
    public FEMControlPanel(FEMViewCanvas c) {
        // Canvas and contourParam are set before the buttons, because CalculateButton reads the
        // canvas back from this panel through getViewCanvas.
        super(new FlowLayout());
        canvas = c;
        contourParam = Result.NONE;
        calc = new CalculateButton(this);
        clear = new ClearResultButton(canvas);
        add(calc);
        add(clear);

        // Only a structural analysis creates dispCoefField and the three component choices; for
        // any other analysis type they stay null.
        switch (canvas.getModel().getAnalyzeType()) {
            case STRUCTURE:
                // The default scale text is 0.1; it is parsed only when setDispCoef runs, not
                // here.
                dispCoefField = new TextField("0.1", 8);
                dispCoefField.addActionListener(new DispCoefAction());
                disp = new ResultCompChoice(this, DISP_COMPONENT);
                strain = new ResultCompChoice(this, STRAIN_COMPONENT);
                stress = new ResultCompChoice(this, STRESS_COMPONENT);
                add(new Label(DISP_COEF));
                add(dispCoefField);
                break;
            default:
                break;
        }

        // setMaps runs last and reads the same analysis type, so its entries match the widgets
        // created above.
        res = new ResultChoice(this);
        add(res);
        setMaps();
    }

    /**
     * コンポーネント名と配列のindexを対応づけるマップ。
     * コンストラクタで設定する。
     */
    protected void setMaps() {
        // parameterMap always holds None mapped to Result.NONE; the other entries depend on the
        // analysis type.
        parameterMap = new HashMap<String, Integer>();
        parameterMap.put(PARAMS[0], Result.NONE);
        componentMap = new HashMap<String, Integer>();

        switch (canvas.getModel().getAnalyzeType()) {
            case STRUCTURE:
                parameterMap.put(PARAMS[1], Result.DISPLACEMENT);
                parameterMap.put(PARAMS[2], Result.STRAIN);
                parameterMap.put(PARAMS[3], Result.STRESS);
                // Codes are shared across parameters: x and x 1 both give Result.X. The strain
                // names also serve the stress choice, because stress uses identical strings such
                // as x 1.
                componentMap.put(DISP_COMPONENT[1], Result.X);
                componentMap.put(DISP_COMPONENT[2], Result.Y);
                componentMap.put(DISP_COMPONENT[3], Result.Z);
                componentMap.put(DISP_COMPONENT[0], Result.MAGNITUDE);
                componentMap.put(STRAIN_COMPONENT[4], Result.X);
                componentMap.put(STRAIN_COMPONENT[5], Result.Y);
                componentMap.put(STRAIN_COMPONENT[6], Result.Z);
                componentMap.put(STRAIN_COMPONENT[7], Result.XY);
                componentMap.put(STRAIN_COMPONENT[8], Result.YZ);
                componentMap.put(STRAIN_COMPONENT[9], Result.ZX);
                componentMap.put(STRAIN_COMPONENT[0], Result.MAX_PRINCIPAL);
                componentMap.put(STRAIN_COMPONENT[1], Result.MIN_PRINCIPAL);
                componentMap.put(STRAIN_COMPONENT[2], Result.MID_PRINCIPAL);
                componentMap.put(STRAIN_COMPONENT[3], Result.MAX_SHARE);
                // Von mises 1 has no strain counterpart, so it is the one stress name added
                // directly.
                componentMap.put(STRESS_COMPONENT[4], Result.VON_MISES);
                // Names ending in 2 map to the same code plus Result.SHIFT, so x 1 gives Result.X
                // while x 2 gives Result.SHIFT + Result.X.
                componentMap.put(STRAIN_COMPONENT[14], Result.SHIFT + Result.X);
                componentMap.put(STRAIN_COMPONENT[15], Result.SHIFT + Result.Y);
                componentMap.put(STRAIN_COMPONENT[16], Result.SHIFT + Result.Z);
                componentMap.put(STRAIN_COMPONENT[17], Result.SHIFT + Result.XY);
                componentMap.put(STRAIN_COMPONENT[18], Result.SHIFT + Result.YZ);
                componentMap.put(STRAIN_COMPONENT[19], Result.SHIFT + Result.ZX);
                componentMap.put(STRAIN_COMPONENT[10], Result.SHIFT + Result.MAX_PRINCIPAL);
                componentMap.put(STRAIN_COMPONENT[11], Result.SHIFT + Result.MIN_PRINCIPAL);
                componentMap.put(STRAIN_COMPONENT[12], Result.SHIFT + Result.MID_PRINCIPAL);
                componentMap.put(STRAIN_COMPONENT[13], Result.SHIFT + Result.MAX_SHARE);
                componentMap.put(STRESS_COMPONENT[15], Result.SHIFT + Result.VON_MISES);
                break;
            // A heat-transfer analysis adds only Temperature and leaves componentMap empty.
            case HEAT_TRANSFER:
                parameterMap.put(TEMPERATURE, Result.TEMPERATURE);
                break;
            default:
                break;
        }
    }

    /**
     * @return 操作対象の FEMViewCanvas のモデル。
     */
    public FEMDataModel getModel() {
        return canvas.getModel();
    }

    /**
     * @return 操作対象の FEMViewCanvas。
     */
    public FEMViewCanvas getViewCanvas() {
        return canvas;
    }

    /**
     *  コンタ対象を設定する。
     *
     * @param param
     *  コンタ対象のパラメータ名
     */
    public void setContourParam(String param) {
        // Unknown names return early and leave contourParam unchanged, for example Displacement
        // under a heat-transfer model.
        Integer x = parameterMap.get(param);
        if (x == null)
            return;
        contourParam = x.intValue();
        switch (canvas.getModel().getAnalyzeType()) {
            case STRUCTURE:
                // The structural panel is rebuilt each time, so at most one component choice
                // follows the result choice; validate then lays out the re-added widgets.
                removeAll();
                add(calc);
                add(clear);
                add(new Label(DISP_COEF));
                add(dispCoefField);
                add(res);
                switch (contourParam) {
                    // None passes component 0. The other cases reapply whatever their choice
                    // currently shows, so switching back restores the earlier component.
                    case Result.NONE:
                        canvas.setContour(contourParam, 0);
                        break;
                    case Result.DISPLACEMENT:
                        add(disp);
                        setComponent(disp.getSelectedItem());
                        break;
                    case Result.STRAIN:
                        add(strain);
                        setComponent(strain.getSelectedItem());
                        break;
                    case Result.STRESS:
                        add(stress);
                        setComponent(stress.getSelectedItem());
                        break;
                }
                validate();
                break;
            case HEAT_TRANSFER:
                // Heat transfer has no components, so component 0 is always passed.
                canvas.setContour(contourParam, 0);
                break;
        }
    }

    /**
     *
     * コンタ対象のコンポーネントを設定する。
     *
     * @param component
     *  コンポーネントの名前
     */
    public void setComponent(String component) {
        // Names missing from componentMap are ignored, which covers every name under a
        // heat-transfer model.
        Integer x = componentMap.get(component);
        if (x != null)
            canvas.setContour(contourParam, x.intValue());
    }

    /**
     *  変位コンタ表示時の係数を設定する。
     */
    public void setDispCoef() {
        try {
            // If the text is not a number, the exception is caught and the current coefficient
            // stays as it was. A parsed value is passed through the canvas's
            // getDisplacementViewCoef before being set.
            double d = Double.parseDouble(dispCoefField.getText());
            canvas.setDisplacementCoef(canvas.getDisplacementViewCoef(d));
        } catch (Exception e) {
        }
    }

    /**
     *  変位表示係数を設定するアクション。
     */
    protected class DispCoefAction implements ActionListener {

        /**
         * Runs when Enter is pressed in dispCoefField, so a new scale applies without
         * recalculating.
         */
        public void actionPerformed(ActionEvent ev) {
            setDispCoef();
        }
    }
}
