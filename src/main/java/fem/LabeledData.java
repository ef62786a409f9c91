package fem;

/**
 * {@link Node}・{@link Element}・{@link ElementBorder}・{@link Constraint}・{@link Load}
 * などラベルで管理されるシステムが持つべきメソッドのインターフェイス。
 */
public interface LabeledData {
    /**
     * Labels are compared as ints by LabelComparator and are remapped through LabelMap.
     */
    public int label();
    public void setLabel(int n);
}
