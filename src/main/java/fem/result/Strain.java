/*
 * A symmetric strain tensor that converts to and from a six-entry engineering vector, where the
 * vector's shear entries are twice the tensor's off-diagonal terms. Example: a vector shear of
 * 0.004 is stored as 0.002, and vector() returns 0.004 again.
 */
package fem.result;

import figure.Tensor3D;
import figure.Vector;

public class Strain extends Tensor3D
{
	public Strain()
	{
	}

	public Strain( Vector vec )
	{
		this( vec.get(0), vec.get(1), vec.get(2)
			, 0.5*vec.get(3)
			, 0.5*vec.get(4)
			, 0.5*vec.get(5) );
	}

	public Strain( double xx, double yy, double zz, double xy, double yz, double zx )
	{
		super( xx, yy, zz, xy, yz, zx );
	}

	public Vector vector()
	{
		Vector vec = new Vector( 6 );
		vec.set( 0, xx );
		vec.set( 1, yy );
		vec.set( 2, zz );
		vec.set( 3, 2*xy );
		vec.set( 4, 2*yz );
		vec.set( 5, 2*xz );

		return vec;
	}

	public boolean equals( Object o )
	{
		if( o instanceof Strain )
		{
			return super.equals ( o );
		}
		return false;
	}

	/**
	 * Prints the tensor values tab-separated, so the shears appear at half their vector() values.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Strain" );
		sb.append( '\t' );
		sb.append( xx ); sb.append( '\t' ); sb.append( yy ); sb.append( '\t' ); sb.append( zz );
		sb.append( '\t' );
		sb.append( xy ); sb.append( '\t' ); sb.append( yz ); sb.append( '\t' ); sb.append( zx );

		return sb.toString();
	}


}
