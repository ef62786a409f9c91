/*
 * Abstract AWT button that registers itself as its own action listener in the constructor, so
 * every press calls the subclass's doAction.
 */
package fem.component;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * アクションを実行するボタン。押されると自身の ActionListener から
 * SimpleAction の doAction を呼び出し、サブクラスで定義するアクションを
 * 実行する。
 */
public abstract class ActionButton extends Button implements ActionListener, SimpleAction {

    protected ActionButton(String label) {
        super(label);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent ev) {
        doAction();
    }
}
