package com.jalsalor.laf.table;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.InlineFilterListCellRenderer;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.TableRowFilter;
import com.jalsalor.widgets.table.TextColumnFilter;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.SwingWorker;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Combo box intended for entering a filter expression in PWidgetTable.
 * 
 */
public class FilterCombo extends PComboBox implements DocumentListener,
	PopupMenuListener, TableModelListener {

    /**
     * This object returns empty string. This is used by PTableUI to denote that
     * all rows should be displayed.
     */
    public static final Object SHOW_ALL_ITEM = new Object() {
	public String toString() {
	    return "";
	}

	/** It returns itself so ComboBoxEditor works properly. */
	public Object valueOf(String s) {
	    // valueOf returns this same instance, so text typed in the editor never turns into a
	    // distinct "show all" object.
	    return this;
	}
    };

    /**
     * Prompt of the editor: the "all" text in the first view column, empty
     * otherwise.
     */
    private Object myDefaultPrompt = new Object() {
	public String toString() {
	    String preText = "";
	    // This is evaluated each time the prompt is drawn, so the "all" text follows whichever
	    // column is currently first in the view.
	    int viewIndex = myTable.convertColumnIndexToView(myColumnIndex);

	    if (viewIndex == 0) {
		preText = WidgetResources.getString("Table.all");
	    } else {
		return "";
	    }
	    return preText;

	}
    };

    /** The table that is being filtered. */
    private final JTable myTable;

    /** Filtration object. */
    private TextColumnFilter myTextFilter = null;

    private int myColumnIndex = -1;

    /** Timer used to delay keystrokes. */
    private Timer myInputDelayTimer;

    /** Flag indicating if the model of the table of combobox has changed. */
    private boolean myModelReady = false;

    /**
     * Flag indicating if the popup is updating its selection list when the user
     * has not explicitly selected the value yet.
     */
    private boolean myUpdatingPopup = false;

    /**
     * Flag indicating that the selection is coming from the popup menu or not.
     */
    private boolean myValueSelectedFromPopup = false;

    /**
     * Worker for populating JComboBox in the background.
     */
    private SwingWorker<List<Object>> myWorker;

    /**
     * Constructor.
     * 
     * @param table
     *            JTable being filtered by the user.
     * @param columnIndex
     *            Model column index being filtered.
     */
    public FilterCombo(JTable table, int columnIndex) {
	super();

	myTable = table;

	// Model column that this filter matches to.
	myTextFilter = new TextColumnFilter(null, columnIndex);
	myColumnIndex = columnIndex;

	// Is an editable combo box.
	setEditable(true);

	// Set the delay timer to prevent excessive filtering and writing to the
	// edit field.
	myInputDelayTimer = new Timer(400, new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Get the entered text.
		String filterText = ((JTextComponent) getEditorComponent())
			.getText();

		// Filter the table.
		if ((filterText != null) && "".equals(filterText)) {
		    myTextFilter.setFilterText(null);
		} else {
		    myTextFilter.setFilterText(filterText);
		}

		filterTable();
	    }
	});

	myInputDelayTimer.setRepeats(false);

	ToolTipManager.sharedInstance().registerComponent(this);

	// Set the combo to be the table cell editor.
	putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

	// Add ShowAll and distinct values to the combo box model.
	DefaultComboBoxModel model = new FilterComboBoxModel();
	model.addElement(SHOW_ALL_ITEM);
	setModel(model);

	// Show "All" next time.
	setSelectedItem(SHOW_ALL_ITEM);

	setMaximumRowCount(16);

	// Add the listeners.
	addPopupMenuListener(this);

	// Model changes mark the popup values as stale; a replaced model is rewired in propertyChange.
	myTable.getModel().addTableModelListener(this);
	myTable.addPropertyChangeListener("model", this);

	// set border
	setBorder(new FilterComboBorder());

	// Set the popup menu width as wider as needed to display text item.
	setPackPopupWidth(true);

	setRenderer(new InlineFilterListCellRenderer(this, table, myColumnIndex));

	// Initialize the editor.
	initEditor();
	setHorizontalAlignment();
    }

    /**
     * Always installs a {@link FilterComboBoxEditor}, whatever editor is given.
     */
    public void setEditor(ComboBoxEditor editor) {
	// The old editor's document listener is removed before the swap so the discarded field no
	// longer starts filtering.
	PTextField oldEditor = (PTextField) getEditorComponent();
	if (oldEditor != null) {
	    oldEditor.removeDocumentListener(this);
	}
	// Whatever editor is passed, this combo always installs a new FilterComboBoxEditor, and the
	// argument only decides whether listeners and the prompt are installed.
	super.setEditor(new FilterComboBoxEditor());

	if (editor != null) {
	    initEditor();
	}
    }

    /**
     * Initialize the comboBox editor.
     */
    private void initEditor() {
	// Set the initial prompt.
	PTextField editorComponent = (PTextField) getEditorComponent();
	editorComponent.setPrompt(myDefaultPrompt);

	// Listen to the text field changes.
	editorComponent.addDocumentListener(this);
    }

    /** Whether this table has actual filtering going on or not. */
    public boolean hasFiltering() {
	return myTextFilter.isFilterTextDefined();
    }

    /**
     * Get the row filter of this filter combo.
     */
    public TableRowFilter getFilter() {
	return new TableRowFilter() {
	    public boolean isIncluded(int row, PSortableTableModel model) {
		return myTextFilter.isIncluded(row, model);
	    }
	};
    }

    /**
     * Set the combo box button to be visible.
     * 
     * @param visible
     *            false to hide it.
     */
    public void setComboBoxButtonVisible(boolean visible) {
	putClientProperty("OrangeTouch.comboBoxButtonHidden", !visible);
    }

    /**
     * Set HorizontalAlignment as Right, if column class is Number, as Center if
     * class is Boolean, otherwise leading.
     */
    public void setHorizontalAlignment() {
	Class<?> columnClass = myTable.getModel().getColumnClass(myColumnIndex);
	if (columnClass != null) {
	    if (Number.class.isAssignableFrom(columnClass)) {
		setHorizontalAlignment(PTextField.RIGHT);
	    } else if (Boolean.class.isAssignableFrom(columnClass)) {
		setHorizontalAlignment(PTextField.CENTER);
	    } else {
		setHorizontalAlignment(PTextField.LEADING);
	    }
	}
    }

    public int getColumnIndex() {
	return myColumnIndex;
    }

    /* -------------------------------------------------------------- */
    /*
     * Implementation of DocumentListener
     */
    /* -------------------------------------------------------------- */

    public void changedUpdate(DocumentEvent e) {
	insertUpdate(e);
    }

    public void insertUpdate(DocumentEvent e) {

	// We ignore any data updates if we are still updating our list.
	if (myUpdatingPopup) {
	    return;
	}

	// If we set the document text through our custom code, we should only
	// update the text but no need to bother about the popup or the filter.
	// This is because we set the target from the popup menu, and we have
	// taken care of the popup closing and filtering.
	if (myValueSelectedFromPopup) {
	    /* Taken care of already */
	} else {
	    // Restart the timer so the filter runs after the delay.
	    myModelReady = false;
	    myInputDelayTimer.restart();
	}
    }

    public void removeUpdate(DocumentEvent e) {
	insertUpdate(e);
    }

    /* -------------------------------------------------------------- */
    /*
     * Implementation of PopupMenuListener
     */
    /* -------------------------------------------------------------- */

    public void popupMenuCanceled(PopupMenuEvent e) {
	if (myWorker != null) {
	    myWorker.cancel(true);
	    ((PSortableTableModel) myTable.getModel()).filter();
	}
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	// While finished() is rebuilding the list, the popup may hide and show again, and the worker
	// must not be cancelled then.
	if (myWorker != null && !myUpdatingPopup) {
	    myWorker.cancel(true);
	}
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	// The unique values are loaded only when the model changed or text was typed since the last
	// load.
	if (myModelReady) {
	    return;
	}

	myWorker = createWorker();

	// (Re)set the combo box popup to contain Label containing loading
	// message.
	((NetComboBoxUI) getUI()).getComboPopup().setComponent(
		createProgressLabel());
	myWorker.start();
    }

    private JLabel createProgressLabel() {
	JLabel progress = PLabel.createValueText(WidgetResources
		.getString("Table.Loading"));
	progress.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 4));
	progress.setBackground(Color.WHITE);
	progress.setOpaque(true);
	return progress;
    }

    /**
     * Creates the worker that loads the unique column values into the popup.
     */
    private SwingWorker<List<Object>> createWorker() {
	return new SwingWorker<List<Object>>() {
	    @SuppressWarnings("unchecked")
	    protected List<Object> construct() throws Exception {
		PSortableTableModel sortModel = (PSortableTableModel) (myTable
			.getModel());
		return sortModel.getUniqueValues(myColumnIndex);
	    }

	    protected void finished() {
		// A finished worker is dropped, so typing no longer cancels it; a replaced one is ignored.
		if (myWorker != this) {
		    return;
		}
		myWorker = null;
		try {
		    myUpdatingPopup = true;

		    // get() rethrows any failure from construct(), and the catch block then resets the
		    // flags and hides the popup.
		    List<Object> elements = get();
		    DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

		    String text = ((PTextField) getEditorComponent()).getText();

		    // The typed text is remembered before the list is cleared and selected again after
		    // the rebuild, so removeAllElements does not throw away the user's entry.
		    String keptText = null;
		    if (text != null
			    && text.length() > 0
			    && !SHOW_ALL_ITEM.equals(getSelectedItem())) {
			keptText = text;
		    }

		    model.removeAllElements();

		    // Add the SHOW ALL item
		    model.addElement(SHOW_ALL_ITEM);

		    for (Object o : elements) {
			model.addElement(o);
		    }

		    if (keptText != null) {
			model.setSelectedItem(keptText);
		    }

		    ((NetComboBoxUI) getUI()).getComboPopup().restoreList();
		    // The flags are reset only after restoreList, so the editor ignores the setItem calls
		    // caused by the list rebuild.
		    myUpdatingPopup = false;
		    myModelReady = true;

		} catch (Exception e) {
		    myUpdatingPopup = false;
		    myModelReady = false;
		    ((PSortableTableModel) myTable.getModel()).filter();
		    ((NetComboBoxUI) getUI()).getComboPopup().hide();
		}
	    }
	};
    }

    /**
     * Perform the filtration and repaint the affects header column.
     */
    private void filterTable() {
	((PSortableTableModel) myTable.getModel()).filter();

	JTableHeader header = myTable.getTableHeader();
	header.repaint(header.getHeaderRect(myTable
		.convertColumnIndexToView(myColumnIndex)));
    }

    /* -------------------------------------------------------------- */
    /*
     * Implementation of TableModelListener
     */
    /* -------------------------------------------------------------- */

    public void tableChanged(TableModelEvent e) {
	myModelReady = false;
    }

    /* -------------------------------------------------------------- */
    /*
     * Overridden method(s).
     */
    /* -------------------------------------------------------------- */

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
	super.propertyChange(evt);

	if ("model".equals(evt.getPropertyName()) && evt.getSource() == myTable) {
	    TableModel oldModel = (TableModel) evt.getOldValue();
	    // Without this the old model would keep notifying this combo and stay reachable from it.
	    oldModel.removeTableModelListener(this);

	    TableModel newModel = (TableModel) evt.getNewValue();
	    newModel.addTableModelListener(this);

	    myModelReady = false;
	}
    }

    /* -------------------------------------------------------------- */
    /*
     * Inner class(es).
     */
    /* -------------------------------------------------------------- */

    /**
     * Special COmboBoxModel to handle the selection state of this object in the
     * following manner:<br>
     * - if SHOW_ALL_ITEM is selected, select that item<br>
     * - if other item is selected, set it in the text field of the combo and
     * then select the first occurrence of that value.<br>
     * 
     */
    private class FilterComboBoxModel extends DefaultComboBoxModel {
	public void setSelectedItem(Object item) {
	    // Strings, null and SHOW_ALL_ITEM are stored as they are, and only typed column values are
	    // mapped to display text below.
	    if (SHOW_ALL_ITEM.equals(item) || (item == null)
		    || (item instanceof String) || "".equals(item)) {
		super.setSelectedItem(item);

		return;
	    } else {
		int viewColumn = myTable.convertColumnIndexToView(myColumnIndex);
		Class<?> columnClass = myTable.getColumnClass(viewColumn);

		// A value that is not of the column's class leaves the selection unchanged.
		if (columnClass != null && !columnClass.isInstance(item)) {
		    // Ensure that the class type of the item is an
		    // instance of the column's class type.
		    return;
		} else {
		    PSortableTableModel sortModel = (PSortableTableModel) myTable
			    .getModel();
		    // Get the first occurrence of the item in the model.
		    int firstRow = sortModel.getFirstRowOfValue(item,
			    myColumnIndex);

		    // A value no longer present in the model selects empty text, which the editor shows as
		    // the "blanks" prompt.
		    if (firstRow < 0) {
			super.setSelectedItem("");
		    } else {
			// Set the selection to the first row of the match
			// item.
			String stringValue = sortModel.getStringValueAt(
				sortModel.getOriginalIndex(firstRow),
				myColumnIndex);
			super.setSelectedItem(stringValue);
		    }

		    return;
		}
	    }
	}
    }

    /**
     * Custom ComboBoxEditor for Filter combo.
     */
    public class FilterComboBoxEditor extends BasicComboBoxEditor implements
	    UIResource {

	/**
	 * Flag indicating that we are handling the PERMANENT focus lost event
	 * so that we will not filter the table.
	 */
	private boolean myHandlingPermanentFocusLostEvent = false;

	/**
	 * Set the filter item to the text field.
	 */
	public void setItem(Object item) {
	    // On permanent focus loss the combo may push its selected item back, and this keeps it
	    // from overwriting the text or filtering again.
	    if (myHandlingPermanentFocusLostEvent) {
		// Don't do anything. This is because we want to let go of our
		// text field when the comboBox loses focus in the table.
		return;
	    }

	    PTextField editorComponent = (PTextField) getEditorComponent();

	    // If we are updating the popup, don't change the selected item.
	    if (myUpdatingPopup) {
		return;
	    }

	    // Stop any pending input from the text field.
	    if (myInputDelayTimer != null) {
		myInputDelayTimer.stop();
	    }

	    // Set the flag.
	    myValueSelectedFromPopup = true;

	    // Set the selected item.
	    super.setItem(item);

	    // Reset the flag.
	    myValueSelectedFromPopup = false;

	    // Indicate to the editor not to set the prompt with light gray
	    // color.
	    editorComponent.putClientProperty(
		    "OrangeTouch.normalTextPrompt", Boolean.FALSE);

	    // Reset the prompt of the text field.
	    editorComponent.setPrompt(myDefaultPrompt);

	    // Filter the text.
	    if (getSelectedItem() == SHOW_ALL_ITEM) {
		myTextFilter.setFilterText(null);
	    } else {
		// The text read here is already quoted by the overridden setText, for example a value of
		// abc becomes "abc", which asks for an exact match.
		String text = editor.getText();
		myTextFilter.setFilterText(text);

		// If the string is empty, then show the "blanks" string as the
		// editor's prompt.
		if ("".equals(text)) {

		    // Indicate to the editor to set the prompt with normal text
		    // color.
		    editorComponent.putClientProperty(
			    "OrangeTouch.normalTextPrompt", Boolean.TRUE);

		    editorComponent.setPrompt(WidgetResources
			    .getString("Table.blanks"));
		}
	    }

	    // Filtering is deferred so it runs after the combo has finished its own selection
	    // handling.
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    filterTable();
		}
	    });
	}

	/**
	 * Constructor.
	 */
	public FilterComboBoxEditor() {
	    editor = new PTextField("", 9) {
		// The setText method has been overridden so we can catch the
		// updates coming from the comboBox popup menu. In addition, the
		// text value has been surrounded with quotes for exact matches.
		public void setText(String text) {
		    // Skip setting the same text again.
		    if (getText().equals(text)) {
			return;
		    }

		    // Quote non-empty values.
		    if (text != null && text.length() > 0) {
			text = "\"" + text + "\"";
		    }

		    super.setText(text);
		}

		/**
		 * Cancel the worker if the popup values are still being loaded.
		 * 
		 */
		@Override
		protected void processKeyEvent(KeyEvent e) {
		    // A keystroke while values are loading cancels the worker and closes the popup so
		    // typing takes priority.
		    if (myWorker != null) {
			myWorker.cancel(true);
			((NetComboBoxUI) FilterCombo.this.getUI()).getComboPopup().hide();
		    }
		    super.processKeyEvent(e);
		}

		/**
		 * Handle the focus lost event. If we are getting a permanent
		 * focus lost, do special handling. Otherwise, simply process
		 * the event.
		 */
		@Override
		protected void processFocusEvent(FocusEvent e) {
		    // If this is a permanent event, we need to do special
		    // handling.
		    myHandlingPermanentFocusLostEvent = !e.isTemporary();

		    super.processFocusEvent(e);

		    // Set the flag to false so that it will resume its regular
		    // behavior.
		    myHandlingPermanentFocusLostEvent = false;
		}
	    };

	    editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
	}

	/**
	 * Returns the editor with the combo box's horizontal alignment applied.
	 */
	public Component getEditorComponent() {
	    // Set the horizontal alignment of the editor based on the alignment
	    // of the main combo box.
	    Integer alignment = ClientPropertyUtil.integerValue(
		    FilterCombo.this,
		    "Combobox.horizontalAlignment");

	    // The alignment is applied only when the client property is set; otherwise the editor
	    // keeps its current alignment.
	    if (!ClientProperties.UNKNOWN_VALUE.equals(alignment)) {
		editor.setHorizontalAlignment(alignment);
	    }

	    return super.getEditorComponent();
	}
    }

    private class FilterComboBorder extends AbstractBorder {
	/** The border color used in the left-most column of the table. */
	private final Color LEFT_BORDER_COLOR = UIManager
		.getColor("Scrollbar.NormalBorder");

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c) {
	    return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
	    int viewColumn = myTable.convertColumnIndexToView(myColumnIndex);

	    // The first view column gets one extra pixel of left inset beside the table edge.
	    insets.left = viewColumn == 0 ? 3 : 2;
	    insets.bottom = 1;
	    insets.right = 1;
	    insets.top = 0;
	    return insets;
	}

	/**
	 * {@inheritDoc}
	 */
	public void paintBorder(Component c, Graphics g, int x, int y,
		int width, int height) {
	    int viewColumn = myTable.convertColumnIndexToView(myColumnIndex);

	    // draw bottom border
	    g.setColor(UIManager.getColor("Table.UnEditableGridVertical"));
	    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

	    // draw left border
	    if (viewColumn == 0) {
		g.setColor(LEFT_BORDER_COLOR);
	    } else {
		g.setColor(UIManager.getColor("Table.GridVertical"));
	    }
	    g.drawLine(x, y, x, y + height - 1);

	    // draw right border
	    if (viewColumn != myTable.getColumnCount() - 1) {
		g.setColor(UIManager.getColor("Table.GridVertical"));
	    } else {
		g.setColor(LEFT_BORDER_COLOR);
	    }
	    g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}
    }
}
