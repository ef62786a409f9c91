/*
 * A symmetric stress tensor with a von Mises measure and tab-separated text output. The vector
 * constructor passes the vector straight to Tensor3D, without the shear halving that Strain
 * applies.
 */
package fem.result;

import figure.Tensor3D;
import figure.Vector;

public class Stress extends Tensor3D
{
	public Stress()
	{
	}

	public Stress( Vector vec )
	{
		super( vec );
	}

	public Stress( double xx, double yy, double zz, double xy, double yz, double zx )
	{
		super( xx, yy, zz, xy, yz, zx );
	}

	/**
	 * Computes sqrt(0.5*((xx-yy)^2+(yy-zz)^2+(zz-xx)^2)+3*(xy^2+yz^2+zx^2)). Example: uniaxial
	 * xx=100 with all other terms 0 gives sqrt(0.5*(10000+0+10000))=100.
	 */
	public double mises()
	{
		double mis = 0.5*((xx-yy)*(xx-yy)+(yy-zz)*(yy-zz)+(zz-xx)*(zz-xx))
			+ 3*(xy*xy+yz*yz+zx*zx);
		return Math.sqrt( mis );
	}

	public boolean equals( Object o )
	{
		if( o instanceof Stress )
		{
			return super.equals ( o );
		}
		return false;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Stress" );
		sb.append( '\t' );
		sb.append( xx ); sb.append( '\t' ); sb.append( yy ); sb.append( '\t' ); sb.append( zz );
		sb.append( '\t' );
		sb.append( xy ); sb.append( '\t' ); sb.append( yz ); sb.append( '\t' ); sb.append( zx );

		return sb.toString();
	}

	/**
	 * Same layout as toString, with id inserted after the label so each line can be traced to its
	 * source.
	 */
	public String toString( int id )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Stress" );
		sb.append( '\t' ); sb.append( id );
		sb.append( '\t' ); sb.append( xx ); sb.append( '\t' ); sb.append( yy ); sb.append( '\t' ); sb.append( zz );
		sb.append( '\t' ); sb.append( xy ); sb.append( '\t' ); sb.append( yz ); sb.append( '\t' ); sb.append( zx );

		return sb.toString();
	}


}
