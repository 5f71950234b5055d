/*
 * Builds text fields with this look's caret, field view, default popup menu, prompt painting and
 * read-only behaviour. Install steps pair with uninstall steps, with myHandler created in
 * installListeners and used in uninstallListeners. Enabled and editable changes recolour a field
 * whose colours came from the look, picking disabled, inactive, invalid or normal colours from
 * UIManager under the property prefix; painting fills with the parent's background whenever the
 * field is disabled, non-editable or read-only.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

public class NetTextFieldUI extends MetalTextFieldUI {
    
    protected NetTextComponentHandler myHandler;

    public static ComponentUI createUI(final JComponent c) {
        return new NetTextFieldUI();
    }


    @Override
    protected void installDefaults() {
        super.installDefaults();

        NetUtils.installDefaultPopupMenu(getComponent());

        // Copies the UIManager default only when the field has no value of its own, so a client
        // property set before installation is kept.
        if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null) {
            getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
        }
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    
    @Override
    protected Keymap createKeymap() {
        Keymap map = super.createKeymap();
        if (ComponentUtils.isReadOnly(getComponent())) {
            map = new ReadOnlyKeymap(map);
        }
        return map;
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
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
    protected void paintSafely(final Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
        NetUtils.paintPrompt(g, getComponent());
    }


    @Override
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }


    @Override
    public View create(final Element elem) {
        final Document doc = elem.getDocument();
        final Object i18nFlag = doc.getProperty("i18n");
        if (Boolean.TRUE.equals(i18nFlag)) {
            return super.create(elem);
        }
        else {
            return new NetFieldView(elem);
        }
    }

    
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Handles only "editable" and "enabled"; events for other property names are not passed to
        // the superclass.
        if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
            updateBackgroundAndForeground((JTextComponent) evt.getSource(), evt);
        }
    }
    
    /**
     * Acts only when the current background is a UIResource, so colours the application set are
     * left alone.
     */
    private void updateBackgroundAndForeground(final JTextComponent c, final PropertyChangeEvent evt) {
        Color newBackground = null;
        Color newForeground = null;
        
        final Color background = c.getBackground();
        if (background instanceof UIResource) {
            final String prefix = getPropertyPrefix();

            // Order decides the colour: disabled, then non-editable, then invalid, then normal,
            // and a missing UIManager key falls through; a disabled, non-editable field with no
            // disabledBackground key gets inactiveBackground.
            if (!c.isEnabled()) {
                newBackground = UIManager.getColor(prefix + ".disabledBackground");
            }
            if (newBackground == null && !c.isEditable()) {
                newBackground = UIManager.getColor(prefix + ".inactiveBackground");
            }
            if (newBackground == null) {
                // Invalid colours need the new value TRUE, invalidEntry TRUE and
                // requiredButMissing exactly FALSE; with requiredButMissing unset the normal
                // colours apply. Only these two branches set a foreground.
                if (Boolean.TRUE.equals(evt.getNewValue()) && Boolean.TRUE.equals(c.getClientProperty("invalidEntry")) && Boolean.FALSE.equals(c.getClientProperty("requiredButMissing"))) {
                    newBackground = UIManager.getColor(prefix + ".invalidBackground");
                    newForeground = UIManager.getColor(prefix + ".invalidForeground");
                }
                else {
                    newBackground = UIManager.getColor(prefix + ".background");
                    newForeground = UIManager.getColor(prefix + ".foreground");
                }
            }
                
            // Identity comparison skips setBackground when UIManager returns the Color object
            // already in place.
            if (newBackground != null && newBackground != background) {
                c.setBackground(newBackground);
            }
            // The foreground is replaced only if it is itself a UIResource.
            if (newForeground != null && c.getForeground() instanceof UIResource && newForeground != c.getForeground()) {
                c.setForeground(newForeground);
            }
        }
    }


    @Override
    protected void paintBackground(final Graphics g) {
        final JTextComponent comp = getComponent();
        // The field's own background is used only while enabled, editable and not read-only.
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
