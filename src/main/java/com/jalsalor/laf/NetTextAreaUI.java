/*
 * Gives text areas this look's caret, default popup menu, prompt painting and read-only behaviour,
 * and hands PMultiLineLabel components to NetMultiLineLabelUI instead. Each install step has an
 * uninstall counterpart that removes the popup, the NetTextComponentHandler and the
 * ReadOnlyHandler registration. Painting applies NetLookAndFeel's text antialiasing setting before
 * the text is drawn and paints the prompt over it.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.text.NetBasicCaret;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class NetTextAreaUI extends BasicTextAreaUI {
    
    /**
     * Created in installListeners and read in uninstallListeners, so uninstall must follow install
     * or this is null.
     */
    protected NetTextComponentHandler myHandler;

    public static ComponentUI createUI(final JComponent x) {
        // PMultiLineLabel components get the label UI, so this class is never installed on them.
        if (x instanceof PMultiLineLabel) {
            return NetMultiLineLabelUI.createUI(x);
        }
        else {
            return new NetTextAreaUI();
        }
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
        // stays.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        ReadOnlyHandler.getInstance().installTo(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myHandler.uninstallFrom(getComponent());
        ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }


    @Override
    protected Keymap createKeymap() {
        Keymap map = super.createKeymap();
        // Read-only is checked only when the keymap is built, so the ReadOnlyKeymap wrapper
        // reflects the state at that moment.
        if (ComponentUtils.isReadOnly(getComponent())) {
            map = new ReadOnlyKeymap(map);
        }
        return map;
    }

    @Override
    protected void paintSafely(final Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
        NetUtils.paintPrompt(g, getComponent());
    }

    @Override
    protected void paintBackground(final Graphics g) {
        final JTextComponent comp = getComponent();
        // Three cases: a look-supplied background on a disabled, non-editable or read-only area
        // gives way to the parent's background; a BackgroundPainter background paints itself plus
        // a border contour; any other colour is filled as it is.
        if (comp.getBackground() instanceof UIResource && (!comp.isEnabled() || !comp.isEditable() || ComponentUtils.isReadOnly(comp))) {
            g.setColor(NetUtils.getParentBackground(comp));
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
        else if (comp.getBackground() instanceof BackgroundPainter) {
            final BackgroundPainter bp = (BackgroundPainter) comp.getBackground();
            bp.paintBackground(g, comp);
            bp.paintBorderContour(g, comp, comp.getWidth(), comp.getHeight());
        }
        else {
            g.setColor(comp.getBackground());
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());            
        }
    }
    
}
