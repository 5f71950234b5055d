/*
 * Builds a popup menu of cut, copy, paste, delete and select-all items for one text component, and
 * recomputes each item's enabled state just before the menu shows. Cut, copy and paste wrap the
 * standard editor-kit actions, while delete and select-all act on the stored component directly.
 * Every item's isEnabled combines the menu's selection and modifiability checks. The menu listens
 * to itself so that popupMenuWillBecomeVisible can copy each action's isEnabled result onto its
 * button.
 */
package com.jalsalor.laf.text;

import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * The implementation of the popupmenu on the text component.
 * 
 */
public class TextComponentPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {
  /**
   * The component the delete and select-all items edit and whose state every item's isEnabled
   * reads.
   */
  private JTextComponent myTextComponent;

  /**
   * Constructor.
   *
   * @param component is JTextComponent to attach the menu to
   */
  public TextComponentPopupMenu(JTextComponent component) {
    myTextComponent = component;

    // the only goal for listening is to update 'Enabled' state
    addPopupMenuListener(this);

    // Items are added in this order, and each action becomes a menu button that
    // popupMenuWillBecomeVisible later re-enables or disables.
    add(new CutAction());
    add(new CopyAction());
    add(new PasteAction());
    add(new DeleteAction());

    add(new JPopupMenu.Separator());
    add(new SelectAllAction());
  }

  /**
   * Selection offsets come from the caret, so with no caret installed this reports no selection;
   * otherwise, for example, start 2 and end 5 means a selection.
   */
  private boolean hasSelection() {
    boolean result = false;
    if(myTextComponent.getCaret() != null) {
      result = myTextComponent.getSelectionEnd() != myTextComponent.getSelectionStart();
    }//end if
    return result;
  }

  /**
   * A common logic to enable/disable actions that depend on the textComponent being modified.
   *
   * @return true if the component is in the state so it can be modified, otherwise false
   */
  public boolean isTextModifiable() {
    // Text can change only when the component is not read-only according to ComponentUtils and is
    // both enabled and editable.
    return !ComponentUtils.isReadOnly(myTextComponent) && myTextComponent.isEnabled()
            && myTextComponent.isEditable();
  }

  /**
   * Wraps an action and gives it a localized name and mnemonic.
   */
  private class TextActionWrapper extends AbstractAction {
    protected Action myDelegate;

    public TextActionWrapper (Action action, String nameKey, String mnemonicKey){
      myDelegate = action;
      putValue(Action.NAME, WidgetResources.getString(nameKey));
      putValue(Action.MNEMONIC_KEY, WidgetResources.getMnemonic(mnemonicKey));
    }

    public void actionPerformed(ActionEvent e) {
      // The wrapped editor-kit actions pick their target through TextAction, which uses the event
      // source if it is a text component and otherwise the focused one.
      myDelegate.actionPerformed(e);
    }

    @Override
    public boolean isEnabled() {
      return myDelegate.isEnabled();
    }
  }

  /**
   * Cut action.
   */
  private class CutAction extends TextActionWrapper {

    public CutAction() {
      super(new DefaultEditorKit.CutAction(), "CutAction_Text", "CutAction_Mnemonic");
    }

    @Override
    public boolean isEnabled() {
      // Cut needs a selection and modifiable text; copy below only needs a selection, so it also
      // works in read-only fields.
      return super.isEnabled() && hasSelection() && isTextModifiable();
    }
  }

  /**
   * Copy action.
   */
  private class CopyAction extends TextActionWrapper {

    public CopyAction() {
      super(new DefaultEditorKit.CopyAction(), "CopyAction_Text", "CopyPopupAction_Mnemonic");
    }

    @Override
    public boolean isEnabled() {
      return super.isEnabled() && hasSelection();
    }
  }

  /**
   * Paste action.
   */
  private class PasteAction extends TextActionWrapper {

    public PasteAction() {
      super(new DefaultEditorKit.PasteAction(), "PasteAction_Text", "PasteAction_Mnemonic");
    }

    @Override
    public boolean isEnabled() {
      return super.isEnabled() && isTextModifiable();
    }
  }

  /**
   * Delete action.
   */
  private class DeleteAction extends TextAction {

    public DeleteAction() {
      super(WidgetResources.getString("DeleteAction_Text"));
      putValue(MNEMONIC_KEY, WidgetResources.getMnemonic("DeleteAction_Mnemonic"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      JTextComponent t = myTextComponent;
      if(t != null && t.getCaret() != null) {
        Document doc = t.getDocument();
        int start = t.getSelectionStart();
        int end = t.getSelectionEnd();
        try {
          // Removes end minus start characters; isEnabled demands a selection, so from the menu
          // the length is positive.
          doc.remove(start, end - start);
        }
        catch (BadLocationException e1) {
        }
      }//end if
    }//end actionPerformed

    @Override
    public boolean isEnabled() {
      return super.isEnabled() && hasSelection() && isTextModifiable();
    }
  }

  /**
   * The action that selects all chars.
   */
  private class SelectAllAction extends TextAction {
    /**
     * Constructor.
     */
    SelectAllAction() {
      super(WidgetResources.getString("SelectAllAction_Text"));
      putValue(MNEMONIC_KEY, WidgetResources.getMnemonic("SelectAllAction_Mnemonic"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      JTextComponent t = myTextComponent;
      if(t != null) {
        Document doc = t.getDocument();
        // Setting the position puts both mark and dot at 0, then moving the dot to the document
        // length selects the whole text.
        myTextComponent.setCaretPosition(0);
        myTextComponent.moveCaretPosition(doc.getLength());
      } // end if(t != null){
    }

    @Override
    public boolean isEnabled() {
      // Without a caret there are no selection offsets to compare, so the item stays enabled.
      if(myTextComponent.getCaret() == null){
    	  return true;
      }
      int end = myTextComponent.getSelectionEnd();
      int start = myTextComponent.getSelectionStart();

      if(myTextComponent != null && myTextComponent.getText()!=null){
		if(myTextComponent.isFocusable()==true){
		 // Enabled only while part of the text is unselected: for "abc" with 0..3 selected, 3 < 3
		 // is false, and empty text gives 0 < 0, also disabled.
		 return (end - start < myTextComponent.getText().length());
		}
		else return false;
	  }
	  else return false;
    }
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  /**
   * Update menu items each time menu was opened.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    for (Component comp : this.getComponents()) {
      if(comp instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) comp;
        // Buttons created from actions keep their enabled state from when they were made, so it is
        // refreshed here on every opening.
        button.setEnabled(button.getAction().isEnabled());
      }
    }
  }
}
