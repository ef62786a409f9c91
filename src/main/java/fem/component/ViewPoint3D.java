/*
 * Point3D that maps its x and y to pixel coordinates around an origin p, negating y because screen
 * y grows downward; z is not used.
 */
package fem.component;

import figure.Point3D;

import java.awt.Point;

public class ViewPoint3D extends Point3D {

	public ViewPoint3D(double x, double y, double z) {
		super(x, y, z);
	}

	public int getX(Point p) {
		return (int) (x + p.getX());
	}

	public int getY(Point p) {
		return (int) (-y + p.getY());
	}

	/**
	 * The int cast truncates toward zero: x = 3, y = 5 and p = (100, 100) give (103, 95).
	 */
	public Point getPoint(Point p) {
		return new Point((int) (x + p.getX()), (int) (-y + p.getY()));
	}

}
