/*
 * Supplies the look and feel's icons for radio buttons, check boxes, combo box arrows, slider
 * thumbs, menu items, a help button and image-based buttons, each drawn from image files in an
 * icons folder beside the class. Most shared icons are created on first request and cached in
 * static fields, while the image-button getters build a new icon on every call. RadioButtonIcon is
 * the base: it loads a set of state images through initIcons and, at paint time, picks one from
 * the button model's enabled, pressed, armed, rollover and selected flags. Subclasses change only
 * the image set, the reported size, or how the state image is chosen.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;

public class NetIconFactory {

    /**
     * Lazily created shared instances; each stays null until its getter is first called, and from
     * then on every later call returns that same object.
     */
    private static Icon theRadioButtonIcon;
    private static Icon theCheckBoxIcon;
    private static Icon theComboBoxIcon;
    private static Icon theRadioButtonMenuItemIcon;
    private static Icon theCheckBoxMenuItemIcon;
    private static Icon theSliderIcon;
    private static Icon theVerticalSliderIcon;
    private static Icon theHelpIcon;
    private static Icon theEmptyIcon;

    private NetIconFactory() {}

    public static Icon getRadioButtonIcon() {
        if (theRadioButtonIcon == null)
            theRadioButtonIcon = new RadioButtonIcon();

        return theRadioButtonIcon;
    }

    public static Icon getComboBoxIcon() {
    	if (theComboBoxIcon == null)
    		theComboBoxIcon = new ComboBoxIcon();

        return theComboBoxIcon;
    }

    public static Icon getCheckBoxIcon() {
        if (theCheckBoxIcon == null)
            theCheckBoxIcon = new CheckBoxIcon();

        return theCheckBoxIcon;
    }

    public static Icon getRadioButtonMenuItemIcon() {
    	if (theRadioButtonMenuItemIcon == null)
    		theRadioButtonMenuItemIcon = new RadioButtonMenuItemIcon();

        return theRadioButtonMenuItemIcon;
    }

    public static Icon getCheckBoxMenuItemIcon() {
    	if (theCheckBoxMenuItemIcon == null)
    		theCheckBoxMenuItemIcon = new CheckBoxMenuItemIcon();

        return theCheckBoxMenuItemIcon;
    }

    public static Icon getVerticalSliderIcon() {
    	if (theVerticalSliderIcon == null)
    		theVerticalSliderIcon = new VerticalSliderIcon();
    	return theVerticalSliderIcon;
    }
    
    public static Icon getSliderIcon() {
        if (theSliderIcon == null)
            theSliderIcon = new SliderIcon();

        return theSliderIcon;
    }

    public static Icon getHelpIcon() {
        if (theHelpIcon == null)
            theHelpIcon = new HelpIcon();

        return theHelpIcon;
    }

    /**
     * Wrapping in IconUIResource marks the icon as supplied by the look and feel, so Swing
     * replaces it when the look and feel is uninstalled, unlike an icon the application set
     * itself.
     */
    public static Icon getEmptyIcon() {
        if (theEmptyIcon == null)
            theEmptyIcon = new IconUIResource(new EmptyIcon());

        return theEmptyIcon;
    }

    /**
     * Unlike the cached getters, each call loads its images again and returns a new icon, because
     * the file names vary per caller; any name may be null to leave that state without an image.
     */
    public static Icon getButtonIcon(String icon, String rolloverIcon, String disabledIcon) {
        return new IconUIResource(new ButtonIcon(icon, rolloverIcon, disabledIcon));
    }

    public static Icon getInternalFrameIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon) {
        return new IconUIResource(new InternalFrameIcon(icon, rolloverIcon, disabledIcon, pressedIcon));
    }

    public static Icon getButtonIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon) {
        return new IconUIResource(new ButtonIcon(icon, rolloverIcon, disabledIcon, pressedIcon));
    }

    /**
     * The reported width and height are both SIZE, 13 with the no-argument constructor, unless a
     * subclass overrides the size getters. The six image fields are filled by initIcons, and any
     * left null is skipped at paint time except the basic image.
     */
    private static class RadioButtonIcon implements Icon, UIResource, Serializable {
        private final int SIZE;

        protected Icon myBasicIcon;
        protected Icon myRolloverIcon;
        protected Icon myPressedIcon;
        protected Icon myDisabledIcon;
        protected Icon myCheckIcon;
        protected Icon myDisabledCheck;

        /**
         * initIcons is called from this constructor, so an override runs before the subclass's own
         * fields are initialised. An override may assign subclass fields only if those fields have
         * no initialiser, or the initialiser would overwrite the loaded value.
         */
        RadioButtonIcon(int iconSize) {
            SIZE = iconSize;
            initIcons();
        }

        RadioButtonIcon() {
            this(13);
        }

        protected void initIcons() {
            myBasicIcon = loadIcon("radiobutton_basic.gif");
            myRolloverIcon = loadIcon("radiobutton_rollover.gif");
            myPressedIcon = loadIcon("radiobutton_pressed.gif");
            myDisabledIcon = loadIcon("radiobutton_disabled.gif");
            myCheckIcon = loadIcon("radiobutton_check.gif");
            myDisabledCheck = loadIcon("radiobutton_check_disabled.gif");
        }
        
        /**
         * Resolves the name against the class's own package, for example "radiobutton_basic.gif"
         * becomes com/jalsalor/laf/icons/radiobutton_basic.gif on the class path. A null name
         * yields a null icon, which the paint code treats as an absent state image.
         */
        protected static Icon loadIcon(String fileName) {
        	if (fileName == null)
        		return null;
        	
			return new ImageIcon(NetIconFactory.class.getResource("icons/" + fileName));
        }

        public int getIconHeight() {
            return SIZE;
        }

        public int getIconWidth() {
            return SIZE;
        }

        /**
         * The component must be an AbstractButton or the cast throws. Pressed is used only while
         * also armed, so dragging off a pressed button falls back to rollover or basic. A
         * read-only button is painted with the disabled images even when enabled.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            AbstractButton cb = (AbstractButton)comp;
            ButtonModel model = cb.getModel();

            if (model.isEnabled() && !ComponentUtils.isReadOnly(cb)) {
                if (model.isPressed() && model.isArmed() && myPressedIcon != null)
                    myPressedIcon.paintIcon (comp, g, x, y);
                else if (model.isRollover() && myRolloverIcon != null)
                    myRolloverIcon.paintIcon(comp, g, x, y);
                else
                    myBasicIcon.paintIcon(comp, g, x, y);

                // The check image is drawn over the state image in the same spot, so selection
                // shows in every enabled state.
                if (model.isSelected() && myCheckIcon != null)
                    myCheckIcon.paintIcon(comp, g, x, y);
            } else {
            	// Both the disabled image and the disabled check are optional here, so a subclass
            	// that loads neither paints nothing in this state.
            	if (myDisabledIcon != null)
            		myDisabledIcon.paintIcon(comp, g, x, y);
            	
            	if (model.isSelected() && myDisabledCheck != null)
            		myDisabledCheck.paintIcon(comp, g, x, y);
            }
        }
    }

    /**
     * Same state logic and 13 by 13 size as the radio button; only the image files differ.
     */
    private static class CheckBoxIcon extends RadioButtonIcon {

        @Override
        protected void initIcons() {
            myBasicIcon = loadIcon("checkbox_basic.gif");
            myRolloverIcon = loadIcon("checkbox_rollover.gif");
            myPressedIcon = loadIcon("checkbox_pressed.gif");
            myDisabledIcon = loadIcon("checkbox_disabled.gif");
            myCheckIcon = loadIcon("checkbox_check.gif");
            myDisabledCheck = loadIcon("checkbox_check_disabled.gif");
        }
    }

    /**
     * Reuses the slider thumb logic with rotated images and swaps the reported size, so it reports
     * 19 wide and 9 tall.
     */
    private static class VerticalSliderIcon extends SliderIcon {
    	
    	private VerticalSliderIcon() {
    		super();
    	}
    	
		@Override
		protected void initIcons() {
			myBasicIcon = loadIcon("slider_thumb_normal_vert.gif");
			myRolloverIcon = loadIcon("slider_thumb_rollover_vert.gif");
			myPressedIcon = loadIcon("slider_thumb_pressed_vert.gif");
			myDisabledIcon = loadIcon("slider_thumb_disabled_vert.gif");
			myFocusIcon = loadIcon("slider_thumb_focus_vert.gif");
		}
		
		@Override
		public int getIconHeight() {
			return super.getIconWidth();
		}
		
		@Override
		public int getIconWidth() {
			return super.getIconHeight();
		}
    }
    
    /**
     * Reports a fixed 9 by 19 size instead of SIZE. It draws from client-property flags instead of
     * the button model, since a JSlider has no ButtonModel, and adds a focus image.
     */
    private static class SliderIcon extends RadioButtonIcon {

        final private static int WIDTH = 9;
        final private static int HEIGHT = 19;
        
        protected Icon myFocusIcon;

        @Override
        protected void initIcons() {
            myBasicIcon = loadIcon("slider_thumb_normal.gif");
            myRolloverIcon = loadIcon("slider_thumb_rollover.gif");
            myPressedIcon = loadIcon("slider_thumb_pressed.gif");
            myDisabledIcon = loadIcon("slider_thumb_disabled.gif");
            myFocusIcon = loadIcon("slider_thumb_focus.gif");
        }
        
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        	// Outside a JSlider there is no state to read, so the basic thumb is drawn.
        	if (!(c instanceof JSlider)) {
        		myBasicIcon.paintIcon(c, g, x, y);
        		return;
        	}
        	
        	JSlider comp = (JSlider) c;
        	final boolean horizontal = comp.getOrientation() == SwingConstants.HORIZONTAL;
        	// Vertical thumbs are drawn one pixel to the right of the given x; horizontal ones are
        	// not shifted.
        	final int fixedX = horizontal? x : x+1;
            
            if (comp.isEnabled() && !ComponentUtils.isReadOnly(comp)) {
            	// These flags come from client properties on the slider, so they show only what
            	// other code has stored under these keys.
            	boolean pressed = ClientPropertyUtil.booleanValue(comp, "componentPressed");
            	boolean mouseOver = ClientPropertyUtil.booleanValue(comp, "componentMouseOver");

            	// Priority runs pressed, then mouse-over, then focus, then plain; for example a
            	// focused slider under the mouse shows the rollover image, not the focus image.
            	if (pressed)
            		myPressedIcon.paintIcon(c, g, fixedX, y);
            	else if (mouseOver)
            		myRolloverIcon.paintIcon(c, g, fixedX, y);
                else if (comp.hasFocus())
                	myFocusIcon.paintIcon(c, g, fixedX, y);
                else
                	myBasicIcon.paintIcon(c, g, fixedX, y);
                
            	return;
            }
            
           	// Reached when the slider is disabled or read-only.
           	myDisabledIcon.paintIcon(c, g, fixedX, y);
        }
        
        @Override
        public int getIconHeight() {
        	return HEIGHT;
        }
        
        @Override
        public int getIconWidth() {
        	return WIDTH;
        }        
    }
    
    /**
     * Loads only the basic and disabled arrows. With no pressed or rollover image, the inherited
     * paint logic draws the basic arrow in every enabled state and draws no check.
     */
    private static class ComboBoxIcon extends RadioButtonIcon {

    	final private static int WIDTH = 7;
    	final private static int HEIGHT = 4;
    	
        @Override
        protected void initIcons() {
            myBasicIcon = loadIcon("combobox_button_arrow_normal.gif");
            myDisabledIcon = loadIcon("combobox_button_arrow_disabled.gif");
        }
        
        @Override
        public int getIconHeight() {
        	return HEIGHT;
        }
        
        @Override
        public int getIconWidth() {
        	return WIDTH;
        }
    }
    
    /**
     * Menu items use a 20 by 20 cell and have no rollover image: an enabled item shows the pressed
     * image while pressed or armed, that is highlighted in the menu. The component must be a
     * JMenuItem.
     */
    private static class RadioButtonMenuItemIcon extends RadioButtonIcon {

    	RadioButtonMenuItemIcon() {
    		super(20);
    	}


        @Override
        protected void initIcons() {
            myBasicIcon = loadIcon("menuitem_radiobutton_basic.gif");
            myPressedIcon = loadIcon("menuitem_radiobutton_pressed.gif");
            myDisabledIcon = loadIcon("menuitem_radiobutton_disabled.gif");
            myCheckIcon = loadIcon("menuitem_radiobutton_check.gif");
            myDisabledCheck = loadIcon("menuitem_radiobutton_ch_disabled.gif");
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            JMenuItem b = (JMenuItem)c;
            ButtonModel model = b.getModel();

            final boolean isSelected = model.isSelected();
            final boolean isEnabled = model.isEnabled();
            final boolean isPressed = model.isPressed();
            final boolean isArmed = model.isArmed();

            // Unlike the base class, this path has no read-only check and needs the basic, pressed
            // and disabled images all to be non-null.
            if (isEnabled) {
                if (!isPressed && !isArmed)
                    myBasicIcon.paintIcon(c, g, x, y);
                 else
                    myPressedIcon.paintIcon(c, g, x, y);
            } else {
            	myDisabledIcon.paintIcon(c, g, x, y);
            }
            
            // The check is drawn after the state image so it lies on top; a disabled selected item
            // gets the disabled check instead.
            if (isSelected) {
                if (isEnabled) {
                	// the check mark is placed at the same position in armed and unarmed states
                    if(isArmed ||  (c instanceof JMenu && isSelected) )
                        myCheckIcon.paintIcon(c, g, x, y);
                    else
                        myCheckIcon.paintIcon(c, g, x, y);
                } else {
                    myDisabledCheck.paintIcon(c, g, x, y);
                }
            }
        }
    }

    /**
     * Inherits the 20 pixel size and the menu item painting; only the image files change.
     */
    private static class CheckBoxMenuItemIcon extends RadioButtonMenuItemIcon {

        @Override
        protected void initIcons() {
            myBasicIcon = loadIcon("menuitem_checkbox_basic.gif");
            myPressedIcon = loadIcon("menuitem_checkbox_pressed.gif");
            myDisabledIcon = loadIcon("menuitem_checkbox_disabled.gif");
            myCheckIcon = loadIcon("menuitem_checkbox_check.gif");
            myDisabledCheck = loadIcon("menuitem_checkbox_check_disabled.gif");
        }
    }

    /**
     * A 20 by 20 placeholder that paints nothing, used to reserve the same space as the menu item
     * icons.
     */
    private static class EmptyIcon implements Icon {

		@Override
		public int getIconHeight() {
			return 20;
		}

		@Override
		public int getIconWidth() {
			return 20;
		}

		@Override
		public void paintIcon(Component comp, Graphics g, int x, int y) {
			// don't paint anything
		}
    	
    }
    
    /**
     * A 20 by 20 help icon whose state fields all point to the same image file, each loaded
     * separately.
     */
    private static class HelpIcon extends RadioButtonIcon {

    	private Icon myBasicToolIcon;

    	public HelpIcon() {
    		super(20);
		}
    	
        @Override
        protected void initIcons() 
        { 
            myBasicIcon = loadIcon ("helpEnabled.png");
            myBasicToolIcon = loadIcon("helpEnabled.png");
            myPressedIcon = loadIcon("helpEnabled.png");
            myDisabledIcon = loadIcon("helpEnabled.png");
            myRolloverIcon = loadIcon("helpEnabled.png");
        }
        
    	@Override
    	public void paintIcon(Component comp, Graphics g, int x, int y) {
			AbstractButton cb = (AbstractButton) comp;
			ButtonModel model = cb.getModel();

			// The tool-button image is used only when the button is enabled and idle, meaning not
			// pressed, armed or rolled over. Boolean.TRUE.equals also treats a missing
			// "toolButton" property as false.
			boolean okEnabled = model.isEnabled() && !model.isPressed() && !model.isArmed() && !model.isRollover();
			boolean okToolButton = Boolean.TRUE.equals(cb.getClientProperty("toolButton"));

    		// Every other case goes through the base class logic, including the read-only and
    		// selected checks.
    		if (okEnabled && okToolButton)
    			myBasicToolIcon.paintIcon(comp, g, x, y);
    		else
    			super.paintIcon(comp, g, x, y);
    	}
    }
    
    /**
     * Image names come from the caller rather than initIcons, so loading happens in the
     * constructor body after the base constructor has already called the empty initIcons. The size
     * follows the basic image, so the basic name must not be null.
     */
    private static class ButtonIcon extends RadioButtonIcon {

    	public ButtonIcon(String icon, String rolloverIcon, String disabledIcon) {
    		myBasicIcon = loadIcon(icon);
    		myRolloverIcon = loadIcon(rolloverIcon);
    		myDisabledIcon = loadIcon(disabledIcon);
		}
    	
		public ButtonIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon) {
			this(icon, rolloverIcon, disabledIcon);
			myPressedIcon = loadIcon(pressedIcon);
		}
    	
    	/**
    	 * Must stay empty: it runs inside the base constructor before the constructor arguments
    	 * are available.
    	 */
    	@Override
    	protected void initIcons() {
    		// do nothing this will be done in the constructor
    	}
    	
    	@Override
    	public int getIconHeight() {
    		return myBasicIcon.getIconHeight();
    	}
    	
    	@Override
    	public int getIconWidth() {
    		return myBasicIcon.getIconWidth();
    	}
    }
    
    /**
     * A title-pane button icon that also draws the disabled image while its internal frame is not
     * selected, unless the mouse is over the button.
     */
    private static class InternalFrameIcon extends ButtonIcon {

    	public InternalFrameIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon) {
    		super(icon, rolloverIcon, disabledIcon, pressedIcon);
    	}

		@Override
		public void paintIcon(Component comp, Graphics g, int x, int y) {
			JButton btn = (JButton) comp;
			ButtonModel model = btn.getModel();

			// Only a button sitting directly in NetInternalFrameTitlePane is painted; in any other
			// parent this method draws nothing.
			if (comp.getParent() instanceof NetInternalFrameTitlePane) {
				NetInternalFrameTitlePane titlePane = (NetInternalFrameTitlePane)comp.getParent();
				JInternalFrame frame = titlePane.getFrame();

				if(!frame.isSelected() && !model.isRollover() )
					myDisabledIcon.paintIcon(comp, g, x, y);
				else
					super.paintIcon(comp, g, x, y);
			}
		}
    }
}
