package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Handler to correctly deal with all AtomicControlLAF specific text components.
 */

public class NetTextComponentHandler implements FocusListener, DocumentListener,
        PropertyChangeListener {

  private String myPropertyPrefix;

  private JTextComponent myComponent;

  /**
   * Constructor.
   * 
   * @param propertyPrefix
   *          is the prefix for the values in UIManager
   * @param component
   *          is the JTextComponent to work with
   */
  public NetTextComponentHandler(String propertyPrefix, JTextComponent component) {
    myPropertyPrefix = propertyPrefix;
    myComponent = component;
    installTo(component);
  }

  /**
   * Installs all listeners for the given {@code comp} component.
   * 
   * @param comp
   *          is the component to work with
   */
  public void installTo(JTextComponent comp) {
    if (comp != null) {
      comp.addFocusListener(this);
      comp.addPropertyChangeListener(this);
      if (comp.getDocument() != null) {
        // make sure we reinsert all client's listeners
        DocumentListener handler = (DocumentListener) comp.getClientProperty("OrangeTouch.handler");
        if (handler != null)
          comp.getDocument().removeDocumentListener(handler);

        comp.getDocument().addDocumentListener(this);

        if (handler != null)
          comp.getDocument().addDocumentListener(handler);
      }
    }
  }

  /**
   * Uninstalls all listeners for the given {@code comp} component.
   * 
   * @param comp
   *          is the component to work with
   */
  public void uninstallFrom(JTextComponent comp) {
    if (comp != null) {
      comp.removeFocusListener(this);
      comp.removePropertyChangeListener(this);
      if (comp.getDocument() != null) {
        // The OrangeTouch.handler listener is left on the document; only this listener is removed.
        comp.getDocument().removeDocumentListener(this);
      }
    }
  }

  /**
   * On gained focus do not deal with it.
   * 
   * @see FocusListener#focusGained(FocusEvent)
   */
  @Override
  public void focusGained(FocusEvent e) {
  }

  /**
   * On losing focus from the editable JTextComponent - make it looking good.
   * 
   * @see FocusListener#focusLost(FocusEvent)
   */
  @SuppressWarnings({ "boxing", "synthetic-access" })
  @Override
  public void focusLost(FocusEvent evt) {
    // The source is cast without a check, so this listener is meant for JTextComponents only.
    JTextComponent src = (JTextComponent) evt.getSource();
    if(src != null)
    	src.repaint();

    // Temporary focus losses and disabled or read-only fields keep their current colors.
    if (!evt.isTemporary() && src != null && src.isEnabled() && src.isEditable()) {
      // check if this is a button that is in the list of associatedButtons
      if (evt.getOppositeComponent() instanceof AbstractButton) {
        List buttons = (List) src.getClientProperty("TextField.associatedButtons");
        AbstractButton btn = (AbstractButton) evt.getOppositeComponent();
        // A press on a listed associated button counts as still working with the field, so the
        // invalid look is not restored.
        if (btn.getModel().isPressed() && buttons != null && buttons.contains(btn))
        // if this is an associated button just do nothing
          return;
      }

      if (Boolean.TRUE.equals(src.getClientProperty("TextField.validateOnFocusLost")) == false) {
        return;
      }

      // Any requiredButMissing value other than TRUE passes; a null client property counts as
      // false.
      if (Boolean.TRUE.equals(src.getClientProperty("invalidEntry"))
          && !Boolean.TRUE.equals(src.getClientProperty("requiredButMissing"))) {
        // if text component validates on focus lost and the entry is invalid
        // restore the invalid look.
        LookAndFeel.installColors(src, myPropertyPrefix + ".invalidBackground", myPropertyPrefix
            + ".invalidForeground");
      }
    } // end if
  }

  /**
   * Called when text is added to the document.
   * 
   * @see DocumentListener#insertUpdate(DocumentEvent)
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  /**
   * Called when text is removed from the document.
   * 
   * @see DocumentListener#removeUpdate(DocumentEvent)
   */
  @Override
  public void removeUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  /**
   * Called when appearance of text is changed.
   * 
   * @see DocumentListener#changedUpdate(DocumentEvent)
   */
  @SuppressWarnings("boxing")
  @Override
  public void changedUpdate(DocumentEvent evt) {
    // Edits that do not come from the focused user, such as programmatic setText, leave the colors
    // as they are.
    if (myComponent.hasFocus() == false) {
      // Don't do anything when text changes and it does not have focus.
      return;
    }

    // Once the user edits an invalid entry that is validated on focus loss, normal colors return
    // until focusLost reapplies the invalid ones.
    if (Boolean.TRUE.equals(myComponent.getClientProperty("invalidEntry"))
        && Boolean.TRUE.equals(myComponent
            .getClientProperty("TextField.validateOnFocusLost"))) {
      // if the entry is invalid and current text component validates on focus lost
      // restore the normal look as soon as a user starts editing an invalid entry.
      LookAndFeel.installColors(myComponent, myPropertyPrefix + ".background", myPropertyPrefix
          + ".foreground");
    }
  }

  /**
   * Called when an JTextControl property is changes. Responsible for assigning colors according
   * to different status.
   * 
   * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
   */
  @Override
  @SuppressWarnings({ "boxing", "synthetic-access" })
  public void propertyChange(PropertyChangeEvent evt) {
    // "mandatoryEntry" / "requiredButMissing" - update colors and the stripe.
    // "invalidEntry" - update colors according to entry's state.
    // "document" - update document listener.
    // "enabled" / "editable" - restore the invalid look and refresh the stripe.

    JComponent field = (JComponent) evt.getSource();
    String propertyName = evt.getPropertyName();
    boolean requiredButMissing = Boolean.TRUE.equals(field.getClientProperty("requiredButMissing")); 
    boolean validateOnFocusLost = Boolean.TRUE.equals(field.getClientProperty("TextField.validateOnFocusLost"));
    // When this UIManager key is unset, getBoolean yields false, so empty required fields never
    // get invalid colors.
    boolean allowEmptyValuesAsInvalid = UIManager.getBoolean("OrangeTouch.TextComponent.allowEmptyValuesAsInvalid");

    if ("mandatoryEntry".equals(propertyName) || "requiredButMissing".equals(propertyName)) {
      // A missing required value shows normal colors plus the stripe instead of invalid colors,
      // unless empty values may count as invalid.
      if(requiredButMissing && !allowEmptyValuesAsInvalid){
        LookAndFeel.installColors(field, myPropertyPrefix + ".background",
                myPropertyPrefix + ".foreground");
      }
      else if (Boolean.TRUE.equals(field.getClientProperty("invalidEntry"))) {
        // Colors are left unchanged here; focusLost applies the invalid look later.
        if (validateOnFocusLost && field.hasFocus()) {
          // Do not paint with errors while the field validated on focus lost still has the focus.
        } else {
          LookAndFeel.installColors(field, myPropertyPrefix + ".invalidBackground",
                  myPropertyPrefix + ".invalidForeground");
        }
      }
      field.repaint();
      NetUtils.refreshStripe(field);
    }
    else if ("invalidEntry".equals(propertyName)) {
      // Left unchanged for an unfocused combobox editor whose invalid look comes from elsewhere.
      if (validateOnFocusLost && !field.hasFocus() && field.getParent() instanceof JComboBox){
        // unfocused combobox editor - do nothing
        return;
      }
      
      // update colors according to entry's state
      // we want to highlight invalidBackground only if: 
      // 1. field does not have focus and it has value
      // 2. field does not have focus and is empty, but we allow to highlight empty fields only if 
      // allowEmptyValuesAsInvalid == true
      boolean notFocusedOrMissing = !field.hasFocus() && (!requiredButMissing || allowEmptyValuesAsInvalid);
      String background, foreground;
      // Invalid colors apply only to a new TRUE value, when either the field is unfocused and not
      // an excluded empty required field, or validation is immediate and the value is not missing.
      if(Boolean.TRUE.equals(evt.getNewValue()) &&
          (notFocusedOrMissing || 
              // when focus validation is OFF, wrong entries are highlighted as soon as
              // they happen, unless required but missing.
              !validateOnFocusLost && !requiredButMissing)){
        background = ".invalidBackground";
        foreground = ".invalidForeground";
      }
      else {
        background = ".background";
        foreground = ".foreground";
      }
      LookAndFeel.installColors(field, myPropertyPrefix + background, myPropertyPrefix + foreground);

    }
    else if ("document".equals(propertyName)) {
      // Moving the listener keeps change notifications working after setDocument; without it edits
      // on the new document would not reset colors.
      Document oldDocument = (Document) evt.getOldValue();
      Document newDocument = (Document) evt.getNewValue();
      if (oldDocument != null) {
        oldDocument.removeDocumentListener(this);
      }
      if (newDocument != null) {
        newDocument.addDocumentListener(this);
      }
    } else if ("enabled".equals(evt.getPropertyName())
        || "editable".equals(evt.getPropertyName())) {
      // The same branch handles enabled and editable changes; colors are not reset when the new
      // value is false.
      if (Boolean.TRUE.equals(evt.getNewValue()) == true
          && Boolean.TRUE.equals(field.getClientProperty("invalidEntry")) == true && requiredButMissing == false) {
        // if text component becomes enabled and editable, update the colors
        // according to it's invalid state.
        LookAndFeel.installColors(field, myPropertyPrefix + ".invalidBackground",
                                  myPropertyPrefix + ".invalidForeground");
      }
      if(requiredButMissing){
        NetUtils.refreshStripe(field);
      }
    }
  }
}
