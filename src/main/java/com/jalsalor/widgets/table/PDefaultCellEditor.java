/*
 * Builds Swing table cell editors for text fields, check boxes, combo boxes, radio buttons,
 * spinners and tristate check boxes. The first three kinds use the superclass's own delegate. The
 * other three pass a throwaway JCheckBox to the superclass and then replace editorComponent and
 * delegate with their own. DefaultCellEditor routes getTableCellEditorComponent,
 * getCellEditorValue and stopCellEditing through delegate, so each custom delegate's setValue and
 * getCellEditorValue must map the cell value in and out consistently.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * DefaultCellEditor with extensions for several component types.
 */
public class PDefaultCellEditor extends DefaultCellEditor {
  /**
   * Shared by every text field editor; the colour is read from UIManager once, when the class
   * loads.
   */
  private static final Border TEXTFIELD_BORDER =
      new LineBorder(UIManager.getColor("Table.selectedHighlight"));

  public PDefaultCellEditor(JTextField pTextField, int clickCountToStart) {
    // Runs the one-argument constructor first so the border and client property are applied before
    // the click count is set.
    this(pTextField);
    setClickCountToStart(clickCountToStart);
  }

  public PDefaultCellEditor (JTextField pTextField) {
    super(pTextField);
    pTextField.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    pTextField.setBorder(TEXTFIELD_BORDER);
  }

  public PDefaultCellEditor(JCheckBox pCheckBox) {
    super(pCheckBox);
  }

  public PDefaultCellEditor(JComboBox pComboBox) {
    super(pComboBox);
  }

  public PDefaultCellEditor(final JRadioButton pRadioButton) {
    // The JCheckBox only satisfies the superclass constructor; editorComponent and delegate are
    // overwritten just below.
    super(new JCheckBox());
    editorComponent = pRadioButton;
    editorComponent.setOpaque(false);
    pRadioButton.setFocusPainted(false);
    pRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
    delegate = new EditorDelegate() {
      public void setValue(Object value) {
        // Any value that is neither a Boolean nor a String, including null, leaves the button
        // unselected; a String counts only if it is exactly "true", so "TRUE" gives false.
        boolean selected = false;
        if (value instanceof Boolean) {
          selected = (Boolean) value;
        }else if (value instanceof String) {
          selected = value.equals("true");
        }
        pRadioButton.setSelected(selected);
      }

      public Object getCellEditorValue() {
        return pRadioButton.isSelected();
      }
    };
    // EditorDelegate's actionPerformed stops cell editing, so a click on the button commits its
    // new state at once.
    pRadioButton.addActionListener(delegate);
    pRadioButton.setRequestFocusEnabled(false);
  }

  public PDefaultCellEditor(final JSpinner pSpinner) {
    super(new JCheckBox());
    editorComponent = pSpinner;
    pSpinner.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    // The spinner's editor may be null, so its client property is set only when one exists.
    if (pSpinner.getEditor() != null){
      pSpinner.
          getEditor().
          putClientProperty("JComboBox.isTableCellEditor",
          Boolean.TRUE);

    }
    delegate = new EditorDelegate() {
      public void setValue(Object value) {
        // The cell value goes straight to the spinner model, which throws IllegalArgumentException
        // if it rejects the value.
        pSpinner.setValue(value);
      }

      public Object getCellEditorValue() {
        return pSpinner.getValue();
      }

      public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
          MouseEvent e = (MouseEvent) anEvent;
          // A drag does not select the cell, while other mouse events and non-mouse events do.
          return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
      }

      public boolean stopCellEditing() {
        try {
          // Pushes text typed into the spinner's field into its model before the value is read; on
          // a parse error the trace is printed, the last valid model value is kept and editing
          // still stops.
          pSpinner.commitEdit();
        } catch (ParseException e) {
          e.printStackTrace();
        }
        return super.stopCellEditing();
      }
    };
  }

  public PDefaultCellEditor(final TristateCheckBox pTriStateCheckBox) {
    super(new JCheckBox());
    editorComponent = pTriStateCheckBox;
    pTriStateCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    pTriStateCheckBox.setBackground(Color.WHITE);

    pTriStateCheckBox.setOpaque(true);
    pTriStateCheckBox.setRequestFocusEnabled(false);
    pTriStateCheckBox.setFocusPainted(false);
    pTriStateCheckBox.putClientProperty("JComboBox.isTableCellEditor",
        Boolean.TRUE);
    JPopupMenu menu = pTriStateCheckBox.getPopupMenu();
    if (menu != null) {
      menu.
          addPopupMenuListener(
              new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(
                    PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible
                    (PopupMenuEvent e) {
                  // Stopping is posted to run after the current event, once the menu has finished
                  // hiding; a cancelled menu instead posts cancelCellEditing below.
                  SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                      stopCellEditing();
                    }
                  });
                }

                public void popupMenuCanceled
                    (PopupMenuEvent e) {
                  SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                      cancelCellEditing();
                    }
                  });
                }
              });
    }

    delegate = new EditorDelegate() {
      public void setValue(Object value) {
        // The cast throws ClassCastException for a non-null value of any other type; PARTIAL only
        // sets pending and leaves the selected state as it was, while null and any other value
        // clear both.
        TristateValue tristate = (TristateValue) value;
        if (tristate == null) {
          pTriStateCheckBox.setPending(false);
          pTriStateCheckBox.setSelected(false);
        } else if (TristateValue.ALL.equals(tristate)) {
          pTriStateCheckBox.setSelected(true);
          pTriStateCheckBox.setPending(false);
        } else if (TristateValue.PARTIAL.equals(tristate)) {
          pTriStateCheckBox.setPending(true);
        } else {
          pTriStateCheckBox.setPending(false);
          pTriStateCheckBox.setSelected(false);
        }
      }

      public Object getCellEditorValue() {
        // Pending is checked first, so a box that is both pending and selected reports PARTIAL;
        // e.g. setValue(ALL) then reading gives ALL, and setValue(null) gives NONE.
        if (pTriStateCheckBox.isPending()) {
          return TristateValue.PARTIAL;
        } else if (pTriStateCheckBox.isSelected()) {
          return TristateValue.ALL;
        } else {
          return TristateValue.NONE;
        }
      }

      public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
          MouseEvent e = (MouseEvent) anEvent;
          return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
      }

      public boolean stopCellEditing() {
        return super.stopCellEditing();
      }
    };
  }

}
