/*
 * Implements shape-independent Matrix operations purely through get, rowCount and columnCount,
 * which concrete subclasses provide: symmetry test, trace, determinant, row and column extraction,
 * index checking, hashing, equality and text output. Each result is computed fresh from the
 * elements, so these methods work for any storage layout. dataMax starts at 0 and is not read by
 * these methods.
 */
package figure;

//////////////////////////////////////////////////////////////////////
//
// AbstractMatrix
//
//////////////////////////////////////////////////////////////////////
public abstract class AbstractMatrix implements Matrix
{
	protected static final double TOLERANCE = 1.0e-20;	// Tolerance for zero.

	public double dataMax;

//////////////////////////////////////////////////////////////////////
//
// Constructor
//
//////////////////////////////////////////////////////////////////////
	protected AbstractMatrix()
	{
		dataMax = 0;
	}

//////////////////////////////////////////////////////////////////////
//
// Symmetry
//
//////////////////////////////////////////////////////////////////////
	public boolean isSymmetry()
	{
		// A non-square matrix returns false. Only the strict upper triangle is compared with its
		// mirror, using exact ==, so 0x0 and 1x1 matrices count as symmetric.
		if( rowCount() != columnCount() ) return false;

		int size = rowCount();

		for(int i=0;i<size-1;++i)
		{
			for(int j=i+1;j<size;j++)
			{
				if( get(i,j) != get(j,i) ) return false;
			}
		}

		return true;
	}

//////////////////////////////////////////////////////////////////////
//
// Matrix
//
//////////////////////////////////////////////////////////////////////
	public double trace()
	{
		// A non-square matrix yields 0 instead of an error.
		if( rowCount() != columnCount() ) return 0;

		double trc = 0;
		int size = rowCount();
		for(int i=0;i<size;++i)
		{
			trc+=get(i,i);
		}

		return trc;
	}

//////////////////////////////////////////////////////////////////////
//
// Determinant
//
//////////////////////////////////////////////////////////////////////
	public double determinant()
	{
		// A non-square matrix yields 0, and so does a 0x0 one, because the loop never runs. Sizes
		// above 2 expand along row 0 with alternating signs and recurse on the minors from
		// eliminateRowColumn, so the cost grows factorially. Example for 3x3: a00*M00 - a01*M01 +
		// a02*M02.
		if( rowCount() != columnCount() ) return 0;

		int size = rowCount();
		switch( size )
		{
			case 1:
				return get(0,0);
			case 2:
				return (get(0,0)*get(1,1)-get(0,1)*get(1,0));
			default:
				double det = 0.0;
				int i      = 1;
				for(int j=0;j<size;j++)
				{
					Matrix temp = eliminateRowColumn(0,j);
					det += i*get(0,j)*temp.determinant();
					i    = -i;
				}

				return det;
		}
	}


//////////////////////////////////////////////////////////////////////
//
// Vector
//
//////////////////////////////////////////////////////////////////////
	public Vector getRowVector( int row )
	{
		int columnCount = columnCount();
		Vector vec = new Vector( columnCount() );
		for(int i=0;i<columnCount;++i)
		{
			vec.set(i,get(row,i));
		}
		return vec;
	}

	public Vector getColumnVector( int column )
	{
		int rowCount = rowCount();
		Vector vec = new Vector( rowCount );
		for(int i=0;i<rowCount;++i)
		{
			vec.set(i,get(i,column));
		}
		return vec;
	}

	/**
	 * Copies each row into a new Vector, so later edits to the returned vectors do not write back
	 * into the matrix.
	 */
	public Vector[] getRowVectors()
	{
		int rowCount = rowCount();
		int columnCount = columnCount();
		Vector[] vectors = new Vector[ rowCount ];

		for(int i=0;i<rowCount;++i)
		{
			vectors[i] = new Vector( columnCount );
			for(int j=0;j<columnCount;++j)
			{
				vectors[i].set(j,get(i,j));
			}
		}

		return vectors;
	}

	public Vector[] getColumnVectors()
	{
		int rowCount = rowCount();
		int columnCount = columnCount();
		Vector[] vectors = new Vector[ columnCount ];

		for(int i=0;i<columnCount;++i)
		{
			vectors[i] = new Vector( rowCount );
			for(int j=0;j<rowCount;++j)
			{
				vectors[i].set(j,get(j,i));
			}
		}

		return vectors;
	}

//////////////////////////////////////////////////////////////////////
//
// Utility
//
//////////////////////////////////////////////////////////////////////
	protected void checkRange( int i, int j )
	{
		// Throws IndexOutOfBoundsException, with no message, for any row outside 0..rowCount-1 or
		// column outside 0..columnCount-1.
		if( (i < 0) || (rowCount()<=i) || (j<0) || (columnCount()<=j) )
		{
			throw new IndexOutOfBoundsException();	// Index out of bounds.
		}
	}

//////////////////////////////////////////////////////////////////////
//
// Overrides Object
//
//////////////////////////////////////////////////////////////////////
	public Object clone()
	{
		// Object.clone makes a field-for-field copy; if the runtime class is not Cloneable, the
		// checked exception is turned into an InternalError.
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
	 * Starts from the dimensions, then folds in each element's bit pattern in row-major order, so
	 * two matrices of the same shape with the same values hash alike.
	 */
	public int hashCode()
	{
		int row    = rowCount();
		int column = columnCount();
		int code = 31*row + column;

		for(int i=0;i<row;++i)
		{
			for(int j=0;j<column;++j)
			{
				long bit = Double.doubleToLongBits( get(i,j) );
				code = 31 * code + (int)(bit ^ (bit >>> 32));
			}
		}
		return code;
	}
	
	/**
	 * Accepts any Matrix implementation, not only subclasses of this one, and compares shape first
	 * and then each element with exact ==.
	 */
	public boolean equals( Object o )
	{
		if( o instanceof Matrix )
		{
			Matrix mat = (Matrix)o;
			int row    = rowCount();
			int column = columnCount();

			if( (row != mat.rowCount()) || (column!=mat.columnCount()) )
			{
				return false;
			}

			for(int i=0;i<row;++i)
			{
				for(int j=0;j<column;++j)
				{
					if( get(i,j) != mat.get(i,j) ) return false;
				}
			}

			return true;
		}
		
		return false;
	}

	/**
	 * Each row string starts with a tab, one tab before every element.
	 */
	public String[] toStrings()
	{
		int rowCount = rowCount();
		int columnCount = columnCount();
		String[] strings = new String[ rowCount ];

		for(int i=0;i<rowCount;++i)
		{
			StringBuilder sbuff = new StringBuilder();
			for(int j=0;j<columnCount;++j)
			{
				sbuff.append('\t'); sbuff.append( get( i,j ) );
			}
			strings[i] = sbuff.toString();
		}

		return strings;
	}

	public String toString()
	{
		StringBuilder sbuff = new StringBuilder();
		String[] strings = toStrings();
		for(int i=0;i<strings.length;++i)
		{
			sbuff.append(strings[i]); sbuff.append('\n');
			strings[i] = null;
		}

		return sbuff.toString();
	}
}
