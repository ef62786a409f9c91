/*
 * An axis-aligned box given by a corner (x, y, z) and extents width, height and depth, used to
 * accumulate bounds over points and other boxes and to test containment. add grows the box in
 * place to the smallest box covering both inputs. contains treats the faces as inside and treats
 * any negative extent as an empty box. equals and hashCode use all six fields.
 */
package figure;

//////////////////////////////////////////////////////////////////////
//
// Cube3D クラス
//
//////////////////////////////////////////////////////////////////////
public class Cube3D implements Cloneable
{
	public double x;		// ｘ座標
	public double y;		// ｙ座標
	public double z;		// ｚ座標
	public double width;	// 幅
	public double height;	// 高さ
	public double depth;	// 奥行き

//////////////////////////////////////////////////////////////////////
//
// コンストラクタ
//
//////////////////////////////////////////////////////////////////////
	public Cube3D()
	{
		// Zero-sized box at the origin; adding points to it keeps the origin inside the bounds.
		this( 0,0,0,0,0,0 );
	}

	public Cube3D(
		double x
		, double y
		, double z
		, double width
		, double height
		, double depth
	)
	{
		this.x      = x;
		this.y      = y;
		this.z      = z;
		this.width  = width;
		this.height = height;
		this.depth  = depth;
	}

//////////////////////////////////////////////////////////////////////
//
// 座標と大きさ
//
//////////////////////////////////////////////////////////////////////
	public void setLocation( double x, double y, double z )
	{
		this.x      = x;
		this.y      = y;
		this.z      = z;
	}

	/**
	 * Moves the corner only; the extents are kept.
	 */
	public void setLocation( Tuple3D tuple )
	{
		x      = tuple.x;
		y      = tuple.y;
		z      = tuple.z;
	}

	public void setSize( double width, double height, double depth )
	{
		this.width  = width;
		this.height = height;
		this.depth  = depth;
	}

	public void setBounds(
		double x
		, double y
		, double z
		, double width
		, double height
		, double depth
	)
	{
		this.x      = x;
		this.y      = y;
		this.z      = z;
		this.width  = width;
		this.height = height;
		this.depth  = depth;
	}

//////////////////////////////////////////////////////////////////////
//
// 移動（平行移動）
//
//////////////////////////////////////////////////////////////////////
	public void translate( double x, double y, double z )
	{
		this.x += x;
		this.y += y;
		this.z += z;
	}

	public void translate( Vector3D vec )
	{
		this.x += vec.x;
		this.y += vec.y;
		this.z += vec.z;
	}

//////////////////////////////////////////////////////////////////////
//
// 座標の取り出し
//
//////////////////////////////////////////////////////////////////////
	public Point3D getLocation()
	{
		return new Point3D( x, y, z );
	}

	/**
	 * Corner plus half of each extent; with a negative extent the result lies on the low side of
	 * the corner.
	 */
	public Point3D getCenterLocation()
	{
		return new Point3D( x+0.5*width, y+0.5*height, z+0.5*depth );
	}

//////////////////////////////////////////////////////////////////////
//
// 領域に対応する立方体
//
//////////////////////////////////////////////////////////////////////
	public void add( double xx, double yy, double zz )
	{
		double left   = Math.min( x     , xx );
		double right  = Math.max( x+width , xx );

		double top    = Math.min( y      , yy );
		double bottom = Math.max( y+height, yy );

		double fore   = Math.min( z      , zz );
		double back   = Math.max( z+depth , zz );

		this.x      = left;
		this.y      = top;
		this.z      = fore;
		this.width  = right-left;
		this.height = bottom-top;
		this.depth  = back-fore;
	}

	public void add( Tuple3D tuple )
	{
		add( tuple.x, tuple.y, tuple.z );
	}

	/**
	 * Same union rule as for a point, applied to both corners of the other box; a negative extent
	 * in either box still takes part in the min and max.
	 */
	public void add( Cube3D cube )
	{
		double left   = Math.min( x     , cube.x );
		double right  = Math.max( x+width , cube.x + cube.width );

		double top    = Math.min( y      , cube.y );
		double bottom = Math.max( y+height, cube.y + cube.height );

		double fore   = Math.min( z      , cube.z );
		double back   = Math.max( z+depth, cube.z + cube.depth );

		this.x      = left;
		this.y      = top;
		this.z      = fore;
		this.width  = right-left;
		this.height = bottom-top;
		this.depth  = back-fore;
	}


//////////////////////////////////////////////////////////////////////
//
// 包含
//
//////////////////////////////////////////////////////////////////////
	public boolean contains( double xx, double yy, double zz )
	{
		// A negative extent marks an empty box, which contains no point.
		if( (width < 0) || (height < 0) || (depth < 0) )
		{
			return false;
		}

		if( (xx < x) || (yy < y) || (zz < z) )
		{
			return false;
		}

		// The far faces count as inside, so a point exactly at x+width is contained.
		return    (xx <= x+width)
				&&(yy <= y+height)
				&&(zz <= z+depth);
	}

	public boolean contains( Tuple3D tuple )
	{
		return contains( tuple.x, tuple.y, tuple.z );
	}

	/**
	 * True only when both boxes have non-negative extents and the other box lies within this one
	 * on every axis. Touching faces are allowed, so a box contains itself.
	 */
	public boolean contains( Cube3D cube )
	{
		if( (width < 0) || (height < 0) || (depth < 0) ) return false;
		if( (cube.width < 0) || (cube.height < 0) || (cube.depth < 0) ) return false;

		if( (cube.x < x) || (cube.y < y) || (cube.z < z) ) return false;

		return (cube.x + cube.width <= x + width)
				&&(cube.y + cube.height <= y + height)
				&&(cube.z + cube.depth <= z + depth);
	}

//////////////////////////////////////////////////////////////////////
//
// Objectの関数
//
//////////////////////////////////////////////////////////////////////
	public Object clone() // implements Cloneable
	{
		// Cube3D implements Cloneable and holds only doubles, so the copy is complete and the
		// catch is not expected to run.
		try
		{
			return super.clone();
		}
		catch( CloneNotSupportedException exception )
		{
			throw new InternalError( );
		}
	}

	/**
	 * Folds each field's 64-bit pattern to 32 bits by xor of its halves, then combines the six
	 * results in a fixed order with multiplier 31.
	 */
	public int hashCode()
	{
		long lx = Double.doubleToLongBits( x );
		long ly = Double.doubleToLongBits( y );
		long lz = Double.doubleToLongBits( z );

		long lw = Double.doubleToLongBits( width );
		long lh = Double.doubleToLongBits( height );
		long ld = Double.doubleToLongBits( depth );

		int code = 0;
		code = 31*code + (int)(lx ^ (lx >>> 32));
		code = 31*code + (int)(ly ^ (ly >>> 32));
		code = 31*code + (int)(lz ^ (lz >>> 32));

		code = 31*code + (int)(lw ^ (lw >>> 32));
		code = 31*code + (int)(lh ^ (lh >>> 32));
		code = 31*code + (int)(ld ^ (ld >>> 32));

		return code;
	}

	/**
	 * Compares all six fields with exact ==, so boxes that differ only by rounding are unequal.
	 */
	public boolean equals( Object o )
	{
		if( o instanceof Cube3D )
		{
			Cube3D other = (Cube3D)o;
			return ((x == other.x) && (y == other.y) && (z == other.z))
				&& ((width == other.width) && (height == other.height) && (depth == other.depth));
		}
		return false;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Cube3D" );
		sb.append( '\t' ); sb.append( x     ); sb.append( '\t' ); sb.append( y      ); sb.append( '\t' ); sb.append( z     );
		sb.append( '\t' ); sb.append( width ); sb.append( '\t' ); sb.append( height ); sb.append( '\t' ); sb.append( depth );
		
		return sb.toString();
	}
}
