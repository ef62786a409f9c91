/*
 * Runs a finite element viewer as an applet. init reads the color parameters and loads a data
 * model from the file named by the data parameter. When the load succeeds, it sets the model's
 * analysis type and solve method from further parameters. It then places a view canvas and its
 * action manager's control panel in a border layout. Load failures are kept as message text, which
 * the canvas receives together with the null model.
 */
package fem;

import fem.component.FEMActionManager;
import fem.component.FEMViewCanvas;
import fem.io.FEMModelReader;

import figure.matrix.MatrixSolveMethod;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.net.URL;

/**
 * Applet of {@code FiniteElementMethod}.
 */
public class FEMApplet extends Applet {

  /**
   * Holds the text of the last load failure, or null after a successful load; init hands it to the
   * canvas.
   */
  protected String message;


  public
  FEMApplet () {
    super();
  }


  /**
   * {@code FEMDataModel}を構成し、appletのGUI画面を作成して表示する。
   */
  public void init () {
    setLayout(new BorderLayout());

    Color bgColor = getTagColor("backgroundcolor");
    Color fgColor = getTagColor("foregroundcolor");

    // This must run before the canvas is built, because it sets message, which the constructor
    // call reads.
    FEMDataModel model = getDataModel();

    // A failed load returns null, so type and method are applied only to a real model.
    if (model != null) {
      model.setAnalyzeType(getAnalyzeType());
      model.setMethod(getMatrixSolveMethod());
    }

    FEMViewCanvas canvas = new FEMViewCanvas(model, message, getTagFont(), bgColor, fgColor);
    FEMActionManager manager = new FEMActionManager(canvas);

    add(canvas, "Center");
    add(manager.getControlPanel(), "South");
  } // init


  /**
   * GUI画面をremoveAllする。
   */
  public void destroy () {
    removeAll();
  } // destroy


  /**
   * FEMデータ{@code FEMDataModel}モデルを構成する。
   * @return 構成された{@code FEMDataModel}モデル。
   */
  public FEMDataModel getDataModel () {
    String femData = getParameter("data");

    // With no data parameter the file is sample.dat, resolved against the document base below.
    if (femData == null) femData = "sample.dat";

    // Cleared first so that text from an earlier failed call does not survive a successful load.
    message = null;

    try {
      // The security manager may refuse the priority change; in that case the error text is stored
      // and no model is built.
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    } catch (SecurityException se) {
      se.printStackTrace();
      message = String.valueOf(se);
      return null;
    } // try-catch


    FEMDataModel model = new FEMDataModel();

    // The file URL is relative to the page's document base. Any exception from building the URL or
    // from reading leaves message set, and the method returns null.
    try {
      (new FEMModelReader(model)).read(new URL(getDocumentBase(), femData));
      return model;
    } catch (Exception ex) {
      ex.printStackTrace();
      message = String.valueOf(ex);
    } // try-catch

    return null;
  } // getDataModel



  protected Color getTagColor (String tag) {
    String rgbValue = getParameter(tag);
    if (rgbValue == null) return null;  // no tag-specification

    try {
      // Parsed as hexadecimal RGB, so ff0000 gives 0xFF0000, full red; missing or unparsable text
      // yields null.
      return new Color(Integer.parseInt(rgbValue, 16));
    } catch (NumberFormatException ex) {
      return null;  // wrong tag-specification
    } // try-catch
  } // getTagColor


  protected Font getTagFont () {
    String name = getParameter("fontname");
    if (name == null) name = "Serif";  // default-name

    String style = getParameter("fontstyle");
    int fontStyle = Font.PLAIN;  // default-style

    // Only the exact strings bold and italic change the style; any other value stays plain.
    if (style != null)
      if (style.equals("bold")) fontStyle = Font.BOLD;
      else if (style.equals("italic")) fontStyle = Font.ITALIC;

    String size = getParameter("fontsize");
    int fontSize = 14;  // default-size

    // Integer.parseInt(null) throws NumberFormatException, so a missing or malformed fontsize
    // keeps 14.
    try {
      fontSize = Integer.parseInt(size);
    } catch (NumberFormatException nex) {
    } // try-catch

    return new Font(name, fontStyle, fontSize);
  } // getTagFont


  protected AnalyzeType getAnalyzeType () {
    AnalyzeType type = AnalyzeType.STRUCTURE; // default-type
    
    String value = getParameter("type");
    
    if (value == null) return type; // default-type

    // Only an exact match with Heat Transfer switches the type; every other value falls back to
    // structure.
    if (value.equals(AnalyzeType.HEAT_TRANSFER.getName())) type = AnalyzeType.HEAT_TRANSFER;

    return type;
  } // getAnalyzeType


  protected MatrixSolveMethod getMatrixSolveMethod () {
    // ILUCG is the default; the parameter must exactly equal another method's name to change it.
    MatrixSolveMethod method = MatrixSolveMethod.ILUCG;
    
    String value = getParameter("method");
    
    if (value == null) return method;

    if (value.equals(MatrixSolveMethod.GAUSS.getName()))
      method = MatrixSolveMethod.GAUSS;
    
    else if (value.equals(MatrixSolveMethod.GAUSS_JORDAN.getName()))
      method = MatrixSolveMethod.GAUSS_JORDAN;
    else if (value.equals(MatrixSolveMethod.LU.getName()))
      method = MatrixSolveMethod.LU;
    else if (value.equals(MatrixSolveMethod.SOR.getName()))
      method = MatrixSolveMethod.SOR;
    else if (value.equals(MatrixSolveMethod.CG.getName()))
      method = MatrixSolveMethod.CG;
    
    return method;
  } // getMatrixSolveMethod


  protected double getTagNumber (String tag) {
    String number = getParameter(tag);
    // A missing or unparsable value yields NaN rather than an exception.
    if (number == null) return Double.NaN;

    try {
      return Double.parseDouble(number);    
    } catch (NumberFormatException ex) {
      return Double.NaN;
    } // try-catch
  } // getTagNumber


  /**
   * 本appletについての情報テキストを返す。
   * @return 情報テキスト。
   */
  public String getAppletInfo () {
    return "Applet of 3D FEM" + "\nAuthor J.Doe";
  } // getAppletInfo


  /**
   * 本appletのparameter情報を記述した2元String配列を返す。
   * @return applet parameter information。
   */
  public String[][] getParameterInfo () {
    return new String[][] {
      { "data", "String", "FEM data file name." },
      { "fontname", "String", "Font name. Default is Serif." }, 
      { "fontstyle", "int", "Font style. Default is Font.PLAIN." }, 
      { "fontsize", "int", "Font size. Default is 14." }, 
      { "backgroundcolor", "hexadecimal RGB number", "The color of background." },
      { "foregroundcolor", "hexadecimal RGB number", "The color of foreground." },
      { "type", "String", "The type of analyze." },
      { "method", "String", "The method for solving systems of linear equations." }

    };

  } // getParameterInfo

} // class FEMApplet
