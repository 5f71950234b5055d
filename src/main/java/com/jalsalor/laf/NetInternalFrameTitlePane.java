/*
 * Replaces the standard internal-frame title bar with a gradient background, a custom border and a
 * compact layout. The layout hides the menu bar and places the close, maximize and iconify buttons
 * from the trailing edge inward, and paintComponent uses those button positions to work out how
 * much width the title text may use. The border, background and text colour switch on whether the
 * frame is selected, and the border and button offsets also change when the frame is iconified.
 * The buttons are stripped of borders and filled content areas, and their pressed icons are set to
 * match the frame's state.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Overrided BasicInternalFrameTitlePane to provide NET window style.
 *
 */
public class NetInternalFrameTitlePane extends BasicInternalFrameTitlePane {

    public NetInternalFrameTitlePane(JInternalFrame frame) {
        super(frame);
        // The border insets feed into TitlePaneLayout's height calculation.
        setBorder(new TitlePaneBorder());
    }

    @Override
    protected LayoutManager createLayout() {
        return new TitlePaneLayout(super.createLayout());
    }

    @Override
    protected void paintTitleBackground(Graphics g) {
    	// Selected and inactive frames use different gradients. The gradient starts one pixel down
    	// and is two pixels shorter than the pane, leaving room for the border lines.
    	String gradient = frame.isSelected() ? "InternalFrame.gradient" : "InternalFrame.inactiveGradient";
        GradientUtils.drawVerticalGradient(this, g, gradient, 0, 1, getWidth(), getHeight()-2);
    }

    public JInternalFrame getFrame() {
    	return frame;
    }

    @Override
    public void paintComponent(Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        paintTitleBackground(g);

        if (frame.getTitle() != null) {
            boolean isSelected = frame.isSelected();

            Font f = g.getFont();
            g.setFont(getFont());
            if (isSelected)
                g.setColor(selectedTextColor);
            else
                g.setColor(notSelectedTextColor);

            // Center text vertically.
            FontMetrics fm = frame.getFontMetrics(getFont());
            // Centres the text box vertically; for example height 20, ascent 12, leading 0 and
            // descent 3 give (20 + 12 - 0 - 3) / 2 = 14.
            int baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;
            Rectangle r = new Rectangle( 0, 0, 0, 0 );

            // In left-to-right layout the iconify button is the leftmost one when present, then
            // maximize, then close. r therefore marks where the title text must stop, and it stays
            // at x 0 when no button is shown.
            if (frame.isIconifiable())
                r = iconButton.getBounds();
            else if (frame.isMaximizable())
                r = maxButton.getBounds();
            else if (frame.isClosable())
                r = closeButton.getBounds();

            String title  = frame.getTitle();
			int titleX = 0;

			if (ComponentUtils.isLeftToRight(frame)) {
				// With no buttons the text may run up to the frame's right inset.
				if (r.x == 0)
					r.x = frame.getWidth() - frame.getInsets().right;

				// The layout parks the menu bar at x -1 with width 0, so this gives titleX 6. With
				// the leftmost button at x 150, titleW is 150 - 6 - 3 = 141, and the inherited
				// getTitle shortens the text to fit that width.
				titleX = menuBar.getX() + menuBar.getWidth() + 7;
				int titleW =  r.x - titleX - 3;
				title = getTitle(frame.getTitle(), fm, titleW);
			} 
			else
				titleX = getWidth() - 6 - fm.stringWidth(title);

            g.drawString( title, titleX, baseline);
            g.setFont(f);
        }
    }

    @Override
	protected void setButtonIcons() {
		// The base class picks the normal icons; the pressed icons are then chosen to match them.
		// An iconified frame's iconify button and a maximized frame's maximize button both show
		// the minimize icon.
		super.setButtonIcons();

		if (frame.isIcon())
			iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.minimizeIcon"));
		else 
			iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));

		if (frame.isMaximum())
			maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.minimizeIcon"));
		else
			maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.maximizeIcon"));
	}

	@Override
	protected void addSystemMenuItems( JMenu systemMenu) {
		// Do not create system menu items
	}

    @Override
    protected void createButtons() {
        // The base class must create the buttons first, because the fields set below are only
        // filled in by super.createButtons.
        super.createButtons();

        // Buttons without a border or filled content area
        maxButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.maximizeIcon"));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon("InternalFrame.closeIcon"));
        closeButton.setContentAreaFilled(false);

        Border emptyBorder = BorderFactory.createEmptyBorder();
        closeButton.setBorder(emptyBorder);
        maxButton.setBorder(emptyBorder);
        iconButton.setBorder(emptyBorder);
    }

    private class TitlePaneBorder extends AbstractBorder implements UIResource {
        @Override
		public Insets getBorderInsets( Component c, Insets insets )  {
			insets.right = insets.left = insets.bottom = insets.top = 1;
			if (frame.isIcon()) {
				insets.bottom = 2;
			}
            return insets;
        }
        @Override
		public Insets getBorderInsets( Component c ) {
            return getBorderInsets(c, new Insets( 0,0,0,0 ));
        }
        @Override
		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
        	// The active colour is used only when the frame is both selected and enabled;
        	// otherwise the grey is used.
        	final Color color = (frame.isSelected() && frame.isEnabled()) ? NetTheme.COLOR_BLUE_5 : NetTheme.COLOR_GRAY_6;

        	// Translating lets all the drawing below use 0-based coordinates; the matching
        	// translate at the end restores the Graphics origin for later painting.
        	g.translate(x, y);
            NetBorderFactory.getBasicNetBorder(color).paintBorder(c, g, 0, 0, width, height);

            Color oldColor = g.getColor();
            g.setColor(color);

            // Normal frames get a bottom line on the last row with the corner pixels in the border
            // colour. Iconified frames draw the line one row higher, inside their extra bottom
            // inset.
            if (!frame.isIcon()) {
	    		// draw the edges between the two borders too!!!
	    		g.drawLine(0, height-1, 0, height-1);
	    		g.drawLine(width-1, height-1, width-1, height-1);

	    		g.setColor(UIManager.getColor("InternalFrame.bottomBorder"));
	            g.drawLine(1, height-1, width-2, height-1);
	        }
            else {
            	g.setColor(UIManager.getColor("InternalFrame.bottomBorder"));
            	g.drawLine(1, height-2, width-2, height-2);
            }

            g.setColor(oldColor);

            g.translate(-x, -y);
        }
    }

    /**
     * Passes component registration and minimum width to the base layout, but computes its own
     * height and button positions.
     */
    private class TitlePaneLayout implements LayoutManager {

    	LayoutManager myDelegate;
    	
    	public TitlePaneLayout(LayoutManager delegate) {
    		myDelegate = delegate;
    	}
    	
        public void addLayoutComponent(String name, Component comp) {
            myDelegate.addLayoutComponent(name, comp);
        }
        public void removeLayoutComponent(Component comp) {
        	myDelegate.removeLayoutComponent(comp);
        }
        public Dimension preferredLayoutSize(Container parent) {
            // Preferred size is the same as the minimum, so the title bar never asks for more than
            // the compact height.
            return minimumLayoutSize(parent);
        }
        public Dimension minimumLayoutSize(Container parent) {
            Dimension dim = myDelegate.minimumLayoutSize(parent);
            Icon icon = frame.getFrameIcon();
            FontMetrics fm = frame.getFontMetrics(getFont());
            int fontHeight = fm.getHeight();
            int iconHeight = 0;
            if (icon != null)
                iconHeight = Math.min(icon.getIconHeight(), 13);

            dim.height = Math.max(fontHeight, iconHeight);

            // Take into account the border insets if any.
            if (getBorder() != null) {
                Insets insets = getBorder().getBorderInsets(parent);
                dim.height += insets.top + insets.bottom;
                dim.width += insets.left + insets.right;
            }
            return dim;
        }

        public void layoutContainer(Container parent) {
            boolean leftToRight = ComponentUtils.isLeftToRight( frame );

            int w = getWidth();
            int h = getHeight();
            // Every button is sized from the close button's icon, so the close button must have an
            // icon even when the frame is not closable.
            int buttonH = closeButton.getIcon().getIconHeight();
            int buttonW = closeButton.getIcon().getIconWidth();

            // A zero-size menu bar off the edge hides the system menu; paintComponent relies on
            // its position and width when placing the title.
            menuBar.setBounds(-1, -1, 0, 0);

            // assumes all buttons have the same dimensions

            int x = leftToRight ? w - buttonW - 3 : 3;
            // Buttons are centred and then moved down one pixel, or left centred when iconified.
            // For example height 20 and button height 14 give (6 / 2) + 1 = 4.
            int buttonY = ((h - buttonH) / 2) + 1;
            if (frame.isIcon())
            	buttonY--;

            // Buttons are placed 2 pixels apart from the trailing edge inward. For example width
            // 200 and button width 14 put close at 183, maximize at 167 and iconify at 151; a
            // hidden button leaves no gap.
            if (frame.isClosable()) {
                closeButton.setBounds( x, buttonY, buttonW, buttonH );
                x += leftToRight ? -(buttonW + 2) : buttonW + 2;
            }

            if (frame.isMaximizable()) {
                maxButton.setBounds( x, buttonY, buttonW, buttonH );
                x += leftToRight ? -(buttonW + 2) : buttonW + 2;
            }

            if (frame.isIconifiable()) {
                iconButton.setBounds( x, buttonY, buttonW, buttonH );
            }
        }
    }
}
