/*
 * Orders LabeledData objects by ascending label(), returning -1, 0 or 1 by direct comparison.
 */
package fem;

import java.util.Comparator;

/**
 * データ登録時のための Node と Element のラベル比較を提供する
 *
 */
public class LabelComparator implements Comparator<LabeledData> {
	public LabelComparator(){ }

	public int compare(LabeledData one, LabeledData another) {
		int label1 = one.label();
		int label2 = another.label();
		if(label1 < label2) return -1;
		if(label1 > label2) return 1;
		return 0;
	}
}
