/*
 * Stores per-node displacements or temperatures, plus paired strain and stress tensors, produced
 * by a solve, and answers scalar lookups by item and component for plotting. setDisplacement and
 * setTemperature rebuild their node lists by merging the solved vector with boundary-condition
 * values, then set calculated. addStrain and addStress append matched pairs. getData dispatches on
 * the item constant and, for strain and stress, uses a component at or above SHIFT to read the
 * second tensor of each pair. size reports the displacement count and falls back to the
 * temperature count when there are no displacements.
 */
package fem.result;

import fem.bc.BoundaryCondition;
import fem.bc.Restraint;
import fem.bc.Temperature;

import figure.Tensor3D;
import figure.Vector;
import figure.Vector3DR;

import java.util.ArrayList;

public class Result
{
	public static final int NONE = -1;

	public static final int DISPLACEMENT = 0;
	public static final int STRAIN = 1;
	public static final int STRESS = 2;
	public static final int TEMPERATURE = 3;

	public static final int X = 0;
	public static final int Y = 1;
	public static final int Z = 2;
	public static final int RX = 3;
	public static final int RY = 4;
	public static final int RZ = 5;

	/**
	 * Shear indices reuse the slots 3 to 5 that RX to RZ use for displacement; which meaning
	 * applies depends on the item passed to getData.
	 */
	public static final int XY = 3;
	public static final int YZ = 4;
	public static final int ZX = 5;

	/**
	 * Derived quantities start at 6 so they follow the six direct components.
	 */
	public static final int MAGNITUDE     = 6;
	public static final int MAX_PRINCIPAL = 7;
	public static final int MIN_PRINCIPAL = 8;
	public static final int MID_PRINCIPAL = 9;
	public static final int MAX_SHARE     = 10;
	public static final int VON_MISES     = 11;
	/**
	 * Adding SHIFT to a strain or stress component selects the second tensor of the pair. For
	 * example, STRESS with component 12+11=23 reads getStress2 and returns its VON_MISES value.
	 */
	public static final int SHIFT         = 12;

	protected ArrayList<Vector3DR> displacement = new ArrayList<Vector3DR>();

	protected ArrayList<Strain> strain1 = new ArrayList<Strain>();
	protected ArrayList<Strain> strain2 = new ArrayList<Strain>();

	protected ArrayList<Stress> stress1 = new ArrayList<Stress>();
	protected ArrayList<Stress> stress2 = new ArrayList<Stress>();

	protected ArrayList<Double> temperature = new ArrayList<Double>();
	/**
	 * Largest displacement magnitude or temperature seen since the last clear; the setters only
	 * ever raise it and never reset it.
	 */
	protected double dispMax = 0;
	protected boolean calculated = false;

	public Result()
	{
	}

	public int size()
	{
		int last = displacement.size();
		if( last == 0 )
		{
			last = temperature.size();
		}
		return last;
	}

	public boolean calculated()
	{
		return calculated;
	}

	public void setDisplacement( BoundaryCondition bc, Vector vector, ArrayList<Restraint> restraints )
	{
		int nodeSize = bc.nodeCount;
		displacement.clear();
		// Counts solution-vector entries consumed so far, so nodes and degrees of freedom must be
		// walked in the same order the vector was assembled in.
		int index = 0;
		for( int i = 0; i < nodeSize; i++ )
		{
			Vector3DR disp = new Vector3DR();
			int nodeIndex = bc.nodeIndex( i );
			int freedom = bc.dof( i );
			for( int j = 0; j < freedom; j++ )
			{
				// A negative entry marks a free degree of freedom, which takes the next solved
				// value; any other entry is a restraint code.
				int value = bc.bcList[nodeIndex+j];
				double val = 0;
				if( value < 0 )
				{
					val = vector.get( index );
					index += 1;
				}
				else
				{
					// The code divided by 6 picks the restraint and j picks its component.
					// Example: code 13 reads component j of restraint 2.
					val = restraints.get(value/6).get( j );
				}

				// Degrees of freedom beyond the sixth are read but not stored.
				switch( j )
				{
					case X:  disp.setX(   val ); break;
					case Y:  disp.setY(   val ); break;
					case Z:  disp.setZ(   val ); break;
					case RX: disp.setRX( val ); break;
					case RY: disp.setRY( val ); break;
					case RZ: disp.setRZ( val ); break;
					default: break;
				}
			}
			dispMax = Math.max( dispMax, disp.magnitude() );
			displacement.add( disp );
		}
		displacement.trimToSize();
		calculated = true;
	}

	/**
	 * Replaces the temperature list with size copies of value; dispMax and calculated are left as
	 * they are.
	 */
	public void fillTemperature( int size, double value )
	{
		temperature.clear();
		for( int node = 0; node < size; node++ )
		{
			temperature.add( value );
		}
		temperature.trimToSize();
	}

	public void setTemperature( BoundaryCondition bc, Vector vector, ArrayList<Temperature> temperatures )
	{
		int nodeSize = bc.nodeCount;
		temperature.clear();
		int index = 0;
		for( int i = 0; i < nodeSize; i++ )
		{
			double val = 0;
			// One entry per node: bcList is indexed by node here, and a non-negative entry indexes
			// temperatures directly.
			if( bc.bcList[i] < 0 )
			{
				val = vector.get( index );
				index += 1;
			}
			else
			{
				val = temperatures.get(bc.bcList[i]).temperature();
			}

			// Here dispMax holds the largest temperature, and values below its start of 0 after
			// clear never raise it.
			dispMax = Math.max( dispMax, val );
			temperature.add( val );
		}

		temperature.trimToSize();
		calculated = true;
	}

	/**
	 * The two lists stay index-aligned because entries are only added in pairs.
	 */
	public void addStrain( Strain s1, Strain s2 )
	{
		strain1.add( s1 );
		strain2.add( s2 );
	}

	public void addStress( Stress s1, Stress s2 )
	{
		stress1.add( s1 );
		stress2.add( s2 );
	}

	public Vector3DR getDisplacement( int i )
	{
		return displacement.get( i );
	}

	public double dispMax()
	{
		return dispMax;
	}

	public Strain getStrain1( int i )
	{
		return strain1.get( i );
	}

	public Strain getStrain2( int i )
	{
		return strain2.get( i );
	}

	public Stress getStress1( int i )
	{
		return stress1.get( i );
	}

	public Stress getStress2( int i )
	{
		return stress2.get( i );
	}

	public double getTemperature( int i )
	{
		return temperature.get( i );
	}

	/**
	 * index is a node for displacement and temperature, and a list position for strain and stress.
	 * Unknown items and unsupported components return 0 rather than throwing.
	 */
	public double getData( int item, int comp, int index )
	{
		switch( item )
		{
			case DISPLACEMENT: {
				Vector3DR disp = getDisplacement( index );
				switch( comp )
				{
					case X: return disp.x;
					case Y: return disp.y;
					case Z: return disp.z;
					case RX: return disp.rx;
					case RY: return disp.ry;
					case RZ: return disp.rz;
					case MAGNITUDE: return disp.magnitude();
					default: return 0;
				}
			}
			case STRAIN:
				// Components 0 to 11 read the first tensor; 12 and up are shifted back down and
				// read the second.
				if( comp < SHIFT )
				{
					return getData( getStrain1(index), comp );
				}
				else
				{
					return getData( getStrain2(index), comp-SHIFT );
				}
			case STRESS:
				if( comp < SHIFT )
				{
					return getData( getStress1(index), comp );
				}
				else
				{
					return getData( getStress2(index), comp-SHIFT );
				}
			case TEMPERATURE:
				return getTemperature( index );
			default: return 0;
		}
	}


	/**
	 * Components 0 to 5 come from the engineering vector. Principal values are read from the
	 * diagonal of principal(): xx as the maximum, yy as the middle and zz as the minimum.
	 * MAX_SHARE is half the gap between the maximum and minimum; for example, principals 5, 2 and
	 * -1 give 3. VON_MISES is not handled for strain and returns 0.
	 */
	protected double getData( Strain strain, int comp )
	{
		if( comp < MAGNITUDE )
		{
			return strain.vector().get(comp);
		}
		else if( comp <= MAX_SHARE )
		{
			Tensor3D princ = strain.principal();
			if( comp == MAX_PRINCIPAL )
			{
				return princ.xx;
			}
			else if( comp == MIN_PRINCIPAL )
			{
				return princ.zz;
			}
			else if( comp == MID_PRINCIPAL )
			{
				return princ.yy;
			}
			else if( comp == MAX_SHARE )
			{
				return 0.5*(princ.xx-princ.zz);
			}
		}
		return 0;
	}

	/**
	 * Same component mapping as for strain, except that VON_MISES is also supported here, through
	 * Stress.mises.
	 */
	protected double getData( Stress stress, int comp )
	{
		if( comp < MAGNITUDE )
		{
			return stress.vector().get(comp);
		}
		else if( comp <= MAX_SHARE )
		{
			Tensor3D princ = stress.principal();
			if( comp == MAX_PRINCIPAL )
			{
				return princ.xx;
			}
			else if( comp == MIN_PRINCIPAL )
			{
				return princ.zz;
			}
			else if( comp == MID_PRINCIPAL )
			{
				return princ.yy;
			}
			else if( comp == MAX_SHARE )
			{
				return 0.5*(princ.xx-princ.zz);
			}
		}
		else if( comp == VON_MISES )
		{
			return stress.mises();
		}

		return 0;
	}

	/**
	 * Empties every list and resets dispMax and calculated, so the next solve starts from zero.
	 */
	public void clear()
	{
		displacement.clear();
		strain1.clear();
		strain2.clear();
		stress1.clear();
		stress2.clear();

		temperature.clear();

		dispMax = 0;
		calculated = false;
	}
}
