/*
 * Renumbers labels in two steps: put records each object's label with its new position, then reset
 * rewrites a LabeledData's own label, or each node reference of a Nodes object, to that position.
 * An unknown label throws LabelException, and clear empties the map for reuse.
 */
package fem;

import java.util.HashMap;

/**
 * Label付替え時に用いる簡易Map。 FEMDataModel にて、meshを発展させた際につかう。
 *
 */
public class LabelMap {
	protected HashMap<Integer,Integer> labelMap;

	public LabelMap(){ labelMap = new HashMap<Integer,Integer>(); }

	public void put(LabeledData ld, int n){
		labelMap.put(ld.label(),n);
	}

	public void reset(LabeledData ld) throws LabelException{
		Integer labeledNumber = labelMap.get(ld.label());
		if(labeledNumber!=null) ld.setLabel(labeledNumber.intValue());
		else throw new LabelException("Bad node label:" + ld.label());
	}

	public void reset(Nodes n) throws LabelException{
		int c = n.nodeCount();
		for(int i=0;i<c;++i){
			Integer labeledNumber = labelMap.get( n.node(i) );
			if(labeledNumber!=null) n.resetNodeLabel(i,labeledNumber.intValue());
			else throw new LabelException("Bad node label:" + n.node(i) );
		}
	}

	public void clear() { labelMap.clear(); }
}
