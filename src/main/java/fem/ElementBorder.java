/*
 * Declares a face of an element: the label of the element that owns it, its node cycle, splitting
 * into smaller borders, and shape-function matrix or vector assembly from coordinates and density.
 */
package fem;

import figure.Matrix;
import figure.Point3D;
import figure.Vector;

public interface ElementBorder extends GaussianQuadrature, Nodes {

  public int[] cycleNodes ();

  public int element ();

  public void resetElementLabel (int n);

  public ElementBorder[] splitBorder ();

  public Matrix shapeFunction (double xi, double eta);

  public Matrix shapeFunctionMatrix (Point3D[] ps, double density);

  public Vector shapeFunctionVector (Point3D[] ps, double density);

  public ElementBorder copyBorder ();

  public String toString (Node[] nodes);

}
