/*
 * Renders tree cells with look-and-feel colours, a dashed focus outline and a rollover colour.
 * Each getTreeCellRendererComponent call records the tree, the focus flag and whether the row is
 * rolled over. paintComponent then uses that state to draw the outline and, on a rolled-over row,
 * to set a tooltip with the full text when the text is clipped. setToolTipText accepts text only
 * while the row is rolled over, so it depends on the state set by the last configure call.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.reflect.Field;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PDefaultTreeCellRenderer extends DefaultTreeCellRenderer
{
    protected boolean myRollovered = false;

    /**
     * Shared by all renderer instances as scratch space for text layout; both are reset or
     * overwritten before each use in setAutomaticTooltip.
     */
    private static Rectangle theIconRect = new Rectangle();
    private static Rectangle theViewRect = new Rectangle();
    
    private Rectangle myTextRect = new Rectangle();
    private boolean myHasFocus = false;
    private JTree myTree;
    
    public PDefaultTreeCellRenderer()
    {
        super();
        setOpaque(true);
        // The colour is fully transparent and is a ColorUIResource, so the UIResource check in
        // getTreeCellRendererComponent holds until a caller sets a plain Color.
        setBackgroundSelectionColor(new ColorUIResource(new Color(195, 215, 243, 0)));
        
        try
        {
            // Sets the superclass's private fillBackground field to false by reflection; if the
            // field is absent or inaccessible, the exception is swallowed and the default filling
            // stays.
            Field field = DefaultTreeCellRenderer.class.getDeclaredField("fillBackground");
            field.setAccessible(true);
            field.set(this, Boolean.valueOf(false));
        }
        catch (Exception e)
        {
            // Ignore; this will just be fragile
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, 
                                                  boolean leaf, int row, boolean hasFocus)                                        
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        setBorderSelectionColor(Color.WHITE);
        myTree = tree;
        myHasFocus = hasFocus;
        
        // Only a UIResource selection colour lets UIManager choose the background; a colour set by
        // a caller skips this block.
        if (getBackgroundSelectionColor() instanceof javax.swing.plaf.UIResource)
        {
            Color color = null;
    
            if (sel)
            {
                if (hasFocus)
                {
                    color = UIManager.getColor("Tree.selectionBackground");
                }
                else
                {
                    color = UIManager.getColor("Tree.selectedNonFocusBackground");
                }
            }
            else
            {
                color = UIManager.getColor("Tree.textBackground");
            }
    
            // DefaultTreeCellRenderer.setBackground drops ColorUIResources, so selection colours are
            // copied; other rows keep none and show the tree's background (a tree table's row colour).
            setBackground(sel && color instanceof ColorUIResource ? new Color(color.getRGB(), true) : color);
        }
        
        // A disabled tree never shows rollover, so it gets no rollover foreground and no automatic
        // tooltips.
        myRollovered = ComponentUtils.isRolloveredRow(tree, row) && tree.isEnabled();

        if (myRollovered)
        {
            setForeground(UIManager.getColor("Tree.rolloverForeground"));
        }
        
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setToolTipText(String text)
    {
        // A missing client property counts as enabled; only an explicit Boolean.FALSE turns
        // tooltips off.
        if (myRollovered && !Boolean.FALSE.equals(getClientProperty("OrangeTouch.automaticTooltipEnabled")))
        {
            super.setToolTipText(text);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        if (myRollovered)
        {
            setAutomaticTooltip();
        }

        if (myHasFocus)
        {
            // The outline is inset by one pixel: on a 100x20 cell it spans (1,1) with width 98 and
            // height 18.
            NetUtils.drawDash(g, 1, 1, getWidth() - 2, getHeight() - 2);
        }
    }
    
    private void setAutomaticTooltip()
    {
        if (myTree == null || Boolean.FALSE.equals(getClientProperty("OrangeTouch.automaticTooltipEnabled")))
        {
            return;
        }

        SwingUtilities.calculateInnerArea(this, theViewRect);
        theIconRect.setBounds(0, 0, 0, 0);
        myTextRect.setBounds(0, 0, 0, 0);
        SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), getText(), getIcon(), getVerticalAlignment(),
            getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), theViewRect, theIconRect,
            myTextRect, getIconTextGap());
        // The text bounds are converted into tree coordinates, so a row whose text runs past the
        // tree's visible rectangle gets its whole text as tooltip; otherwise the tooltip is
        // cleared.
        if (!myTree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, myTextRect, myTree)))
        {
            setToolTipText(getText());
        }
        else
        {
            setToolTipText(null);
        }
    }
    
    /**
     * Implementing UIResource marks an instance as installed by the look and feel, which Swing
     * replaces when the UI changes.
     */
    public static class UIResource extends PDefaultTreeCellRenderer implements javax.swing.plaf.UIResource
    {
    }
}
