/*
 * Paints Swing menus with a white leading stripe behind submenu items, a gradient selection
 * background and a rounded selection border, and keeps menu icons wrapped so they are drawn at the
 * component's leading inset. installDefaults wraps the icons present at install, and the
 * delegate's own property-change listener wraps any icon set later. A shared mouse handler sets
 * rollover and armed state on top-level menus only, and paintBackground reads that state to choose
 * the gradient. Background and text painting both depend on STRIPE_WIDTH, so left-to-right submenu
 * text starts past the stripe. theMenuOffset is fixed once, at class load, from the Java version
 * check.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

public class NetMenuUI
    extends BasicMenuUI
    implements PropertyChangeListener
{

    /**
     * One instance serves every menu; it has no fields and acts only on the event's source
     * component.
     */
    protected static final MouseListener theMouseRolloverHandler = new MouseRolloverHandler();

    /**
     * Width in pixels of the white stripe along the leading edge of submenu items; paintText
     * places left-to-right submenu text at STRIPE_WIDTH + 5 = 27.
     */
    protected static final int STRIPE_WIDTH = 22;

    /**
     * Extra x shift for right-to-left submenu text: 2 by default, or 32 when
     * SystemUtils.isAfterJava15() is true at class load.
     */
    protected static int theMenuOffset = 2;

    static
    {
        if (SystemUtils.isAfterJava15())
        {
            theMenuOffset += 30;
        }
    }

    /**
     * Each menu gets its own delegate because the delegate keeps the menu in menuItem and
     * registers itself as that menu's property listener.
     */
    public static ComponentUI createUI(JComponent comp)
    {
        return new NetMenuUI();
    }

    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Rollover must be enabled, because MouseRolloverHandler only sets rollover when
        // isRolloverEnabled() is true, and paintBackground highlights top-level menus on rollover.
        menuItem.setRolloverEnabled(true);
        // The instanceof check stops a reinstall from wrapping an already wrapped icon a second
        // time.
        if (menuItem.getIcon() != null && !(menuItem.getIcon() instanceof AlignedIcon))
        {
          menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
        }
        // The disabled icon is wrapped only when a normal icon exists and a disabled icon is set
        // or can be derived.
        if (menuItem.getIcon() != null && menuItem.getDisabledIcon() != null
            && !(menuItem.getDisabledIcon() instanceof AlignedIcon))
        {
          menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
        }
    }

    @Override
    protected void installListeners()
    {
        super.installListeners();
        // Added after super.installListeners, and removed in the same order in uninstallListeners.
        menuItem.addMouseListener(theMouseRolloverHandler);
        // Lets propertyChange wrap icons that are assigned after the UI is installed.
        menuItem.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        menuItem.removeMouseListener(theMouseRolloverHandler);
        menuItem.removePropertyChangeListener(this);
    }

    @Override
    public void paint(Graphics g, JComponent comp)
    {
        // Set before super.paint so the text drawn by the basic painting is antialiased as well.
        NetLookAndFeel.toggleTextAntialiasing(g);

        super.paint(g, comp);
        JMenu menu = (JMenu) comp;
        ButtonModel model = menu.getModel();
        // Only submenu items get the rounded selection border. It is drawn over the basic
        // painting, using the item's width and height each reduced by 2 and a corner value of 7.
        if ((model.isArmed() || model.isSelected()) && !menu.isTopLevelMenu())
        {
            int menuWidth = menuItem.getWidth();
            int menuHeight = menuItem.getHeight();
            NetUtils.drawRoundedRect(g, UIManager.getColor("MenuItem.selectionBorderColor"), 1, 0, menuWidth - 2,
                menuHeight - 2, 7);
        }
    }

    @Override
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap)
    {
        Dimension dim = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);

        // The basic preferred height is always reduced by one pixel before any other adjustment.
        dim.height--;
        // When isAfterJava15() is false, a submenu item is at least as tall as its check icon plus
        // its top and bottom insets. For example, a 16-pixel check icon with insets of 2 and 2
        // gives a minimum height of 20.
        if (!SystemUtils.isAfterJava15())
        {
            JMenu menu = (JMenu) menuItem;
            if (!menu.isTopLevelMenu() && checkIcon != null)
            {
                int checkIconHeight = checkIcon.getIconHeight();
                Insets insets = menu.getInsets();
                if (insets != null)
                {
                    checkIconHeight += insets.top + insets.bottom;
                }
                dim.height = Math.max(dim.height, checkIconHeight);
            }
        }

        int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
        // Only items that are not top-level menus grow with the font size increment, and only for
        // increments 1 to 5. An increment of 3 adds 3 pixels; an increment of 0 or of 6 and above
        // leaves the height unchanged.
        if (useCheckAndArrow() && fontSizeIncrement > 0 && fontSizeIncrement < 6)
        {
            dim.height += fontSizeIncrement;
        }
        return dim;
    }

    private boolean useCheckAndArrow()
    {
        // Returns false only for a JMenu that is a top-level menu; every other item counts as
        // using check and arrow icons.
        if ((menuItem instanceof JMenu) && ((JMenu) menuItem).isTopLevelMenu())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor)
    {
        JMenu menu = (JMenu) menuItem;
        ButtonModel model = menu.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        // Any menu is highlighted when armed or selected, but rollover counts only for top-level
        // menus.
        if (model.isArmed() || model.isSelected() || (model.isRollover() && menu.isTopLevelMenu()))
        {
            // The cast assumes the UIManager value is a Color array.
            Color[] gradient = (Color[]) UIManager.get("MenuItem.selectionGradient");

            if (menu.isTopLevelMenu())
            {
                // Fill the top level menu background before drawing the gradient
                g.setColor(menuItem.getBackground());
                g.fillRect(0, 0, menuWidth, menuHeight);

                GradientUtils.drawDoubleGradient(menuItem, g, gradient, menuWidth, menuHeight - 1, 1, 0);
            }
            else
            {

                // Submenu order matters: the stripe and plain background are painted first, then
                // bgColor covers everything from x=3. For a 100x24 item that fill is (3, 0, 96,
                // 22). The gradient is drawn last, on top of both.
                paintNormalBackground(g, menu, menuWidth, menuHeight);
                g.setColor(bgColor);
                g.fillRect(3, 0, menuWidth - 4, menuHeight - 2);
                GradientUtils.drawDoubleGradient(menuItem, g, gradient, menuWidth - 1, menuHeight - 2, 2, 0);
            }
        }
        else
        {
            // A non-opaque, unhighlighted menu paints nothing here, so whatever lies beneath it
            // shows through.
            if (menuItem.isOpaque())
            {
                if (menu.isTopLevelMenu())
                {
                    g.setColor(menuItem.getBackground());
                    g.fillRect(0, 0, menuWidth, menuHeight);
                }
                else
                {
                    paintNormalBackground(g, menu, menuWidth, menuHeight);
                }
            }
        }
        // Restores the caller's color so later painting with the same Graphics is not affected.
        g.setColor(oldColor);
    }

    /**
     * Paints the white stripe at the leading edge and fills the rest with the menu background. For
     * a 150-pixel-wide left-to-right item, white covers x 0 to 21 and the background fills from
     * x=22 with width 128. In right-to-left layouts the stripe moves to the right edge.
     */
    private void paintNormalBackground(Graphics g, JMenu menu, int menuWidth, int menuHeight)
    {
        g.setColor(NetLookAndFeel.getWhite());
        if (ComponentUtils.isLeftToRight(menu))
        {
            g.fillRect(0, 0, STRIPE_WIDTH, menuHeight);
            g.setColor(menu.getBackground());
            g.fillRect(STRIPE_WIDTH, 0, menuWidth - STRIPE_WIDTH, menuHeight);
        }
        else
        {
            g.fillRect(menuWidth - STRIPE_WIDTH, 0, STRIPE_WIDTH, menuHeight);
            g.setColor(menu.getBackground());
            g.fillRect(0, 0, menuWidth - STRIPE_WIDTH, menuHeight);
        }
    }

    @Override
    protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
    {
        // For left-to-right submenus the computed text x is replaced by a fixed 27, so the text
        // clears the stripe. Right-to-left submenus are shifted by theMenuOffset instead.
        // Top-level menus keep the x computed by the layout.
        if (ComponentUtils.isLeftToRight(menuItem))
        {
            if (!((JMenu) menuItem).isTopLevelMenu())
            {
                textRect.x = STRIPE_WIDTH + 5;
            }
        }
        else
        {
            if (!((JMenu) menuItem).isTopLevelMenu())
            {
                textRect.x += theMenuOffset;
            }
        }

        ButtonModel model = menuItem.getModel();

        FontMetrics fm = g.getFontMetrics(menuItem.getFont());
        // A disabled item is drawn with index -1, so no mnemonic underline appears.
        int mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;

        if (!model.isEnabled())
        {
            // *** paint the text disabled
            if (UIManager.get("MenuItem.disabledForeground") instanceof Color)
            {
                g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y
                    + fm.getAscent());
            }
            else
            {
                // Without a configured disabled color, the text is drawn twice to give an embossed
                // look: once in a brighter background tone, then in a darker tone one pixel up and
                // to the left.
                g.setColor(menuItem.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y
                    + fm.getAscent());
                g.setColor(menuItem.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - 1, textRect.y
                    + fm.getAscent() - 1);
            }
        }
        else
        {
            // *** paint the text normal
            if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected()))
            {
                g.setColor(selectionForeground);
            }
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
        }

    }

    // Listener that listens to property changes in the source component.
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The listener is removed while setIcon runs, so the property event that setIcon fires
        // does not re-enter this method. The listener is added back once the wrapped icon is in
        // place.
        if ("icon".equals(evt.getPropertyName()))
        {
            menuItem.removePropertyChangeListener(this);
            if (menuItem.getIcon() != null && !(menuItem.getIcon() instanceof AlignedIcon))
            {
              menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
            }
            menuItem.addPropertyChangeListener(this);
        }
        else if ("disabledIcon".equals(evt.getPropertyName()))
        {
            menuItem.removePropertyChangeListener(this);
            // As in installDefaults, the disabled icon is only wrapped while a normal icon is
            // present.
            if (menuItem.getIcon() != null && !(menuItem.getDisabledIcon() instanceof AlignedIcon))
            {
              menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
            }
            menuItem.addPropertyChangeListener(this);
        }
    }

    /**
     * Wraps another icon, reports that icon's size, and ignores the x position it is given,
     * drawing at the component's leading inset instead; y is kept. Because it implements
     * UIResource, Swing treats it as a look-and-feel value rather than one the application set.
     */
    public static class AlignedIcon
        implements Icon, UIResource
    {

        /**
         * The size and paint methods call this directly, so it must be non-null when they run.
         */
        Icon myIcon;
        
        public AlignedIcon(Icon icon)
        {
            myIcon = icon;
        }

        public Icon getIcon()
        {
            return myIcon;
        }

        public int getIconHeight()
        {
            return myIcon.getIconHeight();
        }

        public int getIconWidth()
        {
            return myIcon.getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // Align the icon to the leading inset of the component
            Insets insets = ((JComponent) c).getInsets();
            if (ComponentUtils.isLeftToRight(c))
            {
                myIcon.paintIcon(c, g, insets.left, y);
            }
            else
            {
                myIcon.paintIcon(c, g, c.getWidth() - insets.right - getIconWidth(), y);
            }
        }
    }
    
    /**
     * Acts only when the event source is a JMenu that is a top-level menu; all other sources are
     * ignored.
     */
    private static class MouseRolloverHandler
        extends MouseAdapter
    {
        @Override
        public void mouseEntered(MouseEvent e)
        {

            if ((e.getSource() instanceof JMenu) && ((JMenu) e.getSource()).isTopLevelMenu())
            {
                AbstractButton b = (AbstractButton) e.getSource();
                ButtonModel model = b.getModel();
                // Rollover is turned on only when the left mouse button is not reported down on
                // entry.
                if (b.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton(e))
                {
                    model.setRollover(true);
                }
                // Arm buttons dragged into, but only if the mouse button is pressed
                if (model.isPressed())
                {
                    model.setArmed(true);
                }

            }
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            if ((e.getSource() instanceof JMenu) && ((JMenu) e.getSource()).isTopLevelMenu())
            {
                AbstractButton b = (AbstractButton) e.getSource();
                ButtonModel model = b.getModel();
                if (b.isRolloverEnabled())
                {
                    model.setRollover(false);
                }
                // Leaving a top-level menu always disarms it, whether or not rollover is enabled.
                model.setArmed(false);
            }
        }
    }

}
