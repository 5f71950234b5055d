/*
 * Shows a pen icon next to a form component when its current value differs from a recorded
 * unmodified value, and an empty icon otherwise. setUnmodifiedValue records this baseline and
 * attaches the label to the component's parent. Attachment happens only when that parent uses
 * MigLayout, and the label places itself through overridden getX and getY. Each nested subclass
 * supplies getValue and registers listeners that call updateStatus. The component's "ancestor"
 * property events run installTo again whenever the component gets a new parent or loses one.
 */
package com.jalsalor.widgets.util;

import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.spinner.PSpinner;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public abstract class IconDecoration extends JLabel implements PropertyChangeListener {
  private static final Icon PEN_ICON = new CompoundIcon(12, 16, WidgetResources.getImageIcon("Pen.Icon"));
  private static final Icon EMPTY_ICON = new PEmptyIcon(16, 12);
  /**
   * The decorated component; the label's enabled state, visibility and position all come from it.
   */
  private JComponent myComponent;
  /**
   * While this is null, no comparison is made and the pen never shows.
   */
  private Object myUnmodifiedValue = null;

  public static IconDecoration createDecoration(JTextComponent textComponent) {
    return new TextFieldDecoration(textComponent);
  }

  public static IconDecoration createDecoration(JToggleButton toggleButton) {
    return new ToggleButtonDecoration(toggleButton);
  }

  public static IconDecoration createDecoration(JComboBox comboBox) {
    return new ComboBoxDecoration(comboBox);
  }

  public static IconDecoration createDecoration(PSpinner spinner) {
    return new SpinnerDecoration(spinner);
  }

  public IconDecoration(JComponent component) {
    this.myComponent = component;
    setIcon(EMPTY_ICON);
    // The size is fixed once, from the empty icon; getX and getY use this width and height to
    // place the label.
    setSize(getPreferredSize());
    this.myComponent.addPropertyChangeListener(this);
  }

  public void setUnmodifiedValue(Object unmodifiedValue) {
    this.myUnmodifiedValue = unmodifiedValue;
    // A non-null baseline attaches the label to the component's current parent and installs
    // listeners. A null baseline detaches the label, if it is attached, and removes them.
    installTo(myUnmodifiedValue != null ? myComponent.getParent() : null);
    updateStatus();
  }

  public abstract Object getValue();

  protected void installTo(Container container) {
    if (container != null) {
      LayoutManager manager = container.getLayout();
      // The layout is matched by class name; any other layout, or no layout, leaves the label
      // detached and without listeners.
      if (manager != null && manager.getClass().getName().equals("net.miginfocom.swing.MigLayout")) {
        installListeners();
        // The "external" constraint keeps MigLayout from sizing or placing the label; its position
        // comes from getX and getY instead.
        container.add(this, "external");
        revalidate();
        repaint();
      }
    }
    else if (getParent() != null) {
      uninstallListeners();
      getParent().remove(this);
      revalidate();
      repaint();
    }
  }

  protected abstract void installListeners();

  protected abstract void uninstallListeners();

  public void setModified(boolean modified) {
    setIcon(modified ? PEN_ICON : EMPTY_ICON);
  }

  public void updateStatus() {
    // Posted with invokeLater so the value is read after the current event has been handled, not
    // while a listener is still firing mid-change.
    Runnable run = new Runnable() {
      public void run() {
        // A component flagged "requiredButMissing" never shows the pen, whatever its value.
        if (ClientPropertyUtil.booleanValue(myComponent, "requiredButMissing")) {
          setModified(false);
        }
        else {
          // For example, a baseline of "abc" with text "abd" shows the pen; getting "abc" back
          // clears it.
          setModified(myUnmodifiedValue == null ? false : !myUnmodifiedValue.equals(getValue()));
        }
      }
    };

    SwingUtilities.invokeLater(run);
  }

  public Icon getIcon() {
    // A disabled component shows the empty icon, but the stored icon is kept and returns once the
    // component is enabled again.
    return !isEnabled() ? EMPTY_ICON : super.getIcon();
  }

  public boolean isEnabled() {
    return myComponent.isEnabled();
  }

  public boolean isVisible() {
    return myComponent.isVisible();
  }

  public int getX() {
    // Sits immediately left of the component; for a component at x = 100 and a label 16 pixels
    // wide, x = 84.
    return myComponent.getX() - getWidth();
  }

  public int getY() {
    // Vertically centered on the component; for y = 50, height 24 and label height 12, y = 56.
    return myComponent.getY() + (myComponent.getHeight() - getHeight()) / 2;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if ("ancestor".equals(evt.getPropertyName())) {
      // The new value is the new parent, or null when the component is removed, which detaches the
      // label.
      installTo((Container) evt.getNewValue());
    }
  }

  /**
   * An icon decoration for JTextComponent.
   */
  public static class TextFieldDecoration extends IconDecoration implements DocumentListener {
    private JTextComponent myTextComponent;

    public TextFieldDecoration(JTextComponent component) {
      super(component);
      this.myTextComponent = component;
    }

    /**
     * Compared by equals, so the baseline must be a String to match.
     */
    public Object getValue() {
      return myTextComponent.getText();
    }

    public void changedUpdate(DocumentEvent e) {
      updateStatus();
    }

    public void insertUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    public void propertyChange(PropertyChangeEvent evt) {
      super.propertyChange(evt);

      // When the component's document is replaced, the listener moves to the new document so edits
      // keep triggering updates.
      if ("document".equals(evt.getPropertyName())) {
        Document newDoc = (Document) evt.getNewValue();
        if (newDoc != null) {
          newDoc.addDocumentListener(this);
        }
        Document oldDoc = (Document) evt.getOldValue();
        if (oldDoc != null) {
          oldDoc.removeDocumentListener(this);
        }
      }
    }

    protected void installListeners() {
      if (myTextComponent.getDocument() != null) {
        myTextComponent.getDocument().addDocumentListener(this);
      }
    }

    @Override
    protected void uninstallListeners() {
      if (myTextComponent.getDocument() != null) {
        myTextComponent.getDocument().removeDocumentListener(this);
      }
    }
  }

  public static class ToggleButtonDecoration extends IconDecoration implements ChangeListener {
    private JToggleButton myToggleButton;

    public ToggleButtonDecoration(JToggleButton toggleButton) {
      super(toggleButton);
      this.myToggleButton = toggleButton;
    }

    public Object getValue() {
      // Autoboxed to Boolean, so the baseline must be a Boolean for equals to match.
      return myToggleButton.isSelected();
    }

    protected void installListeners() {
      myToggleButton.addChangeListener(this);
    }

    protected void uninstallListeners() {
      myToggleButton.removeChangeListener(this);
    }

    public void stateChanged(ChangeEvent e) {
      updateStatus();
    }
  }

  public static class ComboBoxDecoration extends IconDecoration implements ItemListener, DocumentListener {
    private JComboBox myComboBox;

    public ComboBoxDecoration(JComboBox comboBox) {
      super(comboBox);
      this.myComboBox = comboBox;
    }

    /**
     * An editable combo box with a text editor reports the typed text; otherwise it reports the
     * selected item, so the baseline must be the same kind of value.
     */
    public Object getValue() {
      JTextComponent editor = getEditorComponentAsTextField();
      if (myComboBox.isEditable() && editor != null) {
        return editor.getText();
      }
      else {
        return myComboBox.getSelectedItem();
      }
    }

    protected void installListeners() {
      myComboBox.addItemListener(this);
      JTextComponent editor = getEditorComponentAsTextField();
      if (editor != null) {
        editor.getDocument().addDocumentListener(this);
      }
    }

    @Override
    protected void uninstallListeners() {
      myComboBox.removeItemListener(this);
      JTextComponent editor = getEditorComponentAsTextField();
      if (editor != null) {
        editor.getDocument().removeDocumentListener(this);
      }
    }

    public void propertyChange(PropertyChangeEvent evt) {
      super.propertyChange(evt);

      // When the editor is replaced, the document listener moves from the old editor's text field
      // to the new one.
      if ("editor".equals(evt.getPropertyName())) {
        ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
        ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();

        JTextComponent oldTextEditor = getEditorComponentAsTextField(oldEditor);
        if (oldTextEditor != null) {
          oldTextEditor.getDocument().removeDocumentListener(this);
        }

        JTextComponent newTextEditor = getEditorComponentAsTextField(newEditor);
        if (newTextEditor != null) {
          newTextEditor.getDocument().addDocumentListener(this);
        }
      }

      // Toggling editable changes which value getValue reports, so the status is recomputed.
      if ("editable".equals(evt.getPropertyName())) {
        updateStatus();
      }
    }

    public void itemStateChanged(ItemEvent e) {
      updateStatus();
    }

    public void changedUpdate(DocumentEvent e) {
      updateStatus();
    }

    public void insertUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    private JTextComponent getEditorComponentAsTextField(ComboBoxEditor editor) {
      if (editor != null) {
        if (editor.getEditorComponent() instanceof JTextComponent) {
          return (JTextComponent) editor.getEditorComponent();
        }
      }
      return null;
    }

    private JTextComponent getEditorComponentAsTextField() {
      if (myComboBox.getEditor() != null) {
        if (myComboBox.getEditor().getEditorComponent() instanceof JTextComponent) {
          return (JTextComponent) myComboBox.getEditor().getEditorComponent();
        }
      }
      return null;
    }

  }

  public static class SpinnerDecoration extends IconDecoration implements ChangeListener {
    private PSpinner mySpinner;

    public SpinnerDecoration(PSpinner spinner) {
      super(spinner);
      this.mySpinner = spinner;
    }

    public Object getValue() {
      // The baseline is compared with the spinner's current value by equals.
      return mySpinner.getValue();
    }

    protected void installListeners() {
      mySpinner.addChangeListener(this);
    }

    protected void uninstallListeners() {
      mySpinner.removeChangeListener(this);
    }

    public void stateChanged(ChangeEvent e) {
      updateStatus();
    }
  }
}
