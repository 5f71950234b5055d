/*
 * Gives text panes this look's caret, default popup menu and read-only behaviour, applies
 * NetLookAndFeel's text antialiasing setting before the superclass paints, and fills the
 * background with the parent's colour while the pane is disabled, non-editable or read-only. Each
 * install step has an uninstall counterpart that removes a UIResource popup and deregisters the
 * pane from ReadOnlyHandler.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetBasicCaret;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class NetTextPaneUI extends BasicTextPaneUI {

    public static ComponentUI createUI(final JComponent x) {
        return new NetTextPaneUI();
    }


    @Override
    protected Caret createCaret() {
        return new NetBasicCaret.UIResource();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        NetUtils.installDefaultPopupMenu(getComponent());
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a popup that is a UIResource is removed, so a plain JPopupMenu the application set
        // stays after uninstall.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void paintSafely(final Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }
    
    
    @Override
    protected Keymap createKeymap() {
        Keymap map = super.createKeymap();
        // Read-only is checked only when the keymap is built, wrapping the base keymap in
        // ReadOnlyKeymap for that case.
        if (ComponentUtils.isReadOnly(getComponent())) {
            map = new ReadOnlyKeymap(map);
        }
        return map;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        ReadOnlyHandler.getInstance().installTo(getComponent());
    }


    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }


    @Override
    protected void paintBackground(final Graphics g) {
        final JTextComponent comp = getComponent();
        // An enabled, editable, non-read-only pane fills with its own background whatever its
        // type; otherwise the fill uses the parent's background colour.
        if (comp.isEnabled() && comp.isEditable() && !ComponentUtils.isReadOnly(comp)) {
            g.setColor(comp.getBackground());
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
        else {
            g.setColor(NetUtils.getParentBackground(comp));
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
    }


}
