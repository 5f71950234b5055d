/*
 * Renders a table cell whose right end shows a painted snapshot of a live component, by default
 * with the component's buttons. Each render call attaches a CellRendererPane to the rendering
 * table, sizes the image source to the cell, and reads the width of its JButton children. It then
 * paints the source at that width and the cell height into a cached image and pads this renderer's
 * right border by the same width. paintComponent draws the image into that padded strip, so it
 * must follow a render call. With the button image switched off, the cell instead gets the table's
 * icon renderer border and no snapshot.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class ButtonImageRenderer extends PTableCellRenderer {
    /**
     * Hosts the image source only while it is painted; it is moved onto whichever table is
     * rendering.
     */
    CellRendererPane pane;
    /**
     * Snapshot from the last render; null after a render that found a button width of 0.
     */
    protected Image myImage;
    protected JComponent myImageSource;
    protected boolean myUseButtonImage;

    public ButtonImageRenderer(JComponent imageSource) {
        pane = new CellRendererPane();
        myUseButtonImage = true;
        myImageSource = imageSource;
        // This is the client property Swing combo box UIs read to style a combo box used inside a
        // table cell.
        myImageSource.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }

    public boolean useButtonImage() {
        return myUseButtonImage;
    }

    public void setUseButtonImage(boolean useButtonImage) {
        myUseButtonImage = useButtonImage;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        myImageSource.setEnabled(enabled);
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // without the button image the cell is rendered as a plain cell
        if (!useButtonImage()) {
            setBorder(new CompoundBorder(getBorder(), UIManager.getBorder("Table.iconRendererBorder")));
            return this;
        }

        // A renderer can serve several tables, so the pane is detached from any other table before
        // joining this one.
        if (pane.getParent() == null) {
            table.add(pane);
        } else if (pane.getParent() != table) {
            pane.getParent().remove(pane);
            table.add(pane);
        }

        myImageSource.setEnabled(isEnabled());
        
        // false leaves out intercell spacing, so the source gets exactly the cell's drawable area.
        Rectangle cellRect = table.getCellRect(row, column, false);
        pane.add(myImageSource);
        myImageSource.setBounds(cellRect);
        myImageSource.doLayout();
        
        // Starts at 1, so a source with no JButton yields a 1-pixel image; with several buttons
        // the last one's width wins.
        int imageWidth = 1;
        for (int idx = 0; idx < myImageSource.getComponentCount(); idx++) {
            Component c = myImageSource.getComponent(idx);
            if (c instanceof JButton) {
                JButton btn = (JButton) c;
                Rectangle bounds = btn.getBounds();
                bounds.translate(cellRect.x, cellRect.y);
                // The point is in table coordinates, hence the translation above: a button at x=80
                // in a cell at x=200 is tested at x=280.
                Point rolloveredCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
                if (rolloveredCell != null) {
                    boolean contains = bounds.contains(rolloveredCell) && table.isCellEditable(row, column);
                    btn.getModel().setRollover(contains);
                }
                imageWidth = btn.getWidth();
                
                Color selectionColor = table.getSelectionBackground();    
                
                // A disabled renderer repaints the button background to blend with the selection
                // or with the uneditable row colour.
                if (!isEnabled()) {
                    btn.setBackground(isSelected ? selectionColor : UIManager.getColor("Table.UnEditableRowBackground1"));
                }
            }
        }

        // A button that has width 0 drops the snapshot, and paintComponent then draws nothing.
        if (imageWidth == 0) {
            myImage = null;
            return this;
        }

        // The cached image is reused only while both its width and height still match.
        if (myImage == null || (myImage.getWidth(null) != imageWidth || myImage.getHeight(null) != cellRect.height)) {
            myImage = ImageUtils.createEmptyImage(imageWidth, cellRect.height);
        }

        Graphics2D gImage = (Graphics2D) myImage.getGraphics().create();
        pane.paintComponent(gImage, myImageSource, null, 0, 0, imageWidth, cellRect.height, true);
        gImage.dispose();
        // Detaches the source so the pane is empty until the next render.
        pane.removeAll();
        // The empty right inset keeps the cell text out of the strip where paintComponent draws
        // the image.
        setBorder(new CompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, imageWidth)));
        return this;
    }

    /**
     * Draws the image of the last render call, if it made one.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (useButtonImage() && myImage != null) {
            // Right-aligned: a 100-pixel cell with a 20-pixel image draws it at x=80.
            g.drawImage(myImage, getWidth() - myImage.getWidth(null), 0, null);
        }
    }
}
