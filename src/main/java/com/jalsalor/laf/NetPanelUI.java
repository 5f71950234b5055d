/*
 * A single shared panel delegate that sets each panel's background from the "panelType" client
 * property, or from "foregroundArea" when no type is set. This runs at install time and whenever
 * either property changes, unless the client has set its own color that is not a UIResource. The
 * three candidate colors are loaded from UIManager in installDefaults into fields of this one
 * instance, so every install overwrites them and every uninstallDefaults clears them for all
 * panels. update paints the background through BackgroundPainter when the background color is one,
 * and otherwise as a plain fill.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

/**
 * <P>
 * NetPanelUI
 * <P>
 * Replacement for BasicPanelUI that chooses the panel background from the "panelType" client property.
 * </P>
 */

public class NetPanelUI
    extends BasicPanelUI
    implements PropertyChangeListener
{

    /**
     * Returned for every panel, so its fields and its listener registration are shared by all
     * panels.
     */
    private static NetPanelUI theNetPanelUI = new NetPanelUI();

    private Color myUserForeGround;

    private Color myUserBackground;

    private Color myButtonAreaBackground;

    protected NetPanelUI()
    {
        super();
    }

    public static ComponentUI createUI(JComponent component)
    {
        return theNetPanelUI;
    }

    @Override
    public void installUI(JComponent component)
    {
        super.installUI(component);
        component.addPropertyChangeListener(this);
        // super.installUI installs the defaults first, so the color fields are loaded before
        // propertyChanged reads them.
        propertyChanged(component);
    }

    @Override
    public void uninstallUI(JComponent component)
    {
        super.uninstallUI(component);
        component.removePropertyChangeListener(this);
    }

    @Override
    public void installDefaults(JPanel panel)
    {
        super.installDefaults(panel);
        myUserForeGround = UIManager.getColor("Panel.userforeground");
        myUserBackground = UIManager.getColor("Panel.background");
        myButtonAreaBackground = UIManager.getColor("Panel.buttonAreaBackground");
        // Panels used as tree cell renderers are forced opaque so their background is painted.
        if (panel instanceof TreeCellRenderer)
        {
            panel.setOpaque(true);
        }
    }

    @Override
    public void uninstallDefaults(JPanel panel)
    {
        super.uninstallDefaults(panel);
        myUserForeGround = null;
        myUserBackground = null;
        myButtonAreaBackground = null;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        String eventName = event.getPropertyName();
        // Only these two properties trigger a recolor; changing the background itself does not.
        if (eventName.equals("panelType") || eventName.equals("foregroundArea"))
        {
            propertyChanged((JComponent) event.getSource());
        }
    }

    @Override
    public void update(Graphics g, JComponent c)
    {
        if (c.isOpaque())
        {
            // A background color that is also a BackgroundPainter paints the background and then
            // its border contour. A non-opaque panel skips background painting and only paints its
            // content.
            if (c.getBackground() instanceof BackgroundPainter)
            {
                BackgroundPainter gc = (BackgroundPainter) c.getBackground();
                gc.paintBackground(g, c);
                gc.paintBorderContour(g, c, c.getWidth(), c.getHeight());
            }
            else
            {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        paint(g, c);
    }

    @Override
    public void paint(Graphics g, JComponent comp)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);

        super.paint(g, comp);
    }

    private void propertyChanged(JComponent panel)
    {
        // panelType is compared with equals, so this value is assumed non-null. If it matches none
        // of the four constants, the current background is set back unchanged.
        Integer panelType = ClientPropertyUtil.integerValue(panel, "panelType");

        Color color = panel.getBackground();
        // Clients cares itself if it specifies a color
        if (color == null || color instanceof UIResource)
        {
            if (panelType.equals(ClientProperties.PANEL_BUTTONAREA_BACKGROUND))
            {
                color = myButtonAreaBackground;
            }
            else if (panelType.equals(ClientProperties.PANEL_USER_BACKGROUND))
            {
                color = myUserBackground;
            }
            else if (panelType.equals(ClientProperties.PANEL_USER_FOREGROUND))
            {
                color = myUserForeGround;
            }
            else if (panelType.equals(ClientProperties.UNKNOWN_VALUE))
            { // Without a panel type the "foregroundArea" property decides the color
                Object value = panel.getClientProperty("foregroundArea");
                if (null != value && value instanceof Boolean)
                {
                    // Example: foregroundArea set to Boolean.FALSE gives the button-area color,
                    // and a missing or non-Boolean value gives the user background.
                    color = ((Boolean) value).booleanValue() ? myUserBackground : myButtonAreaBackground;
                }
                else
                {
                    color = myUserBackground;
                }
            }
            panel.setBackground(color);
        }
    }

}
