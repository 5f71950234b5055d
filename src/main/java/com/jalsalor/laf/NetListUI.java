/*
 * Swing list look-and-feel delegate that paints placeholder text when the model has no elements,
 * narrows cells in file lists to their content width, and picks the cell renderer from the list's
 * validation setup. installDefaults and the property-change handler both call installRenderer, so
 * the renderer is chosen at install time and again when the model or validator property changes.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.list.StatusListCellRenderer;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.validation.Validator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

@SuppressWarnings("rawtypes")
public class NetListUI extends BasicListUI
{
	public static ComponentUI createUI(final JComponent list)
	{
		return new NetListUI();
	}

	@Override
	protected void installDefaults()
	{
		super.installDefaults();

		final Object listCellRenderer = UIManager.get("List.cellRenderer");

		installRenderer();
	}

	@Override
	protected PropertyChangeListener createPropertyChangeListener()
	{
		return new NetPropertyChangeHandler();
	}

	@Override
	public void paint(final Graphics g, final JComponent c)
	{
		final int size = list == null ? 0 : list.getModel().getSize();
		if (size <= 0)
		{
			// The empty text is drawn before super.paint, so any cell painting happens over it.
			NetUtils.paintEmptyText(g, list, getEmptyText());
		}
		super.paint(g, c);
	}

	protected String getEmptyText()
	{
		// A per-list client property overrides the UIManager default; null results when neither is
		// set.
		Object emptyText = list.getClientProperty("OrangeTouch.emptyText");
		if (emptyText == null)
		{
			emptyText = UIManager.get("List.defaultEmptyText");
		}
		return emptyText == null ? null : emptyText.toString();
	}

	@Override
	protected void paintCell(final Graphics g, final int row, final Rectangle rowBounds, final ListCellRenderer cellRenderer, final ListModel dataModel,
			final ListSelectionModel selModel, final int leadIndex)
	{

		final Object value = dataModel.getElementAt(row);
		final boolean cellHasFocus = list.hasFocus() && row == leadIndex;
		final boolean isSelected = selModel.isSelectedIndex(row);

		final Component rendererComponent = cellRenderer.getListCellRendererComponent(list, value, row, isSelected, cellHasFocus);

		int cx = rowBounds.x;
		final int cy = rowBounds.y;

		int cw = rowBounds.width;
		final int ch = rowBounds.height;

		// file lists only paint the cell as wide as its content
		if (Boolean.TRUE.equals(list.getClientProperty("List.isFileList")))
		{
			// For example, a 300-pixel row with a 120-pixel preferred width gives w = 124; in
			// right-to-left layout cx then moves right by 176 so the cell stays against the right
			// edge.
			final int w = Math.min(cw, rendererComponent.getPreferredSize().width + 4);
			if (!ComponentUtils.isLeftToRight(list))
			{
				cx += cw - w;
			}
			cw = w;
		}
		rendererPane.paintComponent(g, rendererComponent, list, cx, cy, cw, ch, true);
		rendererComponent.setBackground(null);
	}

	public class NetPropertyChangeHandler extends PropertyChangeHandler
	{
		@Override
		public void propertyChange(final PropertyChangeEvent e)
		{
			super.propertyChange(e);
			// A new model may or may not implement Validator, so the renderer choice is recomputed
			// after the inherited handling.
			if ("model".equals(e.getPropertyName()) || "OrangeTouch.validator".equals(e.getPropertyName()))
			{
				installRenderer();
			}
		}
	}

	protected void installRenderer()
	{
		// Only renderers the look and feel may replace are swapped, and a NetComboBoxRenderer is
		// left in place.
		if (NetUtils.lookAndFeelCanReplace(list.getCellRenderer()) && !(list.getCellRenderer() instanceof NetComboBoxRenderer))
		{
			// Either a Validator model or the validator client property selects the status
			// renderer.
			if (list.getModel() instanceof Validator || ClientPropertyUtil.hasProperty(list, "OrangeTouch.validator"))
			{
				list.setCellRenderer(new StatusListCellRenderer.UIResource());
			}
			else
			{
				list.setCellRenderer((ListCellRenderer) UIManager.get("List.cellRenderer"));
			}
		}
	}
}
