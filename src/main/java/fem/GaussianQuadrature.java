/*
 * Gauss quadrature constants: GX2 and GX3 are two- and three-point Gauss-Legendre abscissae on
 * [-1,1], and GW3 holds the three-point weights; GTRI2 and GTETRA2 hold triangle and tetrahedron
 * sampling coordinates.
 */
package fem;

public interface GaussianQuadrature{
	public static final double[] GTRI2 = new double[]{
		1.0/6.0,2.0/3.0
	};
	public static final double[] GTETRA2 = new double[]{
		0.25-0.05*Math.sqrt(5),0.25+0.15*Math.sqrt(5)
	};
	public static final double[] GX2 = new double[]{
		-1.0/Math.sqrt(3.0),1.0/Math.sqrt(3.0)
	};
	public static final double[] GX3 = new double[]{
		-Math.sqrt(0.6),0,Math.sqrt(0.6)
	};
	public static final double[] GW3 = new double[]{
		5.0/9.0,8.0/9.0,5.0/9.0
	};
	public static final double C1_3 = 1.0/3.0;
}
