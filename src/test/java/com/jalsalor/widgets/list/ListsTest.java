/*
 * Tests two list features that depend on the installed look and feel. The first paints an empty
 * list before and after setting its empty-text client property and looks for the gray-6 theme
 * colour. The second checks that the status renderer is installed whenever the model, or a client
 * property, supplies a Validator, and that rejected items get the invalid background.
 */
package com.jalsalor.widgets.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.validation.Validator;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * List empty text and the status renderer for lists validated by a Validator.
 */
public class ListsTest {

    /**
     * Runs once before any test of the class, because the renderer choice and the colours read
     * from UIManager come from the installed look and feel.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** A list model that rejects the item "bad". */
    private static class CheckedModel extends DefaultListModel<String> implements Validator {
        /**
         * Rejects only the exact string "bad"; null and every other value pass.
         */
        public boolean isValid(Object value) {
            return !"bad".equals(value);
        }
    }

    @Test
    public void emptyListShowsItsEmptyText() throws Exception {
        LafTestSupport.onEdt(() -> {
            JList<String> list = new JList<String>();
            // Without the client property an empty 150 by 40 list paints no gray-6 pixel, so the
            // later match comes from the property alone.
            assertFalse(LafTestSupport.contains(LafTestSupport.paint(list, 150, 40), NetTheme.COLOR_GRAY_6));
            list.putClientProperty("OrangeTouch.emptyText", "Nothing here");
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(list, 150, 40), NetTheme.COLOR_GRAY_6));
        });
    }

    @Test
    public void validatorModelsGetTheStatusRenderer() throws Exception {
        LafTestSupport.onEdt(() -> {
            CheckedModel model = new CheckedModel();
            model.addElement("good");
            model.addElement("bad");
            JList<String> list = new JList<String>(model);
            // A model that implements Validator is enough to get the status renderer, installed as
            // a UIResource.
            assertTrue(list.getCellRenderer() instanceof StatusListCellRenderer.UIResource);
            Color invalid = UIManager.getColor("TextField.invalidBackground");
            // Index 1 holds "bad", so its cell takes the invalid background, while "good" keeps
            // the list's own background.
            assertEquals(invalid, list.getCellRenderer().getListCellRendererComponent(list, "bad", 1, false, false)
                    .getBackground());
            assertEquals(list.getBackground(), list.getCellRenderer()
                    .getListCellRendererComponent(list, "good", 0, false, false).getBackground());
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(list, 150, 40), invalid));

            // A plain model carries no Validator, so the status renderer is dropped, and the
            // validator client property alone brings it back.
            list.setModel(new DefaultListModel<String>());
            assertFalse(list.getCellRenderer() instanceof StatusListCellRenderer);
            list.putClientProperty("OrangeTouch.validator", (Validator) value -> false);
            assertTrue(list.getCellRenderer() instanceof StatusListCellRenderer);
        });
    }

}
