package com.jalsalor.laf.text;

import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Caret that paints only when nothing is selected and selects all text when focus arrives by
 * keyboard rather than by mouse press.
 */
public class NetCaret extends NetBasicCaret {

  /**
   * A flag that marks when focus happen due to mouse press or keyboard.
   * If focus is gained by keyboard, text be selected.
   * This property allows to prevent text selection when the mouse click on
   * editable text field and allow selection when focus is gained by tabbing
   * from one text field to another. Preventing selection facilitates to select
   * some text inside the text field without dropping its previous content.
   */
  private boolean myIsKeyboardFocusEvent = true;

  public NetCaret() {
  }

  public static class UIResource extends NetCaret {
  }

  /**
   * @see BasicCaret#paint
   * It does not draw if there are selected characters.
   */
  @Override
  public void paint(Graphics g) {
    // Mark and dot differ exactly when a selection exists; the caret is then hidden so only the
    // highlight shows.
    if(getMark() != getDot()) {
      return;
    }

    super.paint(g);
  }

  /**
   * @see BasicCaret#focusGained(java.awt.event.FocusEvent)
   */
  @Override
  @SuppressWarnings("boxing")
  public void focusGained(FocusEvent e) {

    final JTextComponent textComponent = getComponent();
    Object inputHint = textComponent.getClientProperty("OrangeTouch.prompt");
    if(inputHint!=null){
      textComponent.repaint();
    }

    // parent and parent.getParent() are both checked for null below before the grandparent is
    // dereferenced.
    Container parent = textComponent.getParent();
    // select the text only if the text field has parent components and none
    // of them is a JTable or a PStaticLabel
    if( textComponent.isEnabled() && textComponent.isEditable() && myIsKeyboardFocusEvent &&
        // table cell editors are excluded, they are selected on startCellEdit()
        parent != null && parent.getParent()!=null && 
        !(parent instanceof PStaticLabel) && !(parent instanceof JTable) && 
        // because for textCellEditor in table: parent.getParent() - is JViewport object,
        // parent.getParent().getParent() - is an actual JTable object
        !(parent.getParent() instanceof JTable) && !(parent.getParent().getParent() instanceof JTable)) {

      // Selecting at once here would be undone when the field reformats its text after gaining
      // focus, so the call is deferred.
      if(textComponent instanceof JFormattedTextField){
        // JFormattedTextField modifies its text after focusGained() and moves the
        // selection, so selectAll is done later on invokeLater
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            textComponent.selectAll();
          }
        });
      }
      else {
        textComponent.selectAll();
      }
    }

    // Selection is made before the superclass handles focus, so the caret becomes visible with the
    // selection already in place.
    super.focusGained(e);
  }

  /**
   * @see BasicCaret#focusLost(java.awt.event.FocusEvent)
   */
  @Override
  public void focusLost(FocusEvent e) {
    super.focusLost(e);
    // Temporary losses, such as to a popup, keep the mouse flag so the returning focus does not
    // select all; only a permanent loss resets it.
    if (!e.isTemporary()) {
      myIsKeyboardFocusEvent = true;
    }
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // a mouse press disables the selection on focus gain
    if (SwingUtilities.isLeftMouseButton(e)
            || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
      // Cleared before the superclass handles the press, because that press can itself request
      // focus and reach focusGained.
      myIsKeyboardFocusEvent = false;
    }
    super.mousePressed(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);
    // check if mouse event is triggers an popup menu to transfer focus to the
    // Component
    if (e.isPopupTrigger()) {
      // Focus requested for a popup must not select all, so the flag is cleared before
      // requestFocus.
      myIsKeyboardFocusEvent = false;
      JTextComponent component = getComponent();
      if (component != null && component.isEnabled() && component.isEditable() && component.isRequestFocusEnabled()) {
        component.requestFocus();
      }
    }
  }
}
