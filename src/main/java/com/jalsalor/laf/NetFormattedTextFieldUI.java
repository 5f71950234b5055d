package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

/**
 * The Net look and feel for formatted text fields.
 * 
 */
public class NetFormattedTextFieldUI extends BasicFormattedTextFieldUI {

    /** The handler installed on the text component. */
    protected NetTextComponentHandler myHandler;

    /**
     * Creates the UI for the given component.
     * 
     * @param comp the component to create the new ComponentUI for.
     * @return the ComponentUI object.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetFormattedTextFieldUI();
    }

    /**
     * Installs the UI defaults.
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
        // A value the caller set explicitly is kept; only an unset value is filled from the UI
        // defaults.
        if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null) {
            getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
        }
    }

    /**
     * Installs the listeners for this text component.
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        // The handler is created here and uninstalled in uninstallListeners, so the two must stay
        // paired.
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        ReadOnlyHandler.getInstance().installTo(getComponent());
    }

    /**
     * Installs the keyboard handler onto the text component.
     */
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }

    /**
     * Creates the keymap to be used with the UI.
     * 
     * @return the keymap.
     */
    @Override
    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();
        // Read-only state is checked only when the keymap is created; toggling it later does not
        // swap the keymap here.
        if (ComponentUtils.isReadOnly(getComponent())) {
            keyMap = new ReadOnlyKeymap(keyMap);
        }
        return keyMap;
    }

    /**
     * Uninstalls the listeners for this text component.
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myHandler.uninstallFrom(getComponent());
        ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
    }

    /**
     * Creates a view for the passed in Element. This creates an instance of <code>NetFieldView</code>
     * unless the document is flagged as i18n.
     * 
     * @param elem a generic element.
     * @return the view object for the given element.
     */
    @Override
    public View create(Element elem) {
        Document doc = elem.getDocument();
        Object i18nFlag = doc.getProperty("i18n");
        // Documents flagged i18n get the standard view, because NetFieldView is used only for
        // plain documents.
        if (Boolean.TRUE.equals(i18nFlag)) {
            return super.create(elem);
        }
        return new NetFieldView(elem);
    }

    /**
     * Creates the caret for the formatted text field.
     * 
     * @return the caret for the formatted text field.
     */
    @Override
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }

    // Make sure text component is antialiased.
    @Override
    protected void paintSafely(Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }

    @Override
    protected void paintBackground(Graphics g) {
        JTextComponent comp = getComponent();
        // Only an enabled, editable, non-read-only field paints its own background; all others use
        // the parent's color.
        if (comp.isEnabled() && comp.isEditable() && !ComponentUtils.isReadOnly(comp)) {
            g.setColor(comp.getBackground());
        } else {
            // non-editable fields use the parent's background
            g.setColor(NetUtils.getParentBackground(comp));
        }
        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
    }

}
