package com.jalsalor.widgets.table;

import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Panel used to contain a table scroll pane together with a toggle button
 * that shows or hides the table's information row.  The information row
 * data and its visibility are stored as client properties of the table.
 */
public class PTablePanel extends PPanel implements ItemListener {
    private JTable myTable;
    private JScrollPane myScrollPane;
    private JToggleButton myInfoButton;
    private int myInfoRowHeight = -1;
    
    /**
     * Basic constructor.
     * @param tableScroll
     *              JScrollPane with JTable in its viewport, required for info
     *              row.
     * @param infoRow
     *              Information row data for the table.
     */
    public PTablePanel(JScrollPane tableScroll, Object[] infoRow) {
        setLayout(new InfoRowLayout());
        // The scroll pane's viewport must already hold a JTable; otherwise this cast throws
        // ClassCastException.
        myTable = (JTable) tableScroll.getViewport().getView();
        // The info row is stored on the table as a client property, so the table's renderer side
        // can read it without a reference to this panel.
        setInfoRow(infoRow);
        
        // Add the table scroll pane and the toggle button for the information row.
        myScrollPane = (JScrollPane) add(tableScroll);
        // The toggle starts deselected, so the info row begins hidden until the button is pressed.
        myInfoButton = (JToggleButton) add(new PInfoButton());
        myInfoButton.setName("PTablePanel.InfoButton");
    }
    
    /**
     * Gets the information row data for this table.
     */
    public Object[] getInfoRow() {
        return (Object[]) myTable.getClientProperty("infoRow");
    }
    
    /**
     * Sets the information row data for this table.
     */
    public void setInfoRow(Object[] infoRow) {
        myTable.putClientProperty("infoRow", infoRow);
    }

    // ---------------------------------------------------------------------//
    //                           Event Handling                             //
    // ---------------------------------------------------------------------//    
    /**
     * {@inheritDoc}
     */
    public void itemStateChanged(ItemEvent evt) {
        // Display information row on selection, hide on deselection.
        myTable.putClientProperty("infoRowVisible", evt.getStateChange() == ItemEvent.SELECTED);
    }
    
    // ---------------------------------------------------------------------//
    //                                Inner Classes                         //
    // ---------------------------------------------------------------------//
    /**
     * Toggle button used to display and hide information row information
     * at the top of the table.
     */
    private class PInfoButton extends JToggleButton {
        public PInfoButton() {
            setIcon(WidgetResources.getImageIcon("InfoRow.Icon.Hidden"));
            setSelectedIcon(WidgetResources.getImageIcon("InfoRow.Icon.Normal"));
            addItemListener(PTablePanel.this);
            setMargin(new Insets(0,0,0,0));
            setFocusable(false);
        }
        
        @Override
        protected void paintBorder(Graphics g) {
            super.paintBorder(g);
            
            // Draw right edge of border.
            g.setColor(UIManager.getColor("Scrollbar.NormalBorder"));
            // The right edge is drawn separately so the button joins visually with the adjacent
            // scroll pane border.
            g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
        }
    }
    
    /**
     * Layout placing the info button beside the table header and the scroll
     * pane next to it.
     */
    private class InfoRowLayout implements LayoutManager {
        /**
         * {@inheritDoc}
         */
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            Dimension size = parent.getSize();
            
            // The header height is 0 or 1 before the table is first laid out, so it is re-read
            // until a real height appears, then kept.
            if (myInfoRowHeight <= 1) {
                myInfoRowHeight = myTable.getTableHeader().getHeight();
            }
            
            // LTR
            if (getComponentOrientation().isLeftToRight()) {
                // Set button locations.
                int headerYPos = myTable.getTableHeader().getY();
                // The button is aligned to the header's y so it sits beside the column header row.
                myInfoButton.setLocation(insets.left, headerYPos);
                myInfoButton.setSize(myInfoButton.getPreferredSize().width, myInfoRowHeight);
                
                // Set all scroll pane locations.
                myScrollPane.setLocation(myInfoButton.getX() + myInfoButton.getWidth(), insets.top);
                // The scroll pane takes all remaining width; the parent insets on the right and
                // bottom are not subtracted.
                myScrollPane.setSize(size.width - myInfoButton.getWidth(), size.height);
            }
            // RTL
            else {
                // Set button locations.
                int headerYPos = myTable.getTableHeader().getY();
                // In right-to-left orientation the button moves to the right edge and the scroll
                // pane starts at the left inset.
                myInfoButton.setLocation(size.width - insets.right - myInfoButton.getPreferredSize().width,
                                         headerYPos);
                myInfoButton.setSize(myInfoButton.getPreferredSize().width, myInfoRowHeight);
                
                // Set all scroll pane locations.
                myScrollPane.setLocation(insets.left, insets.top);
                myScrollPane.setSize(size.width - myInfoButton.getWidth(), size.height);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }
        
        /**
         * {@inheritDoc}
         * <br>
         * This returns the preferred size of the scroll pane widened by the
         * preferred width of the info button.
         */
        public Dimension preferredLayoutSize(Container parent) {
            // Preferred width is the scroll pane plus the button; height follows the scroll pane
            // alone since the button sits within the header band.
            return new Dimension(myScrollPane.getPreferredSize().width + myInfoButton.getPreferredSize().width, 
                                 myScrollPane.getPreferredSize().height);
        }
        
        
        /**
         * {@inheritDoc}
         */
        public void removeLayoutComponent(Component comp) {
        }
        
        /**
         * {@inheritDoc}
         */
        public void addLayoutComponent(String name, Component comp) {
        }
    }
}
