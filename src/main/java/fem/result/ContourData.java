/*
 * Copies one scalar per entry out of a Result for a chosen item and component, and tracks the
 * minimum and maximum of those values. The color bar is built from that range, so setContour must
 * run on a non-empty Result before getContourData reads values or colorbar reflects real data.
 */
package fem.result;

import gui.ColorBar;

public class ContourData
{
	protected double minValue;
	protected double maxValue;
	protected double[] value;

	public ContourData()
	{
		clear();
	}

	public void clear()
	{
		maxValue = 0;
		minValue = 0;
		value = null;
	}

	public void setContour( Result result
		, int item, int comp )
	{
		int last = result.size();
		// An empty Result returns at once and leaves the previous values and range untouched.
		if( last <= 0 ) return;

		value = new double[last];
		value[0] = result.getData(item,comp,0);
		minValue = value[0];
		maxValue = value[0];
		for( int i = 1; i < last; i++ )
		{
			value[i] = result.getData(item,comp,i);
			minValue = Math.min(minValue,value[i]);
			maxValue = Math.max(maxValue,value[i]);
		}
		
	}

	public double getContourData( int index )
	{
		return value[index];
	}

	public ColorBar colorbar()
	{
		return new ColorBar.Standard(maxValue,minValue);
	}
}
