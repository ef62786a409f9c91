/*
 * Declares what a finite element offers: a material index, lookup of its borders, and builders for
 * mass, stiffness, shape-function and gradient matrices from node coordinates. Each builder is
 * overloaded to take either a Material or a plain density or conduction matrix. Quadrature,
 * labeling and node access come from its three parent interfaces, and copyElement gives a separate
 * instance.
 */
package fem;

import figure.Matrix;
import figure.Point3D;

public interface Element extends GaussianQuadrature, LabeledData, Nodes {

  public int getMaterial ();

  public void setMaterial (int n);

  public int borderCount ();

  public ElementBorder[] borders (int nearElem);

  public ElementBorder border (int nearElem, int orient);

  public double[] angle (Point3D[] ps);

  public Matrix massMatrix (Point3D[] ps, Material material);

  public Matrix massMatrix (Point3D[] ps, double density);

  public Matrix stiffnessMatrix (Point3D[] ps, Material material);

  public Matrix stiffnessMatrix (Point3D[] ps, Matrix matConduct);

  public Matrix shapeFunctionMatrix (Point3D[] ps, Material material);

  public Matrix shapeFunctionMatrix (Point3D[] ps, double density);

  public Matrix gradMatrix (Point3D[] ps, Material material);

  public Matrix gradMatrix (Point3D[] ps, double density);

  public Element copyElement ();

  public String toString (int i, Node[] nodes);

} // Element interface
