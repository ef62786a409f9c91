/*
 * Lists the two analysis kinds, each with a display name that the applet's type parameter is
 * compared with.
 */
package fem;

/**
 * 有限要素解析の種別を列挙。
 */
public enum AnalyzeType {

  STRUCTURE("Structure"),

  HEAT_TRANSFER("Heat Transfer");

  
  private final String name;

  private AnalyzeType (String name) {
    this.name = name;
  }

  public String getName () {
    return name;
  } // getName

} // enum AnalyzeType
