/*
 * A password field delegate that adds read-only support, a custom caret, antialiased text with a
 * prompt drawn over it, and a background that matches the parent when the field cannot be edited.
 * Read-only behavior is applied in three places: a shared handler in installListeners, a focus
 * input map in installKeyboardActions, and a wrapped keymap in createKeymap. myHandler is created
 * in installListeners and used in uninstallListeners, so uninstalling relies on a prior install.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class NetPasswordFieldUI
    extends BasicPasswordFieldUI
{

    protected NetTextComponentHandler myHandler = null;

    public static ComponentUI createUI(JComponent c)
    {
        return new NetPasswordFieldUI();
    }

    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Copies the look-and-feel default onto the field unless the field already has a value.
        if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null)
            getComponent().putClientProperty("TextField.validateOnFocusLost",
                UIManager.get("TextField.validateOnFocusLost"));
    }

    @Override
    protected void installListeners()
    {
        super.installListeners();
        // A new handler is created on each install; uninstallListeners calls it without a null
        // check.
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        ReadOnlyHandler.getInstance().installTo(getComponent());
    }

    @Override
    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }

    @Override
    protected Keymap createKeymap()
    {
        Keymap keyMap = super.createKeymap();
        // Read-only state is checked only when the keymap is created, so the wrapping reflects
        // that moment.
        if (ComponentUtils.isReadOnly(getComponent()))
        {
            keyMap = new ReadOnlyKeymap(keyMap);
        }
        return keyMap;
    }

    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        myHandler.uninstallFrom(getComponent());
        ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
    }

    @Override
    protected Caret createCaret()
    {
        return new NetCaret.UIResource();
    }

    @Override
    protected void paintSafely(Graphics g)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);

        super.paintSafely(g);
        // The prompt is painted after the field's own content so it appears on top.
        NetUtils.paintPrompt(g, getComponent());
    }

    @Override
    protected void paintBackground(Graphics g)
    {
        JTextComponent comp = getComponent();
        // Only an enabled, editable, non-read-only field uses its own background; any other field
        // takes the parent's background so it blends into its surroundings.
        if (comp.isEnabled() && comp.isEditable() && !ComponentUtils.isReadOnly(comp))
        {
            // paint the background normally
            g.setColor(comp.getBackground());
        }
        else
        {
            // paint the background to match the parent's background
            g.setColor(NetUtils.getParentBackground(comp));
        }
        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
    }

}
