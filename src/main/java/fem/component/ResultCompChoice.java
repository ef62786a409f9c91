/*
 * Drop-down of caller-supplied component names that starts on the first name and passes each new
 * selection to FEMControlPanel.setComponent.
 */
package fem.component;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ResultCompChoice extends Choice implements ItemListener {

	protected FEMControlPanel panel;

	public ResultCompChoice(FEMControlPanel panel, String[] components) {
		super();
		this.panel = panel;
		for (int i = 0; i < components.length; i++)
			add(components[i]);
		// components must hold at least one name, because its first entry is selected here.
		select(components[0]);
		addItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o instanceof Choice) {
			Choice c = (Choice) o;
			this.panel.setComponent(c.getSelectedItem());
		}
	}
}
