/*
 * Paints a table cell's selection using Table.* client properties on the rendered component. Cells
 * at the left or right end of the selection first fill a 4-pixel strip with the row background
 * color, then draw the gradient inset from that edge. The contour is drawn only for selected
 * cells. Its rounded rectangle is placed differently for end cells and middle cells.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Implementation class for table selection painter. The painted shape depends
 * on the <i>Table.*</i> client properties of the rendered component.
 * 
 *
 */
public  class TableSelectionBackgroundPainter extends SelectionBackgroundPainter {

	public TableSelectionBackgroundPainter(Color [] colors) {
		super(colors);
	}

	public void paintBackground(Graphics g, JComponent c) {
	    
		boolean isSelectionLeftEdge = ClientPropertyUtil.booleanValue(c, "Table.isLeftEnd");
        boolean isSelectionRightEdge = ClientPropertyUtil.booleanValue(c, "Table.isRightEnd");
        boolean isEditable = ClientPropertyUtil.booleanValue(c, "Table.isEditable");
        boolean isEvenRow = ClientPropertyUtil.booleanValue(c, "Table.isEvenRow");

		// Example with both ends set and width 100: the gradient starts at x 2 with width 99-1 =
		// 98.
		int x = isSelectionLeftEdge ? 2 : 0;
		int widthOffset = isSelectionRightEdge ? 1 : 0;
		int width = isSelectionRightEdge ?  c.getWidth() - 1 : c.getWidth();
        
        // Editable rows use one background. Uneditable rows alternate between two backgrounds by
        // the even-row flag.
        if(isEditable) {
            g.setColor(UIManager.getColor("Table.EditableRowBackground2")); 
        }
        else {
            g.setColor( (isEvenRow) ? UIManager.getColor("Table.UnEditableRowBackground1") : UIManager.getColor("Table.UnEditableRowBackground2"));
        }     
        
        // These strips cover the pixels that the inset or shortened gradient leaves unpainted at a
        // selection end.
        if (isSelectionLeftEdge) {
            g.fillRect(0, 0, 4, c.getHeight());
        }

        if (isSelectionRightEdge) {
            g.fillRect(c.getWidth() - 4, 0, 4, c.getHeight());
        }
        
        // Editable cells take their gradient colors from the UIManager entry, which is cast to a
        // Color array.
        Color[] colors = isEditable ? (Color [])UIManager.get("Table.editableCellSelectionBackground") : getColors();
        GradientUtils.drawDoubleGradient(c, g, colors, width - widthOffset, c.getHeight()-1, x, 0);
	}

	public void paintBorderContour(Graphics g, JComponent c, int x, int y)
	{
	    if(ClientPropertyUtil.booleanValue(c, "Table.isSelected")) {
	        boolean isSelectionLeftEdge = ClientPropertyUtil.booleanValue(c, "Table.isLeftEnd");
	        boolean isSelectionRightEdge = ClientPropertyUtil.booleanValue(c, "Table.isRightEnd");
	        Color borderContourColor = UIManager.getColor("MenuItem.selectionBorderColor");
	        
	        // A cell that is both ends gets the same rectangle as the plain selection painter.
	        if(isSelectionLeftEdge && isSelectionRightEdge) {
	            NetUtils.drawRoundedRect(g, borderContourColor, 1, 0, x - 3, y-1, 7);
	        }
	        else {
	            // Relative to that case, a left-end cell's rectangle reaches 20 pixels further
	            // right. A right-end cell's starts at -30. A middle cell extends past both sides.
	            if(isSelectionLeftEdge) {
		            NetUtils.drawRoundedRect(g, borderContourColor, 1, 0, x + 20 - 2, y-1, 7);
		        }
	            else if (isSelectionRightEdge){
	                NetUtils.drawRoundedRect(g, borderContourColor, -30, 0, x + 30 - 2, y-1, 7);
	            }
	            else {
	                NetUtils.drawRoundedRect(g, borderContourColor, -30, 0, x - 4 + 60, y-1, 7);
	            }
	        }
	    }
	}
	
	public static class UIResource extends TableSelectionBackgroundPainter implements javax.swing.plaf.UIResource {
		public UIResource(Color[] colors) {
			super(colors);
		}
	}

}
