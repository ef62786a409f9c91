/*
 * Gives an ArrayList of Integer its own named type, adding only two constructors that pass
 * straight to the superclass.
 */
package data;

import java.util.ArrayList;

/**
 * Integer{@code ArrayList}.
 */
public class IntegerList extends ArrayList<Integer> {

  /**
   * IntegerListを構成する。
   */
  public IntegerList () {
    super();
  }
  
  /**
   * 指定された初期容量を持つIntegerListを構成する。
   * @param initialCapacity IntegerListの初期容量。
   */
  public IntegerList (int initialCapacity) {
    super(initialCapacity);
  }
  
}
