/*
 * Keeps an element's node labels in an array that subclasses fill in, gives indexed read and
 * overwrite access to it, and derives a center point from coordinates.
 */
package fem;

import figure.Point3D;

/**
 * @see Nodes
 */
public abstract class AbstractNodes implements Nodes {
  protected int[] nodes;

  protected
  AbstractNodes () {

  } // constructor

  public int node (int i) {
    return nodes[i];
  } // node

  public int[] nodes () {
    return nodes;
  } // nodes

  public void resetNodeLabel (int i, int n) {
    nodes[i] = n;
  } // resetNodeLabel




  public Point3D center (Point3D[] points) {

    double x = 0.0, y = 0.0, z = 0.0;
    int count = nodeCount();


    // The points array is read by loop position 0 to count-1, not through the stored node labels.
    for (int i = 0; i < count; ++i) {
      x += points[i].x;
      y += points[i].y;
      z += points[i].z;
    } // for


    // The mean is the sum times the reciprocal of the count; with a count of zero the reciprocal
    // is infinite and every coordinate comes out NaN.
    double inv = 1 / (double) count;
    return new Point3D(inv * x, inv * y, inv * z);
  } // center

} // abstract class AbstractNodes
