/*
 * Gives Balloon internal frames their look by replacing the standard title pane with a white panel
 * holding a type icon, a title or message, and a close button. The panel, labels and button each
 * paint under a SRC_OVER composite read from the balloon's alpha field at paint time, so the title
 * bar fades together with BalloonBorder. After painting, each part restores Balloon.ZEROALPHA.
 * Pressing the button calls close(), which hands the request to the balloon.
 */
package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class BalloonUI extends BasicInternalFrameUI
{

    /**
     * Type and title are captured once in the constructor, so the title bar built from them does
     * not see later changes on the widget.
     */
    private String myTitle = null;
    private int myBalloonType;
    private Balloon myBalloonWidget;

    public BalloonUI(Balloon widget)
    {
        super(widget);
        myBalloonWidget = widget;
        myBalloonType = widget.getBalloonType();
        myTitle = widget.getBalloonTitle();
    }

    /** Creates the north pane with the balloon's own title bar*/
    protected JComponent createNorthPane(JInternalFrame w) {
        // The base UI asks for its north pane here, and receives the custom title panel instead of
        // the default title pane.
        return createTitleBar();
    }

    public static ComponentUI createUI(JComponent comp)
    {
            return new BalloonUI((Balloon)comp);
    }

    public String getPropertyPrefix()
    {
        return "BalloonInternalframe.";
    }


    /**
     * Balloon window is closed
     */
    public void close() {
        // This UI only forwards the request; the balloon decides what closing does.
        myBalloonWidget.UICloseRequest();
    }

    private JPanel createTitleBar()
    {
        // Removes the listeners the base UI installed before the title panel is built.
        uninstallListeners();

        // Create a panel for the title bar
        JPanel titlePanel = new MyPanel();
        titlePanel.setLayout(new GridBagLayout());
        titlePanel.setBackground(Color.white);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.insets = new Insets(10, 10, 8, 10);
        c.anchor = GridBagConstraints.FIRST_LINE_START;


        JLabel iconLabel;

        // Type 0 gets the info icon, 1 the warning icon and any other value the error icon; a
        // missing UIManager entry leaves the label without an icon.
        if(myBalloonType == 0)
           iconLabel = new MyLabel(UIManager.getIcon("BalloonInternalFrame.infoIcon"));
        else if(myBalloonType == 1)
           iconLabel = new MyLabel(UIManager.getIcon("BalloonInternalFrame.warnIcon"));
        else
           iconLabel = new MyLabel(UIManager.getIcon("BalloonInternalFrame.errorIcon"));

        titlePanel.add(iconLabel,c);

        JLabel titleLabel = new MyLabel(null);
        titleLabel.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
        // With no title, the message fills the title slot in the label's default font. Otherwise
        // the UIManager title font is made bold; if that key is absent, setFont(null) makes the
        // label inherit its parent's font.
        if(myTitle==null || myTitle.length()<=0)
        {
                titleLabel.setText(myBalloonWidget.getBalloonMessage());
        }
        else
        {
                Font f = UIManager.getFont("BalloonInternalFrame.titleFont");
                if (f != null) f = f.deriveFont(Font.BOLD);
                titleLabel.setFont(f);
                titleLabel.setText(myTitle);
        }

        c.gridx = 1;
        c.gridy = 0;
        // Only this column has weight, so it absorbs all spare width and pushes the close button
        // to the right edge; column 2 holds nothing and gets zero width.
        c.weightx = 1;
        c.insets = new Insets(10, 0, 0, 4);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        titlePanel.add(titleLabel, c);

        // Cross
        CloseButton closeButton = new CloseButton(UIManager.getIcon("BalloonInternalFrame.closeIcon"));
        c.gridx = 3;
        c.gridy = 0;
        c.insets = new Insets(4, 2, 0, 2);
        c.anchor = GridBagConstraints.FIRST_LINE_END;
        titlePanel.add(closeButton, c);
        return titlePanel;
    }

    /**
     * Reports the icon's own size as preferred, minimum and maximum so the layout never stretches
     * it, which requires a non-null close icon.
     */
    private final class CloseButton extends JButton
    {
        private Dimension myDimension;

        CloseButton(Icon icon)
        {
            super(icon);
            myDimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());

            putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
            setFocusable(false);
            setBorderPainted(false);
            setRolloverIcon(UIManager.getIcon("BalloonInternalFrame.closeIconRollover"));
            addActionListener(new ActionListener()
            { 
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });

            setContentAreaFilled(false);
        }

        public Dimension getPreferredSize()
        {
            return myDimension;
        }

        public Dimension getMinimumSize()
        {
            return myDimension;
        }

        public Dimension getMaximumSize() 
        {
            return myDimension;
        }

        protected void paintComponent(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;
            // Reading alpha at paint time keeps the button's fade in step with the border's.
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myBalloonWidget.alpha);
            g2d.setComposite(ac);
            super.paintComponent(g);
            g2d.setComposite(Balloon.ZEROALPHA);
        }
    }


    private final class MyLabel extends PLabel
    {
        private MyLabel(Icon icon)
        {
            super(icon);
            setAutoTooltipEnabled(false);
        }

        protected void paintComponent(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;
            // Applies the same fade as the close button, for both the icon and the title label.
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myBalloonWidget.alpha);
            g2d.setComposite(ac);
            super.paintComponent(g);
            g2d.setComposite(Balloon.ZEROALPHA);
        }
    }

    private final class MyPanel extends JPanel
    {
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;
            // The white background fades together with its children because the composite is set
            // before the panel paints itself.
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myBalloonWidget.alpha);
            g2d.setComposite(ac);
            super.paintComponent(g);
            g2d.setComposite(Balloon.ZEROALPHA);
        }
    }


}
