package com.jalsalor.widgets.hyperlink;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * One shared instance serves every link, so it must keep no per-component state.
 */
public class HyperlinkUI extends NetButtonUI {

    /**
     * A convenience method to create a UI resource.
     * @param c Component
     */
    public static ComponentUI createUI(final JComponent c) {
        // The component is ignored and the shared instance is returned for every link.
        return linkUI;
    }

   
    /**
     * Draws the passed string with a line underneath.
     * @param g Graphics
     * @param c Component
     * @param textRect Rectangle
     * @param text String
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        super.paintText(g, c, textRect, text);

        // The underline shows only while hovered, armed or pressed. It sits 2 px above the bottom
        // of the text rectangle.
        if (model.isArmed() || model.isPressed() || model.isRollover()) {

            g.drawLine(
                textRect.x,
                textRect.y + textRect.height-2,
                textRect.x + textRect.width,
                textRect.y + textRect.height-2);
        }
    }

    /**
     * Paints no rollover highlight; rollover is painted around the icon.
     * 
     * @param b AbstractButton
     * @param g Graphics
     */
    protected void paintRolloverHighlight(AbstractButton b, Graphics g) {
    }
    
    /**
     * Paints 3d border over the icon.
     * @param g Graphics
     * @param c JComponent
     * @param iconRect Rectangle
     */
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {

        Color bgColor = c.getBackground();
        JButton btn = (JButton) c;
        ButtonModel model = btn.getModel();

        //Paint default background for the button
        if(bgColor instanceof UIResource){

            if(model.isRollover()){

                g.setColor(bgColor);
                g.fillRect(0,0, btn.getWidth() - 1, btn.getHeight() - 1);
                
                // Example: a 16x16 icon gives a 19x19 rounded rect at (1,1) and an 18x18 gradient
                // at (1,1).
                NetUtils.drawRoundedRect(g, NetTheme.COLOR_GRAY_10, 1, 1, iconRect.width + 3, iconRect.height + 3, 5);

                GradientUtils.drawDoubleGradient(c, g, myRolloverGradientKey, 1,1, iconRect.width + 2, iconRect.height + 2);

            } else if(model.isPressed()){

                GradientUtils.drawDoubleGradient(c, g, myPressedGradientKey, 1,1, iconRect.width + 2, iconRect.height + 2);
            }
        }

        //Paint the icon
        super.paintIcon(g, c, iconRect);

        if (model.isRollover()) {

            // This outline is drawn after the icon so it lies on top, offset one pixel outward
            // from the inner rect.
            NetUtils.drawRoundedRect (g, UIManager.getColor("Button.rolloverColor"), 0, 0, iconRect.width + 3, iconRect.height + 3, 5);

            if(btn.hasFocus() && btn.isFocusPainted()){

                // The dashed focus mark is 2 px inside the component edges and appears only while
                // hovered.
                NetUtils.drawDash(g, 2, 2, btn.getWidth()-4, btn.getHeight()-4);
            }
        }
    }

    protected void paintFocus(final Graphics g, final AbstractButton b,
        final Rectangle viewRect, final Rectangle textRect,
        final Rectangle iconRect) {

        final ButtonModel model = b.getModel();

        //Paint nothing if the button is disabled
        if (!model.isEnabled()) {
            return;
        }

        NetUtils.drawFocus(g, 0, 0, b.getWidth(), b.getHeight());
    }

    /**
     * Zero keeps the text from shifting while the link is pressed.
     */
    protected int getTextShiftOffset() {
        return 0;
    }

    //--------------------------------------------------------------------------
    // Private fields
    //==========================================================================

    private static final HyperlinkUI linkUI = new HyperlinkUI();

}
