package com.jalsalor.laf.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * The Keymap implementation that delegates to another keymap. Its default
 * action is a disabled empty action and any default action set to it is ignored.
 */
public class ReadOnlyKeymap implements Keymap {
  /**
   * One shared disabled action, so unbound keys typed into a component using this keymap insert
   * nothing.
   */
  private static Action EMPTY_ACTION = new EmptyAction();
  private Keymap myDelegateKeymap;

  /**
   * Constructor.
   * @param delegate is a Keymap that defines all properties of the current one
   */
  public ReadOnlyKeymap(Keymap delegate) {
    // The delegate must not be null; every other method except the default action goes through it.
    myDelegateKeymap = delegate;
  }

  @Override
  public void addActionForKeyStroke(KeyStroke key, Action action) {
    myDelegateKeymap.addActionForKeyStroke(key, action);
  }

  @Override
  public Action getAction(KeyStroke key) {
    return myDelegateKeymap.getAction(key);
  }

  @Override
  public Action[] getBoundActions() {
    return myDelegateKeymap.getBoundActions();
  }

  @Override
  public KeyStroke[] getBoundKeyStrokes() {
    return myDelegateKeymap.getBoundKeyStrokes();
  }

  @Override
  public KeyStroke[] getKeyStrokesForAction(Action action) {
    return myDelegateKeymap.getKeyStrokesForAction(action);
  }

  @Override
  public String getName() {
    // Fixed name, independent of the name of the delegate.
    return "readOnlyKeymap";
  }

  @Override
  public Keymap getResolveParent() {
    return myDelegateKeymap.getResolveParent();
  }

  @Override
  public boolean isLocallyDefined(KeyStroke key) {
    return myDelegateKeymap.isLocallyDefined(key);
  }

  @Override
  public void removeBindings() {
    myDelegateKeymap.removeBindings();
  }

  @Override
  public void removeKeyStrokeBinding(KeyStroke keys) {
    myDelegateKeymap.removeKeyStrokeBinding(keys);
  }

  @Override
  public Action getDefaultAction() {
    // The delegate's default action is never returned, so typed characters are not inserted
    // through this keymap.
    return EMPTY_ACTION;
  }

  @Override
  public void setDefaultAction(Action a) {
    // ignore any params
  }

  @Override
  public void setResolveParent(Keymap parent) {
    myDelegateKeymap.setResolveParent(parent);
  }
  
  private static class EmptyAction extends AbstractAction {
    @Override
    public boolean isEnabled() {
      return false;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
      // do nothing
    }    
  }

}
