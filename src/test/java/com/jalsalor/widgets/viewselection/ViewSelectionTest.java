/*
 * Tests ViewSelectionList with two items, each wrapping a label as its view. Selecting index 1
 * must fire one SELECTION_CHANGED event, add only that item's label to the component tree and show
 * its title in a direct child label. A paint at 600x400 then lays the list out and checks the room
 * its view panel gets.
 */
package com.jalsalor.widgets.viewselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Choosing an item of a ViewSelectionList shows its view and title.
 */
public class ViewSelectionTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Builds an item whose view and title are fixed; toString returns the title as well.
     */
    private static ViewItem item(final String title, final Component view) {
        return new ViewItem() {
            public Component getViewComponent() {
                return view;
            }

            public String getViewTitle() {
                return title;
            }

            public String toString() {
                return title;
            }
        };
    }

    @Test
    public void choosingAnItemShowsItsViewAndTitleInAGrowingViewPanel() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                JLabel general = new JLabel("general settings");
                JLabel network = new JLabel("network settings");
                DefaultListModel<ViewItem> model = new DefaultListModel<ViewItem>();
                model.addElement(item("General", general));
                model.addElement(item("Network", network));
                ViewSelectionList list = new ViewSelectionList("Pages", "", model, null);
                final List<Object> changes = new ArrayList<Object>();
                // Records the new value of every selection-changed event, so the count shows how
                // many were fired.
                list.addPropertyChangeListener(ViewSelectionBase.SELECTION_CHANGED, evt -> changes.add(evt.getNewValue()));

                list.setSelectedIndex(1);
                assertEquals(1, changes.size());
                // A view is shown when it has a parent: Network's label has one and General's has
                // none.
                assertTrue(network.getParent() != null && general.getParent() == null);
                boolean titleShown = false;
                // Looks only at direct children of the list for a label reading "Network".
                for (Component c : list.getComponents()) {
                    titleShown |= c instanceof JLabel && "Network".equals(((JLabel) c).getText());
                }
                assertTrue(titleShown);

                // The view panel takes the room a larger selection panel gets.
                LafTestSupport.paint(list, 600, 400);
                assertTrue(network.getParent().getWidth() > 300 && network.getParent().getHeight() > 250);
            }
        });
    }
}
