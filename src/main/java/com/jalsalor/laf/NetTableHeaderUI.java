/*
 * Provides a Swing table header delegate that paints each column header with optional extra bands:
 * a header-group band at the top, then the column renderer, an info row, and a strip of inline
 * filter combos at the bottom. Configuration comes from table client properties, and
 * propertyChange responds when the table, model, info row or filtering settings change. For a
 * PSortableTableModel, sorting can be triggered by mouse clicks, Alt mnemonics and the default
 * popup menu. The selection is saved as original row indexes before a sort and mapped back to
 * sorted indexes afterwards. getHeaderHeight, reached through getPreferredSize, recomputes the
 * band height fields that paint and the mouse handlers read, so layout has to run before painting
 * places the bands correctly.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.table.DefaultHeaderPopupMenu;
import com.jalsalor.laf.table.FilterCombo;
import com.jalsalor.widgets.table.CompoundFilter;
import com.jalsalor.widgets.table.FilterConfiguration;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.PTableHeaderRenderer;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.table.TableSortEvent;
import com.jalsalor.widgets.table.TableSortListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NetTableHeaderUI extends BasicTableHeaderUI implements
		PropertyChangeListener, TableSortListener
{
	/**
	 * The header's default renderer as it was at install time; uninstallUI puts it back only if
	 * the default is still a UIResource when the delegate is removed.
	 */
	protected TableCellRenderer myOriginalHeaderRenderer;
	// informaton row
	protected Object[] myCurrentInfoRow = null;
	/**
	 * Pixel height of the info row band; getHeaderHeight resets it to zero and raises it to the
	 * tallest info row renderer, so it stays zero while the info row is absent or hidden.
	 */
	protected int myInfoRowHeight = 0;
	/**
	 * Mirrors the table's "infoRowVisible" client property; the info row is measured and painted
	 * only when this is true and myCurrentInfoRow is non-null.
	 */
	protected boolean myInfoRowVisible = false;
	/**
	 * Becomes the header default in installUI only when the existing default is a UIResource, so a
	 * renderer set by the application is left in place.
	 */
	protected TableCellRenderer myDefaultRenderer = new NetTableHeaderRenderer.UIResource();
	protected TableCellRenderer myInfoRowRenderer;
	// header grouping
	protected TableCellRenderer myHeaderGroupRenderer;
	/**
	 * Height of the top header-group band, zero while the table has no "OrangeTouch.headerGroups"
	 * map; paintCell and the dragged-column painting subtract it from each cell's height.
	 */
	private int myHeaderGroupHeight;

	/**
	 * Shared scratch rectangle that paint reuses for every cell instead of allocating one per
	 * column; its contents matter only for the paintCell call that follows each setBounds.
	 */
	private final static Rectangle theTempCellRect = new Rectangle();

	/**
	 * Created lazily by initMnemonics for the first mnemonic; while it is null, resetMnemonics has
	 * nothing to clear.
	 */
	private InputMap myMnemonicInputMap;
	/**
	 * Maps an upper-case key code to the column index passed to sortColumn; addMnemonic fills it
	 * and SortAction reads it.
	 */
	private Map myMnemonicToColumnMap = new HashMap();
	private DefaultHeaderPopupMenu myDefaultPopupMenu;
	/**
	 * Height of the inline filter band at the bottom of the header: ScaleUtils.scale(19) when
	 * simple filtering is enabled and there is at least one column, otherwise zero.
	 */
	private int myFilterHeight;
	/**
	 * Keyed by model column index, so a combo stays with its column when columns are reordered;
	 * filled by installInlineFilters and, for columns added later, by layoutFilter.
	 */
	private Map<Integer, FilterCombo> myFilterCombos = new HashMap<Integer, FilterCombo>();
	/**
	 * Combines the filters of all combos and is set as the model's row filter; null means inline
	 * filters are not installed, which uninstallInlineFilters and layoutFilter both test.
	 */
	private CompoundFilter myFilter;
	/**
	 * Holds the cursor that swapCursor exchanges with the header's current one; it starts as the
	 * east-resize cursor, and after each swap it holds whichever cursor was displaced.
	 */
	private Cursor mySwapCursor;

	/**
	 * Swing calls this static factory for each header, and each header gets its own instance
	 * because the delegate keeps per-header state in fields.
	 */
	public static ComponentUI createUI(JComponent comp)
	{
		return new NetTableHeaderUI();
	}

	/**
	 * The order of steps matters. super.installUI sets the header field and installs the
	 * listeners, the original renderer is captured before it is replaced, and the "sort" action
	 * map is in place before updateMnemonics binds keystrokes to it. The info row and filtering
	 * state are read here because propertyChange reports only later changes.
	 */
	@SuppressWarnings("deprecation") public void installUI(JComponent comp)
	{
		super.installUI(comp);

		comp.putClientProperty("clearOppositeBorder", Boolean.TRUE);
		// A mutable Point whose x is the rollover view column (-1 for none);
		// setRolloverColumnIndex changes it in place, so no property change event fires.
		header.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));

		myOriginalHeaderRenderer = header.getDefaultRenderer();
		myInfoRowRenderer = createInfoRowRenderer();
		myHeaderGroupRenderer = createHeaderGroupRenderer();
		JTable table = header.getTable();

		ActionMap actionMap = createActionMap();
		SwingUtilities.replaceUIActionMap(header, actionMap);

		if (myOriginalHeaderRenderer instanceof UIResource)
		{
			header.setDefaultRenderer(myDefaultRenderer);
		}

		if (table != null)
		{
			// A missing "infoRow" property leaves this null, which turns off measuring and
			// painting of the info row.
			myCurrentInfoRow = (Object[]) table.getClientProperty("infoRow");
			myInfoRowVisible = Boolean.TRUE.equals(table
					.getClientProperty("infoRowVisible"));

			if (table.getModel() instanceof PSortableTableModel)
			{
				// Mnemonics are built from the current sortable model; a non-sortable model gets
				// none and no inline filters.
				updateMnemonics((PSortableTableModel) table.getModel());
				if (ClientPropertyUtil.booleanValue(table,
						"OrangeTouch.simpleFilteringEnabled")) installInlineFilters((PSortableTableModel) table
						.getModel());
			}
		}

		// Only a sortable model receives the menu; see installDefaultPopupMenu.
		installDefaultPopupMenu();

		// Another mutable Point, which RolloverHandler moves in place to the last pointer position
		// and resets to (-1, -1) when the pointer leaves.
		header.putClientProperty("OrangeTouch.headerRolloverLocation", new Point(-1, -1));
		mySwapCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}

	/**
	 * Sums the preferred widths in a long so that many wide columns cannot overflow int before
	 * createHeaderSize clamps the total. The height comes from getHeaderHeight, which also
	 * refreshes the band height fields as a side effect.
	 */
	public Dimension getPreferredSize(JComponent c)
	{
		long width = 0;
		Enumeration enumeration = header.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
		{
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			width = width + aColumn.getPreferredWidth();
		}
		Dimension dim = createHeaderSize(width);
		return dim;
	}

	public void uninstallUI(JComponent c)
	{
		// The renderer is restored only if the current default is still a UIResource, meaning the
		// application has not set its own in the meantime.
		if (header.getDefaultRenderer() instanceof UIResource)
		{
			header.setDefaultRenderer(myOriginalHeaderRenderer);
		}

		// The menu is removed only if it is still the one this delegate installed, so a menu set
		// later by the application survives.
		if (myDefaultPopupMenu != null &&
				header.getComponentPopupMenu() == myDefaultPopupMenu)
		{
			myDefaultPopupMenu.uninstallUI();
			header.setComponentPopupMenu(null);
		}

		myCurrentInfoRow = null;
		resetMnemonics();

		JTable table = header.getTable();
		if (table != null && table.getModel() instanceof PSortableTableModel)
		{
			uninstallInlineFilters(((PSortableTableModel) table.getModel()));
		}
		// The action and input maps are cleared before super.uninstallUI, which releases the
		// header.
		SwingUtilities.replaceUIActionMap(c, null);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);

		super.uninstallUI(c);
	}

	/**
	 * Paints only the columns that intersect the clip. The first and last columns come from the
	 * clip's left and right corners, swapped for right-to-left. The dragged column is skipped in
	 * the loops and painted last at its offset so it appears above its neighbours. rendererPane is
	 * emptied at the end so renderer components are not kept as children.
	 */
	public void paint(Graphics g, JComponent c)
	{
		NetLookAndFeel.toggleTextAntialiasing(g);
		
		// With no columns there is nothing to paint, and getHeaderRect would have no column to
		// measure.
		if (header.getColumnModel().getColumnCount() <= 0)
			return;
		boolean ltr = header.getComponentOrientation().isLeftToRight();

		Rectangle clip = g.getClipBounds();
		Point left = clip.getLocation();
		Point right = new Point(clip.x + clip.width - 1, clip.y);
		TableColumnModel cm = header.getColumnModel();
		int cMin = header.columnAtPoint(ltr ? left : right);
		int cMax = header.columnAtPoint(ltr ? right : left);
		// This should never happen.
		if (cMin == -1)
		{
			cMin = 0;
		}
		// If the table does not have enough columns to fill the view we'll get
		// -1.
		// Replace this with the index of the last column.
		if (cMax == -1)
		{
			cMax = cm.getColumnCount() - 1;
		}

		TableColumn draggedColumn = header.getDraggedColumn();
		int columnMargin = cm.getColumnMargin();
		// cellRect starts at the first visible column and is advanced by each column's full width,
		// including the margin, while the painted width leaves the margin out.
		Rectangle cellRect = header.getHeaderRect(cMin);
		boolean inViewport = header.getParent() instanceof JViewport;

		if (ltr)
		{
			for (int column = cMin; column <= cMax; column++)
			{
				TableColumn aColumn = cm.getColumn(column);
				int columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin; // Don't draw over
				// the margin.
				theTempCellRect.setBounds(cellRect);
				// Two pixels wider so the renderer paints under the neighbouring borderlines;
				// cellRect itself keeps the column's true extent for the next step.
				theTempCellRect.width += 2; // draw under external borderlines
				// Last-column tweaks. Inside a viewport with empty space to its right, the cell
				// grows one more pixel. Without a viewport it shrinks one pixel. Example: width
				// 100, margin 1, in a viewport with room gives 99+2+1 = 102 pixels.
				if (column == cm.getColumnCount() - 1)
				{
					if (theTempCellRect.x + theTempCellRect.width < header
							.getVisibleRect().width
							&& inViewport)
						theTempCellRect.width++;
					else if (!inViewport) theTempCellRect.width--;
				}
				// Without a viewport, column 0 loses one pixel and every other column shifts one
				// pixel left; the last column then regains a pixel. Example: a last column with
				// width 99 after the margin goes 101, 100, x-1, 101, so it ends one pixel left but
				// still 101 wide.
				if (!inViewport)
				{
					if (column == 0)
						theTempCellRect.width--;
					else
						theTempCellRect.x--;// to undo exater uses for filter
					// drawing out to borders
					if (column == cm.getColumnCount() - 1)
					{
						theTempCellRect.width++;
					}
				}
				if (aColumn != draggedColumn)
				{
					paintCell(g, theTempCellRect, column);
				}
				cellRect.x += columnWidth;
			}
		}
		else
		{
			// Right-to-left: cMin is the column at the clip's right edge, and its rectangle is
			// shifted right by the margin before painting.
			TableColumn aColumn = cm.getColumn(cMin);
			if (aColumn != draggedColumn)
			{
				int columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellRect.x += columnMargin;
				theTempCellRect.setBounds(cellRect);
				theTempCellRect.width += 2; // draw under external borderlines
				paintCell(g, theTempCellRect, cMin);
			}
			for (int column = cMin + 1; column <= cMax; column++)
			{
				aColumn = cm.getColumn(column);
				int columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				// Each later column lies to the left of the previous one, so x drops by that
				// column's width before its cell is painted.
				cellRect.x -= columnWidth;
				if (aColumn != draggedColumn)
				{
					theTempCellRect.setBounds(cellRect);
					theTempCellRect.width += 2; // draw under external borderlines
					paintCell(g, theTempCellRect, column);
				}
			}
		}

		// Paint the dragged column if we are dragging.
		if (draggedColumn != null)
		{
			// The column's home slot below the group band is filled with the parent's background
			// so the gap it leaves is visible; the column is then redrawn shifted by the drag
			// distance on the header background.
			int draggedColumnIndex = viewIndexForColumn(draggedColumn);
			Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);
			g.setColor(header.getParent().getBackground());
			g.fillRect(draggedCellRect.x, draggedCellRect.y + myHeaderGroupHeight,
					draggedCellRect.width - 1, draggedCellRect.height -
							myHeaderGroupHeight);

			// Paint the column at its dragged position.
			draggedCellRect.x += header.getDraggedDistance();
			g.setColor(header.getBackground());
			g.fillRect(draggedCellRect.x, draggedCellRect.y + myHeaderGroupHeight,
					draggedCellRect.width, draggedCellRect.height -
							myHeaderGroupHeight);

			paintCell(g, draggedCellRect, draggedColumnIndex);

			// keep the filter combo under the dragged column
			FilterCombo filterCombo = myFilterCombos.get(header.getTable()
					.convertColumnIndexToModel(draggedColumnIndex));

			// The combo for the dragged column, looked up by model index, gets the dragged x and
			// the bottom band of the header so it travels with the column.
			if (filterCombo != null)
			{
				Rectangle filterRect =
						header.getHeaderRect(draggedColumnIndex);
				filterRect.y = filterRect.height - myFilterHeight;
				filterRect.height = myFilterHeight;
				filterRect.width = filterRect.width + 1;
				filterRect.x = draggedCellRect.x;
				filterCombo.setBounds(filterRect);
				filterCombo.doLayout();
			}
		}

		// Remove all components in the rendererPane.
		rendererPane.removeAll();
	}

	/**
	 * Receives "table" events from the header and every property of the table, so names from both
	 * sources arrive here. Filtering names and info-row names return early. "table" and "model"
	 * fall through to the mnemonic refresh at the end, and any other name is ignored.
	 */
	@SuppressWarnings("deprecation") public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		TableModel newModel = null;

		if ("enabled".equals(propertyName))
		{
			if (header != null)
			{
				header.repaint();
			}
		}

		// Toggling simple filtering installs or removes the combos on the current sortable model;
		// getHeaderHeight picks up the band change on the next layout.
		if ("OrangeTouch.simpleFilteringEnabled".equals(propertyName))
		{
			if (header.getTable() == null ||
					!(header.getTable().getModel() instanceof PSortableTableModel))
				return;
			PSortableTableModel sortModel = (PSortableTableModel) header
					.getTable().getModel();
			if (Boolean.TRUE.equals(evt.getNewValue()))
				installInlineFilters(sortModel);
			else
				uninstallInlineFilters(sortModel);
			return;
		}

		if ("OrangeTouch.inlineFilterConfiguration".equals(propertyName))
		{
			if (header.getTable() == null ||
					!(header.getTable().getModel() instanceof PSortableTableModel))
				return;
			updateFilterConfiguration();
			return;
		}

		if (!"table".equals(propertyName) && !"model".equals(propertyName) &&
				!"infoRow".equals(propertyName) &&
				!"infoRowVisible".equals(propertyName))
		{
			return;
		}

		if ("infoRow".equals(propertyName))
		{
			// Revalidates as well as repaints, because a new info row can change the preferred
			// height computed by getHeaderHeight.
			myCurrentInfoRow = (Object[]) evt.getNewValue();
			header.revalidate();
			header.repaint();
			return;
		}
		else if ("infoRowVisible".equals(propertyName))
		{
			// Only a revalidate: the height change from getHeaderHeight triggers the repaint
			// through layout.
			myInfoRowVisible = Boolean.TRUE.equals(evt.getNewValue());
			header.revalidate();
			return;
		}
		else if ("table".equals(propertyName))
		{
			// Moves this listener and the sort listener from the old table to the new one; a null
			// new table leaves newModel null, so the mnemonics are reset below.
			JTable newTable = (JTable) evt.getNewValue();
			JTable oldTable = (JTable) evt.getOldValue();
			if (newTable != null)
			{
				newTable.addPropertyChangeListener(this);
				newModel = newTable.getModel();
				installSortListener(newTable);
			}
			if (oldTable != null)
			{
				oldTable.removePropertyChangeListener(this);
				uninstallSortListener(oldTable);
			}
		}
		else if ("model".equals(propertyName))
		{
			// Inline filters leave the old model (clearing its row filter) and are rebuilt on the
			// new one only while simple filtering is still enabled on the table.
			newModel = (TableModel) evt.getNewValue();
			TableModel oldModel = (TableModel) evt.getOldValue();
			if (header != null && header.getTable() != null)
			{
				if (oldModel != null)
				{
					uninstallSortListener(header.getTable());
				}
				if (newModel != null)
				{
					installSortListener(header.getTable());
				}
				// The inline filters move to the new model, and a model that becomes sortable gets
				// the default popup menu.
				if (oldModel instanceof PSortableTableModel)
				{
					uninstallInlineFilters((PSortableTableModel) oldModel);
				}
				if (newModel instanceof PSortableTableModel && ClientPropertyUtil.booleanValue(
						header.getTable(), "OrangeTouch.simpleFilteringEnabled"))
				{
					installInlineFilters((PSortableTableModel) newModel);
				}
				// A popup menu is installed only if none was installed before, and
				// installDefaultPopupMenu still requires the new model to be sortable.
				if (myDefaultPopupMenu == null)
				{
					installDefaultPopupMenu();
				}
			}
		}

		// Mnemonics track the new model only while the header uses a UIResource default renderer;
		// a model that is not sortable clears them.
		if (header != null && header.getDefaultRenderer() instanceof UIResource)
		{
			if (newModel instanceof PSortableTableModel)
			{
				updateMnemonics((PSortableTableModel) newModel);
			}
			else
			{
				resetMnemonics();
			}
			header.repaint();
		}
	}

	/**
	 * Pushes the current FilterConfiguration onto every installed combo. With the property absent
	 * nothing changes, so the combos keep their last settings.
	 */
	private void updateFilterConfiguration()
	{
		if (header == null || header.getTable() == null)
		{
			return;
		}
		FilterConfiguration filterConfig = (FilterConfiguration) header
				.getTable()
				.getClientProperty("OrangeTouch.inlineFilterConfiguration");

		if (filterConfig != null)
		{
			for (FilterCombo filter : myFilterCombos.values())
			{
				updateFilterComboBox(filter, filterConfig);
			}
		}
	}

	/**
	 * The combo's visibility and button visibility come from the configuration for its own column
	 * index; a null renderer from the configuration keeps the combo's current renderer.
	 */
	private void updateFilterComboBox(FilterCombo filter,
			FilterConfiguration filterConfig)
	{
		int columnIndex = filter.getColumnIndex();
		filter.setVisible(filterConfig.isFilteringEnabled(columnIndex));
		filter.setComboBoxButtonVisible(filterConfig
				.isFilterComboBoxVisible(columnIndex));

		ListCellRenderer renderer = filterConfig
				.getFilterComboBoxRenderer(columnIndex);
		if (renderer != null)
		{
			filter.setRenderer(renderer);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected MouseInputListener createMouseInputListener()
	{
		// Installed in place of the basic handler, which makes clicks sort, border double clicks
		// auto-fit, and clicks on embedded buttons get forwarded.
		return new SorterMouseHandler();
	}

	protected void installListeners()
	{
		super.installListeners();
		// The rollover handler runs alongside the SorterMouseHandler that super.installListeners
		// adds; both update rollover state on every move.
		header.addMouseMotionListener(myRolloverHandler);
		header.addMouseListener(myRolloverHandler);
		// On the header only "table" is observed; the table itself is observed for every property,
		// which propertyChange filters by name.
		header.addPropertyChangeListener("table", this);
		JTable table = header.getTable();
		if (table != null)
		{
			table.addPropertyChangeListener(this);
			installSortListener(table);
		}
	}

	protected void uninstallListeners()
	{
		super.uninstallListeners();
		header.removeMouseMotionListener(myRolloverHandler);
		header.removeMouseListener(myRolloverHandler);
		header.removePropertyChangeListener("table", this);
		JTable table = header.getTable();
		if (table != null)
		{
			table.removePropertyChangeListener(this);
			uninstallSortListener(table);
		}
	}

	private void installSortListener(JTable table)
	{
		// Only a model that is a PTableModelSorter emits sort events; for other models
		// tableWillBeSorted and tableSorted never run.
		if (table.getModel() instanceof PTableModelSorter)
		{
			PTableModelSorter sorter = (PTableModelSorter) table.getModel();
			sorter.addTableSortListener(this);
		}
	}

	private void uninstallSortListener(JTable table)
	{
		if (table.getModel() instanceof PTableModelSorter)
		{
			PTableModelSorter sorter = (PTableModelSorter) table.getModel();
			sorter.removeTableSortListener(this);
		}
	}

	/**
	 * Creates and returns the widget actions that will be added to the
	 * {@code ActionMap} for the table's header component. The actions will
	 * persist for as long as {@code NetTableHeaderUI} is installed as the
	 * header's UI delegate.
	 */
	protected ActionMap createActionMap()
	{
		// A UIResource map, so replaceUIActionMap can later swap or remove it as UI-owned. The
		// "sort" key matches the binding that addMnemonic puts in the input map.
		ActionMap map = new ActionMapUIResource();
		map.put("sort", new SortAction());
		return map;
	}

	protected TableCellRenderer createInfoRowRenderer()
	{
		return new NetInfoRowRenderer();
	}

	protected TableCellRenderer createFilterRenderer()
	{
		return new PComboBoxRenderer(true);
	}

	protected TableCellRenderer createHeaderGroupRenderer()
	{
		PTableHeaderRenderer renderer = new PTableHeaderRenderer();
		renderer.setGroupHeaderRenderer();
		return renderer;
	}

	/**
	 * The info row array is indexed by model column, so values follow reordered columns; a column
	 * whose model index is past the array's end renders null. Callers check first that
	 * myCurrentInfoRow is non-null.
	 */
	protected Component getInfoRowRenderer(int column)
	{
		Object value = null;
		int modelIndex = header.getTable().convertColumnIndexToModel(column);
		if (modelIndex < myCurrentInfoRow.length)
		{
			value = myCurrentInfoRow[modelIndex];
		}
		return myInfoRowRenderer.getTableCellRendererComponent(header.getTable(),
				value, false, false, -1, column);
	}

	/**
	 * Header groups are keyed by the column index where a group starts; any other column gets
	 * null, which paintCell and getHeaderHeight skip.
	 */
	protected Component getHeaderGroupRenderer(int groupIndex)
	{
		Map<Integer, Object> headerGroups = getHeaderGroups();
		if (headerGroups != null && headerGroups.containsKey(groupIndex))
		{
			return myHeaderGroupRenderer.getTableCellRendererComponent(
					header.getTable(), headerGroups.get(groupIndex), false,
					false, -1, groupIndex);
		}
		return null;
	}

	private void installDefaultPopupMenu()
	{
		// Installs only for a sortable model and only when the header has no menu or a UIResource
		// menu, so an application's menu is not replaced.
		if (getSortableModel() != null
				&& (header.getComponentPopupMenu() == null || header
						.getComponentPopupMenu() instanceof UIResource))
		{
			myDefaultPopupMenu = new DefaultHeaderPopupMenu(header);
			header.setComponentPopupMenu(myDefaultPopupMenu);
		}
	}

	private PSortableTableModel getSortableModel()
	{
		if (header != null && header.getTable() != null &&
				header.getTable().getModel() instanceof PSortableTableModel)
		{
			return (PSortableTableModel) header.getTable().getModel();
		}
		else
		{
			return null;
		}
	}

	/**
	 * A column is resizable only if it exists and both the header and the column allow resizing.
	 */
	private static boolean canResizeColumn(TableColumn column,
			JTableHeader header)
	{
		return column != null &&
				header.getResizingAllowed() && column.getResizable();
	}

	private ListCellRenderer getInlineFilterRenderer(int column)
	{
		// Returns null when the table has no filter configuration, and installInlineFilters then
		// keeps the combo's own renderer.
		FilterConfiguration filterConfig = (FilterConfiguration) header
				.getTable()
				.getClientProperty("OrangeTouch.inlineFilterConfiguration");
		return filterConfig == null ? null : filterConfig
				.getFilterComboBoxRenderer(column);
	}

	/**
	 * Selection saved by tableWillBeSorted: rows as original indexes, columns as view indexes,
	 * plus both leads. tableSorted restores them, and a null array there means nothing is
	 * restored.
	 */
	private int myRowSelection[], myRowLead = -1, myColumnSelection[], myColumnLead =
			-1;
	private MouseInputAdapter myRolloverHandler = new RolloverHandler();

	/**
	 * Keeps the "OrangeTouch.headerRolloverLocation" point at the pointer position and repaints
	 * only the column rectangles it left and entered; it needs the point installUI created.
	 */
	public class RolloverHandler extends MouseInputAdapter
	{
		@Override
		public void mouseEntered(MouseEvent e)
		{
			mouseMoved(e);
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation");
			// The old position is cloned before the shared point is reset, so the column it was
			// over can still be repainted.
			Point oldPoint = (Point) point.clone();
			point.move(-1, -1);
			int oldColumn = header.columnAtPoint(oldPoint);
			header.repaint(header.getHeaderRect(oldColumn));
		}

		@Override
		public void mouseMoved(MouseEvent e)
		{
			Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation");
			// The old column is read before the point moves so that both the column left and the
			// column entered are repainted.
			int oldColumn = header.columnAtPoint(point);
			Point newPoint = e.getPoint();
			int column = header.columnAtPoint(newPoint);
			point.move((int) newPoint.getX(), (int) newPoint.getY());
			header.repaint(header.getHeaderRect(oldColumn));
			header.repaint(header.getHeaderRect(column));
		}
	}

	/*
	 * Restores the selection saved in tableWillBeSorted, mapped to the sorted
	 * row indexes.
	 */
	public void tableSorted(TableSortEvent event)
	{
		// Nothing was saved, or the save failed, so the current selection is left as it is.
		if (myRowSelection == null || myColumnSelection == null) return;

		JTable table = header.getTable();
		int i;
		table.clearSelection();
		PSortableTableModel sortModel =
				(PSortableTableModel) header.getTable().getModel();

		for (i = 0; i < myRowSelection.length; i++)
		{
			myRowSelection[i] = sortModel.getSortedIndex(myRowSelection[i]);
		}

		if (event.getEventType() == TableSortEvent.TYPE_FILTERED)
		{
			List<Integer> visibleSelections = new ArrayList<Integer>();
			for (int selection : myRowSelection)
			{
				if (selection >= 0)
				{
					visibleSelections.add(selection);
				}
			}
			if (visibleSelections.size() == 0)
			{
				table.repaint();
				return;
			}
			else
			{
				myRowSelection = new int[visibleSelections.size()];
			}
			int idx = 0;
			for (int visibleSelection : visibleSelections)
			{
				myRowSelection[idx++] = visibleSelection;
			}
		}
		// The lead is mapped the same way, so it still refers to the same record after the sort.
		if (myRowLead > -1) myRowLead = sortModel.getSortedIndex(myRowLead);

		/* If indexes are not continous, addSelection to every row */
		if (!checkContinuity(myRowSelection) ||
				!checkContinuity(myColumnSelection))
		{
			// A scattered selection cannot be rebuilt in single-interval mode, so it stays
			// cleared.
			if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
			{
				return;
			}
			for (i = 0; i < myRowSelection.length; i++)
			{
				// The lead is skipped here and added last so it ends up as the selection's lead.
				// Example: rows {2, 9, 5} with lead 5 add 2, then 9, then 5.
				if (myRowSelection[i] > -1 && myRowSelection[i] != myRowLead)
				{
					table.addRowSelectionInterval(myRowSelection[i],
							myRowSelection[i]);
				}
			}

			if (myRowLead > -1 && myRowSelection.length > 0)
			{
				// or else lead selection disappears
				table.addRowSelectionInterval(myRowLead, myRowLead);
			}

			for (i = 0; i < myColumnSelection.length; i++)
			{
				if (myColumnSelection[i] > -1 &&
						myColumnSelection[i] != myColumnLead)
				{
					table.addColumnSelectionInterval(myColumnSelection[i],
							myColumnSelection[i]);
				}
			}

			if (myColumnLead > -1 && myColumnSelection.length > 0)
			{
				// or else lead selection disappears
				table.addColumnSelectionInterval(myColumnLead, myColumnLead);
			}
		}
		/*
		 * Contiguous selection: restore it as a single interval.
		 */
		else
		{
			// Both ends must still be valid indexes; an empty row or column selection restores
			// nothing.
			if (myRowSelection.length > 0 && myRowSelection[0] > -1 &&
					myRowSelection[myRowSelection.length - 1] > -1 &&
					myColumnSelection.length > 0 &&
					myColumnSelection[0] > -1 &&
					myColumnSelection[myColumnSelection.length - 1] > -1)
			{
				// When the first index is the lead, the interval is added backwards so the lead
				// stays as the second argument. Example: rows 4..6 with lead 4 call
				// addRowSelectionInterval(6, 4).
				if (myRowSelection[0] == myRowLead) table
						.addRowSelectionInterval(
								myRowSelection[myRowSelection.length - 1],
								myRowSelection[0]);
				else
					table.addRowSelectionInterval(myRowSelection[0],
							myRowSelection[myRowSelection.length - 1]);

				if (myColumnSelection[0] == myColumnLead) table
						.addColumnSelectionInterval(
								myColumnSelection[myColumnSelection.length - 1],
								myColumnSelection[0]);
				else
					table.addColumnSelectionInterval(myColumnSelection[0],
							myColumnSelection[myColumnSelection.length - 1]);
			}
		}

		// Scrolls the restored lead cell into view.
		table.scrollRectToVisible(table.getCellRect(myRowLead, myColumnLead,
				true));
		table.repaint();
	}

	/**
	 * Rows are saved as original indexes because their view positions change with the sort.
	 * Columns are saved as they are, since a sort reorders rows only. Any exception, such as a
	 * ClassCastException for a model that is not a PSortableTableModel, discards the saved rows so
	 * tableSorted skips the restore.
	 */
	public void tableWillBeSorted(TableSortEvent event)
	{
		try
		{
			JTable table = header.getTable();
			PSortableTableModel sortModel = (PSortableTableModel) header
					.getTable().getModel();
			myRowSelection = table.getSelectedRows();

			for (int i = 0; i < myRowSelection.length; i++)
				myRowSelection[i] = sortModel.getOriginalIndex(myRowSelection[i]);

			myRowLead = table.getSelectionModel().getLeadSelectionIndex();
			if (myRowLead > -1)
				myRowLead = sortModel.getOriginalIndex(myRowLead);

			myColumnSelection = table.getSelectedColumns();
			myColumnLead = table.getColumnModel().getSelectionModel()
					.getLeadSelectionIndex();
		}
		catch (Exception e)
		{
			myRowSelection = null;
			myRowLead = -1;
		}
	}

	/**
	 * True when each adjacent pair differs by exactly one in either direction; empty and
	 * one-element arrays count as continuous. Examples: {3,4,5} and {5,4,3} are true, {3,5} is
	 * false, and a duplicate {3,3} is false.
	 */
	private boolean checkContinuity(int[] selections)
	{
		for (int i = 0; i < selections.length; i++)
		{
			if (i > 0)
			{
				int deduction = Math.abs(selections[i - 1] - selections[i]);
				if (deduction != 1) return false;
			}
		}
		return true;
	}

	int getRolloverColumnIndex()
	{
		// The rollover column is the x of the shared "BlueTouch.rolloveredCell" point, or -1 when
		// the property is missing.
		Point rolloverColumn = (Point) header.getClientProperty("BlueTouch.rolloveredCell");
		if (rolloverColumn != null)
		{
			return (int) rolloverColumn.getX();
		}
		return -1;
	}

	void setRolloverColumnIndex(int rolloverColumnIndex)
	{
		Point rolloverColumn = (Point) header.getClientProperty("BlueTouch.rolloveredCell");
		if (rolloverColumn != null)
		{
			// Changes the point in place with y fixed at 0; if the property is missing, nothing is
			// stored.
			rolloverColumn.setLocation(rolloverColumnIndex, 0);
		}
	}

	/**
	 * Adds to the basic handler: sorting on click, auto-fit on a double click at a border, cursor
	 * swapping at resize zones, and rollover tracking. Presses in the header-group band are kept
	 * from starting a drag.
	 */
	public class SorterMouseHandler extends MouseInputHandler
	{
		public SorterMouseHandler()
		{
			super();
		}

		@Override public void mouseExited(MouseEvent evt)
		{
			// Group cells span several columns, so with a group band the whole header is repainted
			// rather than one cell.
			if (myHeaderGroupHeight > 0)
			{
				header.repaint();
				setRolloverColumnIndex(-1);
				return;
			}
			else if (getRolloverColumnIndex() != -1 &&
						getRolloverColumnIndex() < header.getColumnModel()
							.getColumnCount())
			{
				header.repaint();
				setRolloverColumnIndex(-1);
			}
			// some functions will have different cursors for headers
			if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
			{
				// Leaving while the resize cursor shows swaps back to the cursor saved before it.
				swapCursor();
			}
			super.mouseExited(evt);
		}

		/* Sets cursor-swap */
		public void swapCursor()
		{
			// Exchanges the header cursor with mySwapCursor, so two calls restore the original;
			// callers swap only when the resize cursor's presence disagrees with what they want.
			Cursor tmp = header.getCursor();
			header.setCursor(mySwapCursor);
			mySwapCursor = tmp;
		}
		
		/**
		 * Same test as canResizeColumn: the column exists and both the header and the column allow
		 * resizing.
		 */
		private boolean canResize(TableColumn column, JTableHeader header)
		{
			return (column != null) && header.getResizingAllowed() &&
			column.getResizable();
		}

		/**
		 * The header rectangle is narrowed by 3 pixels on each side; a point inside it is in the
		 * body and resizes nothing. Otherwise the edge zone decides: left to right, the left half
		 * resizes the previous column. Example: column 2 spans x 100..199, so r is 103..196 with
		 * midpoint 150; x=101 gives column 1 and x=198 gives column 2. Right to left swaps the
		 * halves.
		 */
		private TableColumn getResizingColumn(Point p, int column)
		{
			if (column == -1)
			{
				return null;
			}
			Rectangle r = header.getHeaderRect(column);
			r.grow(-3, 0);
			if (r.contains(p))
			{
				return null;
			}
			int midPoint = r.x + r.width / 2;
			int columnIndex;
			if (header.getComponentOrientation().isLeftToRight())
			{
				columnIndex = (p.x < midPoint) ? column - 1 : column;
			}
			else
			{
				columnIndex = (p.x < midPoint) ? column : column - 1;
			}
			if (columnIndex == -1)
			{
				return null;
			}
			return header.getColumnModel().getColumn(columnIndex);
		}
		
		@Override public void mouseMoved(MouseEvent evt)
		{			
			if (header != null)
			{
				if ((header == null) || !header.isEnabled())
				{
					return;
				}
				// The cursor is swapped only when resizability under the pointer disagrees with
				// the cursor now shown, so repeated moves do not flip it back and forth.
				if ((canResize(getResizingColumn(evt.getPoint(),
						header.columnAtPoint(evt.getPoint())), header)) != (header
						.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)))
				{
					swapCursor();
				}

				// JTable.columnAtPoint uses only x, so the header point maps to the same column as
				// in the table.
				Rectangle groupRect =
						getHeaderGroupRect(header.getTable().columnAtPoint(
								evt.getPoint()));
				groupRect.grow(-3, 0);
				// The basic handler, which manages the resize cursor, runs outside the inner group
				// rectangle or whenever the resize cursor shows.
				if (!groupRect.contains(evt.getPoint()) ||
						header.getCursor() == Cursor
								.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
				{
					super.mouseMoved(evt);
				}
				if (myHeaderGroupHeight > 0)
				{
					header.repaint();
				}
			}
			
			// No column is highlighted over the info row, the group band or the filter band;
			// elsewhere the rollover index follows the column under the pointer.
			int columnIndex = header.getTable().columnAtPoint(evt.getPoint());
			boolean mouseOverInfoRow =
					evt.getY() > header.getSize().height - myInfoRowHeight;
			boolean mouseOverHeaderGroup = evt.getY() < myHeaderGroupHeight;
			boolean mouseOverFilterArea =
					evt.getY() > header.getHeight() - myFilterHeight;
			if (mouseOverInfoRow || mouseOverHeaderGroup || mouseOverFilterArea)
			{
				setRolloverColumnIndex(-1);
				header.repaint();
			}
			else
			{
				if (columnIndex != getRolloverColumnIndex() &&
						getRolloverColumnIndex() != -1)
				{
					if (getRolloverColumnIndex() >= 0 &&
						getRolloverColumnIndex() < header.getColumnModel().getColumnCount())
					{
						// The previously highlighted cell is repainted with two extra pixels on
						// each side so its borders redraw too.
						Rectangle rect =
								header.getHeaderRect(getRolloverColumnIndex());
						header.repaint(rect.x - 2, rect.y, rect.width + 4,
								rect.height);
					}
					if (columnIndex == -1)
					{
						setRolloverColumnIndex(-1);
					}
				}
				if (columnIndex >= 0 &&
						columnIndex < header.getColumnModel().getColumnCount()
						&&
						columnIndex != getRolloverColumnIndex())
				{
					setRolloverColumnIndex(columnIndex);
					header.repaint();
				}
			}
		}

		/**
		 * Returns the preferred width of the <code>column</code>.
		 * 
		 * @param columnIndex
		 *            the column whose width will be measured.
		 * @return the preferred width of the <code>columnIndex</code>.
		 */
		public int getPreferredColumnWidth(int columnIndex)
		{
			// Starts at 10, prepares every row's renderer for this view column, then the header
			// renderer, and keeps the widest. Labels flagged "OrangeTouch.isFileChooserRenderer"
			// are measured through their UI and skipped when it reports null. Spacing is then
			// added. Example: widest cell 80 and spacing 1 give 82, or 84 for the last column. The
			// cost grows with the row count.
			JTable table = header.getTable();
			int result = 10;
			if (table != null && table.getModel() != null)
			{
				for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++)
				{
					Component renderer = table.prepareRenderer(table
							.getCellRenderer(rowIndex, columnIndex), rowIndex,
							columnIndex);
					if (renderer instanceof JLabel &&
							ClientPropertyUtil.booleanValue((JLabel) renderer,
									"OrangeTouch.isFileChooserRenderer"))
					{
						JLabel label = (JLabel) renderer;
						if (label.getUI().getPreferredSize(label) == null) continue;
						result =
								Math.max(result, label.getUI()
										.getPreferredSize(label).width);
					}
					else
					{
						result =
								Math.max(result, renderer.getPreferredSize().width);
					}
				}
				result =
						Math.max(result, getHeaderRenderer(columnIndex)
								.getPreferredSize().width);
				result += table.getIntercellSpacing().width;
				if (columnIndex == header.getColumnModel().getColumnCount() - 1)
				{
					result += table.getIntercellSpacing().width + 1;
				}
			}
			return result + 1;
		}

		/**
		 * Returns the amount that this column could grow or shrink depending on
		 * {@code wantsToGrow} parameter. The available growing or shrinking
		 * width is defined by the sum of the columns ranges of the columns
		 * located on the right side of the {@code column}. The range of a
		 * column is defined by the difference {@code max_width - width} or
		 * {@code width - min_width}.
		 * 
		 * @param resizedColumn
		 *            the column to be resized.
		 * @param wantsToGrow
		 *            true if it column wants to grow; false otherwise.
		 * @return int the available width for resize the {@code column}.
		 */
		public int getAvailableWidthForSubsequentColumns(int resizedColumn,
				boolean wantsToGrow)
		{
			// With wantsToGrow, it sums how far each later column can shrink (width minus min);
			// otherwise it sums how far each can grow (max minus width), and one unbounded max
			// returns Integer.MAX_VALUE at once. Example: later widths 100 and 80 with min 15 each
			// give 150 room to grow.
			int result = 0;
			// the last column has no subsequent columns
			if (resizedColumn == header.getColumnModel().getColumnCount() - 1)
			{
				return 0;
			}
			for (int columnIndex = resizedColumn + 1; columnIndex < header
					.getColumnModel().getColumnCount(); columnIndex++)
			{
				TableColumn column =
						header.getColumnModel().getColumn(columnIndex);
				int diff = 0;
				if (wantsToGrow)
				{
					diff = column.getWidth() - column.getMinWidth();
				}
				else
				{
					// unbounded maximum width
					if (column.getMaxWidth() == Integer.MAX_VALUE)
					{
						return Integer.MAX_VALUE;
					}
					diff = column.getMaxWidth() - column.getWidth();
				}
				result += diff;
			}
			return result;
		}

		/* return the index of the resized column or -1 if none resized */
		private int getResizedColumnIndex(MouseEvent event)
		{
			// Same edge test as getResizingColumn but without consulting orientation: the left
			// half of an edge zone means the previous column. It returns -1 in the body, at the
			// first column's left edge, or when resizing is not allowed.
			Point point = event.getPoint();
			int columnIndex = header.columnAtPoint(point);
			if (columnIndex < 0) return -1;

			Rectangle headerRect = header.getHeaderRect(columnIndex);
			headerRect.grow(-3, 0);
			if (headerRect.contains(point)) return -1;

			if (point.getX() < headerRect.getX() + headerRect.getWidth() / 2d)
			{
				if (columnIndex <= 0)
					return -1;
				else
					columnIndex--;
			}

			TableColumn column =
					header.getColumnModel().getColumn(columnIndex);
			if (!canResizeColumn(column, header)) return -1;

			return columnIndex;
		}

		private Component getHeaderRenderer(int columnIndex)
		{
			// A column's own header renderer takes precedence over the header's default one.
			TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			if (renderer == null)
			{
				renderer = header.getDefaultRenderer();
			}
			return renderer.getTableCellRendererComponent(header.getTable(),
					aColumn.getHeaderValue(), false, false, -1, columnIndex);
		}

		@SuppressWarnings("deprecation") public void mouseClicked(
				MouseEvent evt)
		{
			// A click in a column body goes to the basic handler, while a click at a border does
			// not. A left double click at a border auto-fits the column to its left and returns.
			// Otherwise a single click on the label area sorts, and a click on an embedded child
			// is forwarded to it.
			int resizedColumnIndex = getResizedColumnIndex(evt);
			if (resizedColumnIndex < 0)
			{
				super.mouseClicked(evt);
			}
			// Double click to resize the Column performs a leftClick
			if (evt.getClickCount() == 2 &&
					SwingUtilities.isLeftMouseButton(evt))
			{
				// For a double click in the body the index is -1, so this does nothing, yet the
				// method still returns below, so double clicks never sort.
				resizeColumnToPreferredWidth(resizedColumnIndex);

				// with inline filters shown, nudge the selected column and
				// relayout the header so the filters follow the new widths
				if (resizedColumnIndex >= 0 && myFilterHeight > 0)
				{
					// While the filter band shows, resize(true, ...) runs on this column to nudge
					// its width by one pixel, then the header is laid out again so the combos
					// follow the new widths.
					selectedColumnIndex = resizedColumnIndex;
					resize(true, header, NetTableHeaderUI.this);
					header.setResizingColumn(null);
					header.revalidate();
					header.doLayout();
					header.repaint();
				}

				return;
			}

			TableModel model = header.getTable().getModel();
			// repaint the clicked header cell immediately
			int viewColumn = header.columnAtPoint(evt.getPoint());
			// The clicked cell is repainted synchronously, before a possibly slow sort.
			header.paintImmediately(header.getHeaderRect(viewColumn));
			boolean mouseOnChild = ClientPropertyUtil.booleanValue(header,
					"OrangeTouch.isMouseOnChild");
			if (model instanceof PSortableTableModel &&
					resizedColumnIndex < 0)
			{
				PSortableTableModel sortableModel =
						(PSortableTableModel) model;
				// Shadows the field with the event's source header.
				JTableHeader header = (JTableHeader) evt.getSource();
				// A disabled header does nothing here, and right clicks are left to the popup
				// menu.
				if (!header.isEnabled() || SwingUtilities.isRightMouseButton(evt))
				{
					return;
				}
				int column =
						header.getTable().convertColumnIndexToModel(
								viewColumn);
				// Sorting needs a click in the label band: below the group band, above the info
				// row and filter band, and not on an embedded child. Example: header height 60,
				// filter 19 and no info row means y must be under 41.
				boolean infoRowClicked =
						evt.getY() >
								header.getSize().height - myInfoRowHeight;
				boolean headerGroupClicked = evt.getY() < myHeaderGroupHeight;
				if (!infoRowClicked && !headerGroupClicked && !mouseOnChild &&
						evt.getY() < header.getSize().height - myFilterHeight)
				{
					// A Control-click adds a subsort on this column, and a plain click sorts by
					// this column alone.
					sortColumn(header, sortableModel, column, evt.isControlDown());
				}
				else if (mouseOnChild)
				{
					clickHeaderButton(viewColumn);
				}
			}
			else if (mouseOnChild)
			{
				clickHeaderButton(viewColumn);
			}
		}

		/**
		 * Renderer components are not live, so the click is passed on by calling doClick on the
		 * renderer's first child when it is an AbstractButton, then the cell is repainted.
		 */
		private void clickHeaderButton(int viewColumn)
		{
			Component renderer = getHeaderRenderer(viewColumn);
			if (renderer instanceof Container)
			{
				Container container = (Container) renderer;
				if (container.getComponentCount() > 0 &&
						container.getComponent(0) instanceof AbstractButton)
				{
					AbstractButton button =
							(AbstractButton) container.getComponent(0);
					button.doClick();
					header.repaint(header.getHeaderRect(viewColumn));
				}
			}
		}

		public void mousePressed(MouseEvent evt)
		{
			// A press inside the group band, inset 3 pixels so column edges still start resizes,
			// is swallowed so the basic handler starts no drag or resize.
			Point point = evt.getPoint();
			int tableColumn = header.columnAtPoint(point);
			Rectangle headerGroupRect = getHeaderGroupRect(tableColumn);
			headerGroupRect.grow(-3, 0);
			if (headerGroupRect.contains(point))
			{
				return;
			}
			super.mousePressed(evt);
		}

		private int getHeaderGroupIndex(int columnIndex)
		{
			// Returns the start column of the group that contains the column; with no groups map
			// it returns -1, and a column before the first key gets 0. The scan stops at the first
			// key above the column, so it is right only when keys iterate in ascending order.
			// Example: keys 0, 3, 6 and column 4 give 3.
			Map<Integer, Object> headerGroups = getHeaderGroups();
			if (headerGroups == null)
			{
				return -1;
			}
			int currentGroup = 0;
			for (Integer groupIndex : headerGroups.keySet())
			{
				if (groupIndex <= columnIndex)
				{
					currentGroup = groupIndex;
				}
				else
				{
					return currentGroup;
				}
			}
			return currentGroup;
		}

		private Rectangle getHeaderGroupRect(int columnIndex)
		{
			// The band rectangle starts at the group's first column, spans the whole group and is
			// as tall as the group band.
			int groupIndex = getHeaderGroupIndex(columnIndex);
			Rectangle result = header.getHeaderRect(groupIndex);
			result.width = getHeaderGroupWidth(groupIndex);
			result.height = myHeaderGroupHeight;
			return result;
		}

		/* Resize the column to fit the content of the largest cell */
		protected void resizeColumnToPreferredWidth(int resizedColumnIndex)
		{
			// A border double click outside any resizable edge passes -1, which is a no-op.
			if (resizedColumnIndex < 0) return;

			TableColumn column =
					header.getColumnModel().getColumn(resizedColumnIndex);
			int preferredColumnWidth =
					getPreferredColumnWidth(resizedColumnIndex);

			/*
			 * We don't resize column if preferred column widht is same as
			 * column current width.
			 */
			int diff = preferredColumnWidth - column.getWidth();
			// Equal widths mean nothing to do, which also avoids a pointless layout.
			if (diff == 0) return;

			/* Case auto_mode off, easier and faster */
			if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
			{
				// With auto-resize off only this column changes, and the table grows or shrinks by
				// the same diff so the scroll pane follows. Example: width 100 and preferred 140
				// make the table 40 pixels wider.
				header.setResizingColumn(column);
				column.setWidth(preferredColumnWidth);

				/* Resize the table and fires application listeners */
				Dimension tableSize = header.getTable().getSize();
				tableSize.width += diff;
				header.getTable().setSize(tableSize);

				header.setResizingColumn(null);
				header.revalidate();
				header.getTable().repaint();
				header.repaint();
				return;
			}

			/* Case autoresize on: expensive */
			boolean wantsToGrow = diff > 0;
			// A value of -1 marks that the mode was not changed and must not be restored.
			int oldMode = -1; // -1: autoresize mode left unchanged
			int availableWidth =
					getAvailableWidthForSubsequentColumns(resizedColumnIndex,
							wantsToGrow);

			/* If the available space to shrink or grow is less than the diff */
			if (Math.abs(availableWidth) < Math.abs(diff))
			{
				// temporarily let the table resize all columns
				oldMode = header.getTable().getAutoResizeMode();
				// When the later columns cannot absorb the whole diff, ALL_COLUMNS mode spreads
				// the change across every column for this resize only.
				header.getTable().setAutoResizeMode(
						JTable.AUTO_RESIZE_ALL_COLUMNS);
			}

			// Marking the column as resizing lets JTable's layout keep its width while it adjusts
			// the others.
			header.setResizingColumn(column);

			/*
			 * Apply the width repeatedly; the table layout may need several
			 * passes before the column settles at the preferred width.
			 */
			for (int idx = 0; idx < 10; idx++)
			{
				// The width is set before each of ten layout passes, because doLayout can move it
				// away from the target.
				column.setWidth(preferredColumnWidth);
				column.setPreferredWidth(preferredColumnWidth);
				// Force table redraw over the brand new size.
				header.getTable().doLayout();
			}

			header.revalidate();
			header.getTable().repaint();
			header.repaint();

			// The resizing column is cleared before the mode is restored so later layouts treat
			// every column normally again.
			header.setResizingColumn(null);
			// When we change table autoresize mode, we restore it
			if (oldMode != -1) header.getTable().setAutoResizeMode(oldMode);
		}
	}

	/**
	 * Sets the new width. Only for a header inside a JScrollPane where both the scroll pane and
	 * the header are right to left does it also resize the table by the difference. With
	 * auto-resize off and the table at least as wide as the viewport, it then shifts the view.
	 * Example: viewport 300, table 400 growing to 410 and view x 100 give min(110, 110) = 110. It
	 * returns the diff when it shifts, otherwise 0.
	 */
	private int changeColumnWidth(TableColumn resizingColumn,
			JTableHeader th, int oldWidth, int newWidth)
	{
		Container container;
		JTable table;
		resizingColumn.setWidth(newWidth);
		if (th.getParent() == null ||
				(container = th.getParent().getParent()) == null ||
				!(container instanceof JScrollPane) ||
				(table = th.getTable()) == null)
		{
			return 0;
		}
		if (!container.getComponentOrientation().isLeftToRight() &&
				!th.getComponentOrientation().isLeftToRight())
		{
			JViewport viewport = ((JScrollPane) container).getViewport();
			int viewportWidth = viewport.getWidth();
			int diff = newWidth - oldWidth;
			int newHeaderWidth = table.getWidth() + diff;
			Dimension tableSize = table.getSize();
			tableSize.width += diff;
			table.setSize(tableSize);

			if ((newHeaderWidth >= viewportWidth) &&
					(table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF))
			{
				Point p = viewport.getViewPosition();
				p.x =
						Math.max(0, Math.min(newHeaderWidth - viewportWidth, p.x +
								diff));
				viewport.setViewPosition(p);
				return diff;
			}
		}
		return 0;
	}

	private int getSelectedColumnIndex()
	{
		// Clamps a stored index past the last column to the last one; with no columns it returns
		// the stored value unchanged.
		int numCols = header.getColumnModel().getColumnCount();
		if (selectedColumnIndex >= numCols && numCols > 0)
		{
			selectedColumnIndex = numCols - 1;
		}
		return selectedColumnIndex;
	}

	/**
	 * Column used by resize; the double-click path in the mouse handler sets it.
	 */
	private int selectedColumnIndex = 0;

	/**
	 * Narrows or widens the selected column by one pixel depending on the
	 * direction argument and the header orientation.
	 */
	private void resize(boolean leftArrow, JTableHeader th, NetTableHeaderUI ui)
	{
		// Left to right, leftArrow narrows the column by one pixel; right to left it widens it.
		int columnIndex = ui.getSelectedColumnIndex();
		TableColumn resizingColumn =
				th.getColumnModel().getColumn(columnIndex);
		th.setResizingColumn(resizingColumn);
		int oldWidth = resizingColumn.getWidth();
		int newWidth = oldWidth;
		if (th.getComponentOrientation().isLeftToRight())
		{
			newWidth += (leftArrow) ? -1 : 1;
		}
		else
		{
			newWidth += (leftArrow) ? 1 : -1;
		}
		ui.changeColumnWidth(resizingColumn, th, oldWidth, newWidth);
	}

	private void sortColumn(JTableHeader tableHeader,
			PSortableTableModel sortableModel, int column,
			boolean multisort)
	{
		// column is a model index for mouse clicks and -1 when SortAction finds no mnemonic, which
		// returns at once.
		JTable table = tableHeader.getTable();
		if (table == null || !table.isEnabled())
		{
			return; // do nothing
		}
		if (column < 0 || !sortableModel.isColumnSortable(column))
		{
			return; // do nothing
		}
		// An editor that refuses to stop is cancelled, so the edit does not stay open while rows
		// are reordered.
		if (table.isEditing() && table.getCellEditor() != null &&
				!table.getCellEditor().stopCellEditing())
		{
			table.getCellEditor().cancelCellEditing();
		}
		// Same save-and-restore as tableWillBeSorted and tableSorted, done inline, with extra
		// checks against getRowCount because a filter can leave fewer rows than before.
		int[] rowSel = table.getSelectedRows();
		for (int i = 0; i < rowSel.length; i++)
			rowSel[i] = sortableModel.getOriginalIndex(rowSel[i]);
		int rowLead = table.getSelectionModel().getLeadSelectionIndex();
		if (rowLead > -1) rowLead = sortableModel.getOriginalIndex(rowLead);
		int[] columnSel = table.getSelectedColumns();
		int columnLead =
				table.getColumnModel().getSelectionModel()
						.getLeadSelectionIndex();

		tableHeader.repaint();
		if (multisort)
		{
			// subsort adds this column to the existing sort; sort replaces it. Both are called
			// with true as the first argument.
			sortableModel.subsort(true, column);
		}
		else
		{
			sortableModel.sort(true, column);
		}

		/* Restore selection */
		tableHeader.getTable().clearSelection();

		// Original indexes are mapped back to where those rows now sit.
		for (int i = 0; i < rowSel.length; i++)
			rowSel[i] = sortableModel.getSortedIndex(rowSel[i]);

		if (rowLead > -1) rowLead = sortableModel.getSortedIndex(rowLead);

		/* If indexes are not continous, addSelection to every row */
		if (!checkContinuity(rowSel) || !checkContinuity(columnSel))
		{
			// A scattered selection cannot be rebuilt in single-interval mode, so it stays
			// cleared.
			if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
			{
				return;
			}
			for (int i = 0; i < rowSel.length; i++)
			{
				// Rows past the current row count are skipped, and the lead is added last so it
				// stays the lead.
				if (rowSel[i] > -1 && rowSel[i] != rowLead &&
						rowSel[i] < table.getRowCount())
				{
					table.addRowSelectionInterval(rowSel[i], rowSel[i]);
				}
			}

			if (rowLead > -1 && rowSel.length > 0 &&
					rowLead < table.getRowCount())
			{
				// or else lead selection disappears
				table.addRowSelectionInterval(rowLead, rowLead);
			}

			for (int i = 0; i < columnSel.length; i++)
			{
				if (columnSel[i] > -1 && columnSel[i] != columnLead)
				{
					table.addColumnSelectionInterval(columnSel[i],
							columnSel[i]);
				}
			}

			if (columnLead > -1 && columnSel.length > 0)
			{
				// or else lead selection disappears
				table.addColumnSelectionInterval(columnLead, columnLead);
			}
		}
		/*
		 * Contiguous selection: restore it as a single interval.
		 */
		else
		{
			// Both ends must be in range; otherwise nothing is restored. A lead at the first index
			// reverses the interval to keep it as the lead.
			if (rowSel.length > 0 && rowSel[0] > -1 &&
					rowSel[rowSel.length - 1] > -1 &&
					columnSel.length > 0 && columnSel[0] > -1 &&
					columnSel[columnSel.length - 1] > -1 &&
					rowSel[rowSel.length - 1] < table.getRowCount() &&
					rowSel[0] < table.getRowCount())
			{
				if (rowSel[0] == rowLead) table.addRowSelectionInterval(
						rowSel[rowSel.length - 1], rowSel[0]);
				else
					table.addRowSelectionInterval(rowSel[0],
						rowSel[rowSel.length - 1]);

				if (columnSel[0] == columnLead) table
						.addColumnSelectionInterval(
								columnSel[columnSel.length - 1],
								columnSel[0]);
				else
					table.addColumnSelectionInterval(columnSel[0],
						columnSel[columnSel.length - 1]);
			}
		}
	}

	private void installInlineFilters(PSortableTableModel sortModel)
	{
		// A fresh compound filter gets one combo per view column, keyed by model index. Each combo
		// is added as a header child and its filter joins the compound filter, which becomes the
		// model's row filter. The revalidate lets getHeaderHeight add the filter band.
		myFilter = new CompoundFilter();
		for (int column = 0; column < header.getTable().getColumnCount(); column++)
		{
			int columnIndex =
					header.getTable().convertColumnIndexToModel(column);
			FilterCombo filterCombo = createFilter(columnIndex);
			header.add(filterCombo);
			myFilterCombos.put(columnIndex, filterCombo);
			ListCellRenderer renderer =
					getInlineFilterRenderer(columnIndex);
			if (renderer != null)
			{
				filterCombo.setRenderer(renderer);
			}
			myFilter.addFilter(filterCombo.getFilter());
		}
		sortModel.setRowFilter(myFilter);
		header.revalidate();
	}

	private void uninstallInlineFilters(PSortableTableModel sortModel)
	{
		// Returns when no filters are installed; otherwise it removes the combo children, empties
		// the compound filter and clears the model's row filter.
		if (myFilter == null) return;
		for (Iterator filterIterator = myFilterCombos.values().iterator();
				filterIterator.hasNext();)
		{
			FilterCombo filterCombo = (FilterCombo) filterIterator.next();
			header.remove(filterCombo);
		}
		myFilterCombos.clear();

		myFilter.removeAllFilters();
		myFilter = null;
		sortModel.setRowFilter(null);
		header.revalidate();
	}

	/**
	 * Paints a single cell.
	 */

	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex)
	{
		// Stacks the cell from top to bottom: group band, column renderer, info row, filter band.
		// Example: height 70 with group 20, info 12 and filter 19 puts the renderer at y+20 with
		// height 19 and the info row at y+39.
		Component component = getHeaderRenderer(columnIndex);
		if (myFilterHeight > 0)
		{
			// Filter combos are positioned during painting so they follow the current column
			// widths and order.
			layoutFilter(g, columnIndex, component);
		}
		rendererPane.paintComponent(g, component, header, cellRect.x,
				cellRect.y + myHeaderGroupHeight, cellRect.width,
				cellRect.height - myInfoRowHeight - myHeaderGroupHeight -
						myFilterHeight, true);
		if (myCurrentInfoRow != null && myInfoRowVisible)
		{
			Component infoRowRenderer = getInfoRowRenderer(columnIndex);
			rendererPane.paintComponent(g, infoRowRenderer, header,
					cellRect.x, cellRect.y + cellRect.height -
							myInfoRowHeight - myFilterHeight, cellRect.width,
					myInfoRowHeight, true);
		}
		// Only a column that starts a group paints the group cell, spanning the whole group. For
		// the dragged column the drag distance is subtracted so the group cell stays where it was.
		if (myHeaderGroupHeight > 0)
		{
			Component headerGroupRenderer =
					getHeaderGroupRenderer(columnIndex);
			if (headerGroupRenderer != null)
			{
				int headerGroupWidth = getHeaderGroupWidth(columnIndex);
				if (headerGroupWidth > 0)
				{
					int xOffset = 0;
					if (header.getDraggedColumn() != null &&
							header.getTable().convertColumnIndexToView(
									header.getDraggedColumn().getModelIndex()) == columnIndex)
					{
						xOffset = header.getDraggedDistance();
					}
					rendererPane.paintComponent(g, headerGroupRenderer,
							header, cellRect.x - xOffset, cellRect.y,
							headerGroupWidth + 1, myHeaderGroupHeight + 1,
							true);
				}
			}
		}
	}

	@SuppressWarnings("deprecation") private void layoutFilter(Graphics g,
			int column, Component component)
	{
		FilterConfiguration filterConfig = (FilterConfiguration) header
				.getTable()
				.getClientProperty("OrangeTouch.inlineFilterConfiguration");
		int modelIndex =
				header.getTable().convertColumnIndexToModel(column);
		// The flag is cleared first and set again from hasFiltering only after a combo is found,
		// so a column with no combo renders as unfiltered.
		if (component instanceof JComponent)
		{
			((JComponent) component).putClientProperty("OrangeTouch.isFiltered",
					false);
		}
		FilterCombo filter = myFilterCombos.get(modelIndex);

		// create a filter if none exists for this column yet
		if (filter == null)
		{
			// A column added after the inline filters were installed gets its combo here, joined
			// like the others; without installed filters there is nothing to lay out.
			if (myFilter == null) return;
			filter = createFilter(modelIndex);
			header.add(filter);
			myFilterCombos.put(modelIndex, filter);
			myFilter.addFilter(filter.getFilter());
		}

		// With a configuration present, every call reapplies it to all combos, not just to this
		// column's.
		if (filterConfig != null)
		{
			filter.setHorizontalAlignment();
			updateFilterConfiguration();
		}
		// The combo sits in the bottom band of the column's header rectangle, one pixel wider, or
		// two for the last column, so it covers the borderline.
		Rectangle filterRect = header.getHeaderRect(column);

		{
			filterRect.y = filterRect.height - myFilterHeight;
			filterRect.height = myFilterHeight;
			filterRect.width++;
			if (column == header.getColumnModel().getColumnCount() - 1)
			{
				filterRect.width++;
			}
		}
		filter.setBounds(filterRect);
		filter.doLayout();
		if (component instanceof JComponent)
		{
			((JComponent) component).putClientProperty(
					"OrangeTouch.isFiltered", filter.hasFiltering());
		}

		// When filtering is off for this column, a border line is drawn on the outer edge of the
		// first or last column so the band still looks closed.
		if (filterConfig != null && !filterConfig
				.isFilteringEnabled(modelIndex))
		{
			Color oldColor = g.getColor();
			g.setColor(UIManager.getColor("Scrollbar.NormalBorder"));
			// show cut-off line for outside filters
			if (column == 0)
			{
				g.drawLine(filterRect.x, filterRect.y, filterRect.x,
						filterRect.y + filterRect.height);
			}
			else if (column == header.getColumnModel().getColumnCount() - 1)
			{
				g.drawLine(filterRect.x + filterRect.width - 1,

				filterRect.y,

				filterRect.x + filterRect.width - 1,

				filterRect.y + filterRect.height);
			}
			g.setColor(oldColor);
		}
	}

	protected FilterCombo createFilter(int columnIndex)
	{
		// An overridable factory; installInlineFilters and layoutFilter both create combos through
		// it.
		return new FilterCombo(header.getTable(), columnIndex);
	}

	private int getHeaderGroupWidth(int columnIndex)
	{
		// Starts at -1 and adds each column's cell width from the group start until the column
		// before the next group key, then adds 2. Example: a group at 0 with the next at 3 and
		// 50-pixel columns gives -1+150+2 = 151. A column that starts no group gets -1.
		int width = -1;
		Map<Integer, Object> headerGroups = getHeaderGroups();
		if (headerGroups == null || headerGroups.get(columnIndex) == null)
		{
			return -1;
		}
		for (int column = columnIndex; column < header.getColumnModel()
				.getColumnCount(); column++)
		{
			width += header.getTable().getCellRect(0, column, true).width;

			if (headerGroups.get(column + 1) != null)
			{
				return width + 2;
			}
		}
		return width + 2;
	}

	private int viewIndexForColumn(TableColumn aColumn)
	{
		TableColumnModel cm = header.getColumnModel();
		// Finds the view index by identity; a column that is not in the model gives -1.
		for (int column = 0; column < cm.getColumnCount(); column++)
		{
			if (cm.getColumn(column) == aColumn)
			{
				return column;
			}
		}
		return -1;
	}

	private Component getHeaderRenderer(int columnIndex)
	{
		// A column's own header renderer takes precedence over the header's default one.
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null)
		{
			renderer = header.getDefaultRenderer();
		}
		return renderer.getTableCellRendererComponent(header.getTable(),
				aColumn.getHeaderValue(), false, false, -1, columnIndex);
	}

	private void updateMnemonics(PSortableTableModel model)
	{
		resetMnemonics();
		// Walks from the last column to the first, so when two columns share a mnemonic the lower
		// index is stored last and wins.
		for (int column = header.getColumnModel().getColumnCount() - 1; column >= 0; column--)
		{
			int mnemonic = model.getSortMnemonicAt(column);
			if (mnemonic > 0)
			{
				addMnemonic(column, mnemonic);
			}
		}
	}

	private void addMnemonic(int column, int mnemonic)
	{
		if (myMnemonicInputMap == null)
		{
			initMnemonics();
		}
		// Binds Alt plus the key to "sort"; SortAction reads the key back from the action command
		// to find the column.
		myMnemonicInputMap.put(KeyStroke.getKeyStroke(mnemonic,
				InputEvent.ALT_MASK), "sort");
		myMnemonicToColumnMap.put(mnemonic, column);
	}

	private void initMnemonics()
	{
		// The parent is the existing focused-window map, so other bindings in that map keep
		// working alongside the mnemonics.
		myMnemonicInputMap = new ComponentInputMapUIResource(header);
		myMnemonicInputMap.setParent(SwingUtilities.getUIInputMap(header,
				JComponent.WHEN_IN_FOCUSED_WINDOW));
		SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW,
				myMnemonicInputMap);
	}

	private void resetMnemonics()
	{
		// Only clears the entries; the map stays installed and is reused by the next addMnemonic.
		if (myMnemonicInputMap != null)
		{
			myMnemonicToColumnMap.clear();
			myMnemonicInputMap.clear();
		}
	}

	private Dimension createHeaderSize(long width)
	{
		// Caps the width at Integer.MAX_VALUE before it is narrowed to int.
		if (width > Integer.MAX_VALUE)
		{
			width = Integer.MAX_VALUE;
		}
		return new Dimension((int) width, getHeaderHeight());
	}

	private int getHeaderHeight()
	{
		// As a side effect it zeroes and recomputes the three band heights that painting and hit
		// tests read. The label height is the tallest renderer measured, but default-renderer
		// columns are measured only until one reports more than its insets.
		// "OrangeTouch.calculateHeaderHeightFromRendererHeights" makes every column count. The
		// result is the label height plus the three bands.
		int height = 0;
		if (header == null || header.getTable() == null)
		{
			return height;
		}
		boolean accomodatedDefault = false;
		TableColumnModel columnModel = header.getColumnModel();
		myInfoRowHeight = 0;
		myHeaderGroupHeight = 0;
		myFilterHeight = 0;

		Map<Integer, Object> headerGroups = getHeaderGroups();
		if (headerGroups != null)
		{
			for (int column = 0; column < columnModel.getColumnCount(); column++)
			{
				Component headerGroupRenderer =
						getHeaderGroupRenderer(column);
				if (headerGroupRenderer != null)
				{
					myHeaderGroupHeight =
							Math.max(myHeaderGroupHeight,
									headerGroupRenderer.getPreferredSize().height);
				}
			}
		}

		if (ClientPropertyUtil.booleanValue(header.getTable(),
				"OrangeTouch.simpleFilteringEnabled"))
		{
			for (int column = 0; column < columnModel.getColumnCount(); column++)
			{
				// Every pass stores the same value, so the band is scale(19) when there is at
				// least one column and zero otherwise.
				myFilterHeight = ScaleUtils.scale(19);
			}
		}

		for (int column = 0; column < columnModel.getColumnCount(); column++)
		{
			if (myCurrentInfoRow != null && myInfoRowVisible)
			{
				Component infoRowRenderer = getInfoRowRenderer(column);
				int infoRowHeight = infoRowRenderer.getPreferredSize().height;
				myInfoRowHeight = Math.max(myInfoRowHeight, infoRowHeight);
			}
			TableColumn aColumn =
					columnModel.getColumn(column);
			boolean useAllColumns =
					header.getTable() != null &&
							Boolean.TRUE.equals(header
									.getTable()
									.getClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights"));
			// A column with its own renderer is always measured, since it may be taller than the
			// default ones.
			if (aColumn.getHeaderRenderer() != null || useAllColumns ||
					!accomodatedDefault)
			{
				Component comp = getHeaderRenderer(column);
				int emptyRendererHeight = 0;
				if (comp instanceof JComponent)
				{
					Insets insets = ((JComponent) comp).getInsets();
					if (insets != null)
					{
						emptyRendererHeight =
								insets.top + insets.bottom;
					}
				}
				int rendererHeight = comp.getPreferredSize().height;
				height =
						Math.max(height, rendererHeight);
				// A renderer taller than its empty insets has real content, so later
				// default-renderer columns are not measured.
				if (rendererHeight > emptyRendererHeight)
				{
					accomodatedDefault = true;
				}
			}
		}
		return height + myInfoRowHeight + myHeaderGroupHeight + myFilterHeight;
	}

	@SuppressWarnings("serial") private class SortAction extends AbstractAction
	{
		/**
		 * Handles the Alt mnemonics: the source must be an enabled header whose table has a
		 * PSortableTableModel.
		 */
		public void actionPerformed(ActionEvent event)
		{
			if (!(event.getSource() instanceof JTableHeader))
			{
				return;
			}
			JTableHeader header = (JTableHeader) event.getSource();
			if (!header.isEnabled())
			{
				return;
			}
			TableModel model = header.getTable().getModel();
			if (!(model instanceof PSortableTableModel))
			{
				return;
			}
			PSortableTableModel sortableModel =
					(PSortableTableModel) model;
			String command = event.getActionCommand();
			int column = -1;
			if (command != null && command.length() > 0)
			{
				// A lower-case letter becomes its upper-case key code to match the stored
				// mnemonic. Example: 'a' (97) becomes 65, which is 'A'.
				int mnemonic = command.charAt(0);
				if (mnemonic >= 'a' && mnemonic <= 'z')
				{
					mnemonic -= 32;
				}
				Integer value = (Integer) myMnemonicToColumnMap.get(mnemonic);
				if (value != null)
				{
					column = value.intValue();
				}
			}
			// An unmapped key leaves column -1, and sortColumn then does nothing.
			sortColumn(header, sortableModel, column, false);
		}
	}

	@SuppressWarnings("unchecked") private Map<Integer, Object> getHeaderGroups()
	{
		// Group labels keyed by each group's start column; null when the table has no such
		// property. The table must be non-null here.
		return (Map<Integer, Object>) header.getTable().getClientProperty("OrangeTouch.headerGroups");
	}

}
