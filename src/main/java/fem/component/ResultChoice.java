/*
 * Drop-down of contour result names for the panel's analysis type that passes each user selection
 * to FEMControlPanel.setContourParam. Structure analysis lists every PARAMS entry, heat transfer
 * lists PARAMS[0] and TEMPERATURE, and any other type adds no entries.
 */
package fem.component;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ResultChoice extends Choice implements ItemListener {

	protected FEMControlPanel panel;

	public ResultChoice(FEMControlPanel panel) {
		super();
		this.panel = panel;
		switch (panel.getModel().getAnalyzeType()) {
		case STRUCTURE:
			for (int i = 0; i < FEMControlPanel.PARAMS.length; i++)
				add(FEMControlPanel.PARAMS[i]);
			break;
		case HEAT_TRANSFER:
			add(FEMControlPanel.PARAMS[0]);
			add(FEMControlPanel.TEMPERATURE);
		default:
			break;
		}
		select(FEMControlPanel.PARAMS[0]);
		addItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o instanceof Choice) {
			Choice choice = (Choice) o;
			this.panel.setContourParam(choice.getSelectedItem());
		}
	}

}
