/*
 * Paints radio buttons for this look and feel and keeps read-only buttons from being toggled. One
 * shared instance serves every button, so per-button state is read from the button on each call,
 * and paint is synchronized. update fills the background, either through a BackgroundPainter
 * carried as the background color or with a plain fill, then calls paint. paint lays out icon and
 * text with SwingUtilities.layoutCompoundLabel and hands the resulting rectangles to paintIcon and
 * paintText, which in turn calls paintFocus. Listener and keyboard installation depend on
 * ComponentUtils.isReadOnly, and ReadOnlyHandler is installed and removed alongside the listeners.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

public class NetRadioButtonUI extends MetalRadioButtonUI {

	/**
	 * Stateless singleton returned for every button, which is why paint synchronizes on it.
	 */
	private static final NetRadioButtonUI theRadioButtonUI = new NetRadioButtonUI();  

	public static ComponentUI createUI( JComponent c ) {
		return theRadioButtonUI;
	}

	public void installDefaults(AbstractButton button) {
		super.installDefaults(button);
		button.setRolloverEnabled(true);
		button.setIconTextGap(
				UIManager.getInt(getPropertyPrefix() + "textIconGap"));
	}


	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			// A background that implements BackgroundPainter paints itself and its contour; any
			// other color is drawn as a solid rectangle over the whole component.
			if (c.getBackground() instanceof BackgroundPainter) {
				BackgroundPainter gc = (BackgroundPainter)c.getBackground();
				gc.paintBackground(g, c);
				gc.paintBorderContour(g, c, c.getWidth(), c.getHeight());
			}
			else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}
		paint(g, c);
	}

	protected void installListeners(AbstractButton button) {
		BasicButtonListener listener = createButtonListener(button);
		if (listener != null) {
			// Read-only buttons get no mouse or focus listeners, so these listeners cannot toggle
			// or focus them. They still repaint on model and property changes. The motion listener
			// is always added, since uninstallListeners finds the listener through it.
			button.addMouseMotionListener(listener);
			if (!ComponentUtils.isReadOnly(button)) {
				button.addMouseListener(listener);
				button.addFocusListener(listener);
			}
			button.addPropertyChangeListener(listener);
			button.addChangeListener(listener);
		}
		// Installed for every button, read-only or not, and removed again in uninstallListeners.
		ReadOnlyHandler.getInstance().installTo(button);
	}

	protected void uninstallListeners(AbstractButton button) {
		super.uninstallListeners(button);
		ReadOnlyHandler.getInstance().uninstallFrom(button);
	}

	protected void installKeyboardActions(AbstractButton button) {
		// Read-only buttons get no key bindings either, so Space cannot toggle them.
		if (!ComponentUtils.isReadOnly(button)) {
			super.installKeyboardActions(button);
		}
	}

	public synchronized void paint(Graphics g, JComponent c) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		
        AbstractButton b = (AbstractButton) c;
        Dimension      size = c.getSize();

        Font b_font = c.getFont();
        g.setFont(b_font);
        FontMetrics    fm = g.getFontMetrics();
        
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        Insets i = c.getInsets();
        viewRect.x += i.left;
        viewRect.y += i.top;
        // The view rectangle is shrunk by both insets, for example a 100x20 button with insets top
        // 2, left 3, bottom 2, right 3 gives x=3, y=2, width 100-(3+3)=94, height 20-(2+2)=16.
        viewRect.width -= (viewRect.x + i.right);
        viewRect.height -= (viewRect.y + i.bottom);

        Icon altIcon = b.getIcon();

        String text = SwingUtilities.layoutCompoundLabel(
        	c, fm, b.getText(), 
            altIcon != null ? altIcon : getDefaultIcon(),
            b.getVerticalAlignment(), b.getHorizontalAlignment(),
            b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
            viewRect, iconRect, textRect, b.getIconTextGap());

        // Inside a table cell the icon is drawn one pixel higher than the computed layout.
        if(b.getParent() instanceof JTable) {
    		iconRect.y--;
        }
        
        paintIcon(g, b, iconRect);
        paintText(g, b, text, textRect, fm, iconRect);
	}

	protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {

		ButtonModel model = b.getModel();
        Icon        altIcon = b.getIcon();
        // State precedence is disabled, then pressed and armed, then selected with or without
        // rollover, then rollover alone; whenever the chosen state icon is null, the plain icon is
        // used.
        if (altIcon != null) {
            if (!model.isEnabled()) {
                if (model.isSelected()) {
                    altIcon = b.getDisabledSelectedIcon();
                } else {
                    altIcon = b.getDisabledIcon();
                }
            } else if (model.isPressed() && model.isArmed()) {
                altIcon = b.getPressedIcon();
                if (altIcon == null) {
                    // Use selected icon
                    altIcon = b.getSelectedIcon();
                }
            } else if (model.isSelected()) {
                if (b.isRolloverEnabled() && model.isRollover()) {
                    altIcon = b.getRolloverSelectedIcon();
                    if (altIcon == null) {
                        altIcon = b.getSelectedIcon();
                    }
                } else {
                    altIcon = b.getSelectedIcon();
                }
            } else if (b.isRolloverEnabled() && model.isRollover()) {
                altIcon = b.getRolloverIcon();
            }

            if (altIcon == null) {
                altIcon = b.getIcon();
            }
            
            altIcon.paintIcon(b, g, iconRect.x, iconRect.y);
        } else {
        	// Without a custom icon, the look and feel's default radio icon is painted in the same
        	// rectangle for every state.
        	getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
        }
        
	}

	protected void paintText(Graphics g, AbstractButton b, String text,
			Rectangle textRect, FontMetrics fm, Rectangle iconRect) {
        if (text != null) {
            View v = (View) b.getClientProperty("html");
            // HTML text is rendered by the stored View into textRect, and no focus mark is drawn
            // for it.
            if (v != null) {
                v.paint(g, textRect);
            } else {
            	// A disabled button passes -1, so no mnemonic character is underlined; the
            	// baseline is the top of textRect plus the font ascent.
            	int mi = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1; 
                if (b.getModel().isEnabled()) {
                    g.setColor(b.getForeground());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(
                    	g, text, mi, textRect.x, textRect.y + fm.getAscent());
                } else {
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(
                    	g, text, mi, textRect.x, textRect.y + fm.getAscent());
                }
                if (b.hasFocus() && b.isFocusPainted()) {
                    paintFocus(g, b, textRect, iconRect);
                }
            }
        }
	}
	
	private void paintFocus(Graphics g, AbstractButton b,
			Rectangle textRect, Rectangle iconRect) {
    	if (textRect.width > 0 && textRect.height > 0) {
	    	// The focus box extends 3 pixels left of the text and 2 pixels right of it, and 1
	    	// pixel below. It is then clipped to the button's own area at the origin, so the
	    	// dashes never run outside the component.
	    	Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y,
				textRect.width + 5, textRect.height + 1);
			Rectangle bounds = b.getBounds();
			bounds.y = 0;
			bounds.x = 0;
			focusRect = focusRect.intersection(bounds);
    		NetUtils.drawDash(g, focusRect.x, focusRect.y, focusRect.width, focusRect.height);
    	}
    	else {
    		// With no visible text, the dashes surround the icon one pixel outside it on every
    		// side.
    		NetUtils.drawDash(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    	}
	}
	
}
