/*
 * Holds navigation buttons inside an AnimatedScrollPanel and manages them as one radio-style
 * group. Each add builds a NavigationButton from an Action, adds it to the ButtonGroup, attaches
 * the shared popup listener, and passes the whole list to the scroll panel again. Removal undoes
 * each of these steps. Buttons can be looked up by index, by component name, or by action name.
 * NavigationButtonUI reads this panel's preferred width to size texted buttons, and an optional
 * background image is drawn in the bottom-right corner.
 */
package com.jalsalor.widgets.navigation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class NavigationPanel extends JPanel {

    private AnimatedScrollPanel myScrollPanel;

    /**
     * The list order sets the button order; every change is followed by setComponentList so the
     * scroll panel stays in step.
     */
    private List<NavigationButton> myNavigationButtons;
    /**
     * With the buttons in this group, selecting one deselects the previously selected one.
     */
    private ButtonGroup myButtonGroup;
    private JPopupMenu myPopupMenu;
    /**
     * This single listener goes on the panel and on every button, so a popup trigger anywhere
     * shows the same menu.
     */
    private transient MouseListener myPopupListener;

    /**
     * New buttons copy this value, and showNaviButtonTexts pushes it to the existing ones.
     */
    private boolean myNavibuttonTextsVisible = true;

    private Image myBackgroundImage = null;

    /**
     * NavigationButtonUI subtracts 4 px from this value when sizing texted buttons, so a change
     * takes effect the next time they are measured.
     */
    private int myPreferredWidth = 102;

    public NavigationPanel() {
        super();
        this.myNavigationButtons = new ArrayList<NavigationButton>();
        this.myButtonGroup = new ButtonGroup();
        this.setLayout(new BorderLayout(6, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(121, 121, 151)));
        this.setBackground(Color.white);

        myScrollPanel = new AnimatedScrollPanel();
        // With no constraint, BorderLayout places the scroll panel in the centre, where it fills
        // the panel.
        this.add(myScrollPanel);

        // register our own popup menu
        myPopupListener = new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                handleEvent(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                handleEvent(evt);
            }

            private void handleEvent(MouseEvent evt) {
                // Both press and release are checked because platforms differ on which of them is
                // the popup trigger; nothing is shown until a menu item has been added.
                if (evt.isPopupTrigger() && myPopupMenu!=null) {
                    myPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        };
        this.addMouseListener(myPopupListener);
    }

    public void showNaviButtonTexts(boolean value) {
        myNavibuttonTextsVisible = value;
        for (int i=0; i<this.myNavigationButtons.size(); ++i) {
            this.myNavigationButtons.get(i).setShowText(myNavibuttonTextsVisible);
        }
        // The list is passed again so the scroll panel lays out the buttons at their new sizes.
        myScrollPanel.setComponentList(myNavigationButtons);
        myScrollPanel.revalidate();
    }

    public boolean isNaviButtonTextsShown() {
        return myNavibuttonTextsVisible;
    }

    public void addPopUpMenuItem(final Component item) {
        // The menu is created on the first item added.
        if (myPopupMenu == null)
            myPopupMenu = new JPopupMenu();
        this.myPopupMenu.add(item);
    }

    public void removePopUpMenuItem(final Component item) {
        this.myPopupMenu.remove(item);
    }

    /**
     * 
     * @param action navigation-button's action
     * @return the index of the new component
     */
    public int add(Action action) {
        return add(action, false);
    }

    /**
     * 
     * @param action navigation-button's action
     * @param clickButton whether the new button is clicked after adding
     * @return the index of the new component
     */
    public int add(Action action, boolean clickButton) {
        return add(action, clickButton, -1);
    }

    /**
     *
     * @param action navigation-button's action
     * @param index navigation-button's index
     * @return the index of the new component
     */
    public int add(Action action, int index) {
        return add(action, false, index);
    }

    /**
     * 
     * @param action navigation-button's action
     * @param clickButton whether the new button is clicked after adding
     * @param index navigation-button's index
     * @return the index of the new component
     */
    public int add(Action action, boolean clickButton, int index) {
        // Each call creates a new button, so adding the same Action twice gives two buttons.
        NavigationButton button = new NavigationButton(action);
        button.addMouseListener(myPopupListener);
        button.setShowText(myNavibuttonTextsVisible);
        myButtonGroup.add(button);
        // -1 appends; any other index inserts at that position, and List.add rejects a position
        // past the end.
        if (index != -1) {
            myNavigationButtons.add(index, button);
        }
        else {
            myNavigationButtons.add(button);
        }
        myScrollPanel.setComponentList(myNavigationButtons);
        if (clickButton) {
            // Clicking happens after the button is in the group and the scroll panel, so it
            // selects the button and fires its action.
            button.doClick();
        }
        // The position is looked up again after insertion; it equals index, or the last position
        // when appending.
        return myNavigationButtons.indexOf(button);
    }

    public NavigationButton getButton(int index) {
        // An index at or past the end returns null instead of throwing.
        if (index < myNavigationButtons.size())
            return (NavigationButton)myNavigationButtons.get(index);
        return null;
    }

    public List<NavigationButton> getButtons() {
        List<NavigationButton> result = null;
        if (myNavigationButtons != null) {
            // Returns a copy, so callers cannot reorder or remove buttons without going through
            // this panel.
            result = new ArrayList<NavigationButton>(myNavigationButtons);
        }
        return result;
    }

    public NavigationButton getButton(String name) {
        for (int i=0; i<this.myNavigationButtons.size(); ++i) {
            Object button = this.myNavigationButtons.get(i);
            if (button instanceof AbstractButton) {
                // A match on either the component name or the action's NAME counts; the first
                // match in list order wins.
                if (name.equals (((AbstractButton)button).getName()) || name.equals (((AbstractButton)button).getAction().getValue(Action.NAME))) {
                    return (NavigationButton) button;
                }
            }
        }
        return null;
    }

    public Action getAction(int i) {
        if (i < this.myNavigationButtons.size())
            return (getButton(i)).getAction();
        return null;
    }

    public void setPreferredWidth(int width) {
        myPreferredWidth = width;
    }

    public int getPreferredWidth() {
        return myPreferredWidth;
    }
    
    public void setSelected(String componentName, boolean selected) {
        NavigationButton button = this.getButton(componentName);
        // An unknown name does nothing.
        if (button != null) {
            this.myButtonGroup.setSelected(button.getModel(), selected);
        }
    }
    
    public void remove(String componentName) {
        NavigationButton button = this.getButton(componentName);
        if (button != null) {
            // Undoes each registration made in add, then refreshes the scroll panel.
            button.removeMouseListener(myPopupListener);
            this.myNavigationButtons.remove(button);
            this.myButtonGroup.remove(button);
            myScrollPanel.setComponentList(myNavigationButtons);
        }
    }

    public Image getBackgroundImage() {
        return myBackgroundImage;
    }

    public void setBackgroundImage(Image img) {
        this.myBackgroundImage = img;
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (myBackgroundImage != null) {
            // Anchors the image's bottom-right corner to the panel's bottom-right corner whatever
            // its size.
            g.drawImage(myBackgroundImage, getWidth() - myBackgroundImage.getWidth(null), getHeight() - myBackgroundImage.getHeight(null), this);
        }
    }
}
