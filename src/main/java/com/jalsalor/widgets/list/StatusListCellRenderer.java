package com.jalsalor.widgets.list;

import com.jalsalor.widgets.validation.Validator;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * List cell renderer that shows each item with its validation status: items the list's
 * {@link Validator} rejects get the invalid entry colours of text fields. The validator is the
 * list model when it implements Validator, else the list's client property "OrangeTouch.validator".
 */
public class StatusListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Called first so that the selection and focus colours are in place before an invalid item
        // overrides them.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A model that is a Validator takes precedence over the client property.
        Object validator = list.getModel() instanceof Validator ? list.getModel()
                : list.getClientProperty("OrangeTouch.validator");
        // The instanceof check also covers a missing property, so items without a validator keep
        // their normal colours.
        if (validator instanceof Validator && !((Validator) validator).isValid(value)) {
            // A selected invalid item keeps the selection background, so only its text is marked.
            setForeground(UIManager.getColor("TextField.invalidForeground"));
            if (!isSelected) {
                setBackground(UIManager.getColor("TextField.invalidBackground"));
            }
        }
        // The same component is handed back for every cell, so each call must set all the colours
        // it relies on.
        return this;
    }

    /**
     * The renderer the look and feel installs, so it can tell it from one an application set.
     */
    public static class UIResource extends StatusListCellRenderer implements javax.swing.plaf.UIResource {
    }
}
