/*
 * A legend entry panel that pairs a checkbox with a label showing the graph's legend image and
 * name. Toggling the checkbox sets the shown flag on the GraphModel, then calls the ChartView's
 * handleLegendCheckBoxClick. The checkbox is always created and listened to, but it is added only
 * when the view's "legendboxshowcheckbox" property is true. destroy() removes the item listener.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.ChartConstants;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphLegendCheckBox extends JPanel implements ItemListener {

	protected ChartView myParentView;
	private JCheckBox myPaintGraphCheckBox;
	private JLabel myGraphIconAndTextLabel;
	private GraphModel myGraphModel;

	public GraphLegendCheckBox(ChartView chartView, GraphModel graphModel) {

		super(new GridBagLayout());
		myParentView = chartView;
		myGraphModel = graphModel;

		init();
	}

	/**
	 * Uses the view's "axisvaluefont" enlarged by the look-and-feel increment (an 11 pt font with
	 * increment 2 becomes 13 pt), then revalidates because the label's size changes.
	 */
	protected void updateLegendTextFont() {

		Font f = (Font) myParentView.getChartProperty("axisvaluefont");

		f = f.deriveFont((float) (f.getSize() + NetLookAndFeel.getFontSizeIncrement()));

		myGraphIconAndTextLabel.setFont(f);

		revalidate();
		repaint();
	}

	private void init() {

		setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);

		myPaintGraphCheckBox = new JCheckBox();

		myPaintGraphCheckBox.setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);

		myPaintGraphCheckBox.setOpaque(false);

		// Set before the listener is added, so the initial selection does not trigger
		// itemStateChanged.
		myPaintGraphCheckBox.setSelected(myGraphModel.isGraphShown());

		myPaintGraphCheckBox.addItemListener(this);

		// The legend image below is rendered at the checkbox's preferred size, so icon and
		// checkbox share dimensions.
		myGraphIconAndTextLabel = new JLabel();

		// Set graph icon to the label
		Image legendBoxImage = myGraphModel.getGraphRenderer().getLegendBoxImage(myGraphModel.toSeries(),
				myPaintGraphCheckBox.getPreferredSize());

		myGraphIconAndTextLabel.setIcon(new ImageIcon(legendBoxImage));

		myGraphIconAndTextLabel.setText(myGraphModel.getGraphName());

		GridBagConstraints gbc = new GridBagConstraints();

		// Both components share row 0 with a relative gridx, so they line up left to right.
		gbc.gridy = 0;

		// The property must be present; a null value fails when it is unboxed.
		boolean showCheckBox = (Boolean) myParentView.getProperties().get("legendboxshowcheckbox");

		// Check if checkboxes are wished to be seen in graph array
		if (showCheckBox) {
			add(myPaintGraphCheckBox, gbc);
		}

		add(myGraphIconAndTextLabel, gbc);

		updateLegendTextFont();

		setOpaque(false);
	}

	public void destroy() {
		myPaintGraphCheckBox.removeItemListener(this);
	}

	public GraphModel getGraphModel() {
		return myGraphModel;
	}

	/**
	 * Set on both children and the panel so the tip appears over any part of the entry.
	 */
	@Override
	public void setToolTipText(String tootip) {
		myPaintGraphCheckBox.setToolTipText(tootip);
		myGraphIconAndTextLabel.setToolTipText(tootip);

		super.setToolTipText(tootip);
	}

	public void setEditingEnabled(boolean enabled) {
		// Only the checkbox is disabled; the label stays as it is.
		myPaintGraphCheckBox.setEnabled(enabled);
	}

	public void itemStateChanged(ItemEvent event) {
		// The model is updated before the view is told, so the view sees the new shown state.
		myGraphModel.setGraphShown(event.getStateChange() == ItemEvent.SELECTED);
		myParentView.handleLegendCheckBoxClick();
	}
}
