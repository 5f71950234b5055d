package com.jalsalor.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A JSlider-like color indicator.
 * <p>
 * The track shows either a hue derived from the value or a blend between
 * two {@link Color}s given at runtime.
 */

public class ColorSlider extends JSlider {

	/**
	 * Swing looks the delegate up under this key, so the static block below registers
	 * ColorSliderUI against it.
	 */
	private static final String uiClassID = "ColorSliderUI";
    
    private ChangeListener myColorListener;
    
    //Colors of the ends of the slider defined in RGB
    private int myWestEndColorBlue;
    private int myWestEndColorGreen;
    private int myWestEndColorRed;
    private int myEastEndColorBlue;
    private int myEastEndColorGreen;
    private int myEastEndColorRed;
    
	private transient Color myColor = null;
	private int myDefaultValue;
	private int mySliderType;
	
	private static final int SLIDER_TYPE_HUE_SLIDER= 0;
	private static final int SLIDER_TYPE_CUSTOM_SLIDER= 1;
	
    static {
        // Runs at class load, before JSlider's constructor calls updateUI, so
        // UIManager.getUI(this) can already find ColorSliderUI.
        UIManager.put(uiClassID, ColorSliderUI.class.getName());
    }

	public ColorSlider() {
		super(0, 255, 0);
        init(null, null, SLIDER_TYPE_HUE_SLIDER);
	}

	public ColorSlider(Color westEndColor, Color eastEndColor) {
		super(0, 255, 0);        
        init(westEndColor, eastEndColor, SLIDER_TYPE_CUSTOM_SLIDER);
	}
	
	private void init(Color westEndColor, Color eastEndColor, int sliderType) {
		
        mySliderType = sliderType;
        // A null end color leaves that end's components at zero, which is black.
        if(westEndColor != null) {
        	myWestEndColorRed = westEndColor.getRed();
        	myWestEndColorGreen = westEndColor.getGreen();
        	myWestEndColorBlue = westEndColor.getBlue();
        }
        
        if(eastEndColor != null) {
        	myEastEndColorRed = eastEndColor.getRed();
        	myEastEndColorGreen = eastEndColor.getGreen();
        	myEastEndColorBlue = eastEndColor.getBlue();
        }
        
        setMinorTickSpacing(getMaximum() / 5);
        setMajorTickSpacing(getMaximum());
        setMaximum(255);
        setMinimum(0);
        setValue(0);
        setPaintTicks(false);        
        setBorder(BorderFactory.createEmptyBorder());
                
        // predefine change listener, so it can be freely added/removed.
        myColorListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
            	// The value is normalized to 0..1 for the hue; with the range 0 to 255, value 51
            	// gives hue 0.2.
            	float relativeValue = (float) getValue() / (getMaximum() - getMinimum());
                myColor = calculateColorFromNormalizedSliderValue(relativeValue);
                repaint();
            }
        };              
        // Registers the color listener through the override below, so it ends up as the last one
        // added.
        addChangeListener(myColorListener);
        setDefaultValue();
        // Computes myColor for the initial value, so getColor() has a value before the slider is
        // first moved.
        fireStateChanged();
	}	
	
    /**
     * Sets the L&F object that renders this component.
     * 
     * @param ui the new UI
     * @beaninfo description: The UI delegate to use for this component.
     * bound: false hidden: true attribute: visualUpdate true
     */
    public void setUI(ColorSliderUI newUI) {
        super.setUI(newUI);
    }

    /**
     * Gets the class ID for the UI.
     * 
     * @return the ID ("ColorSliderUI")
     * @see com.jalsalor.laf.NetSliderUI
     */
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Notification from the <code>UIManager</code> that the L&F has changed.
     * Replaces the current UI object with the latest version from the
     * <code>UIManager</code>.
     * 
     * @see javax.swing.JComponent#updateUI
     */
    public void updateUI() {
    	setUI((ColorSliderUI) UIManager.getUI(this));
        updateLabelUIs();
    }    
    
    /**
     * Adds a ChangeListener.
     * <p>
     * The internal color listener is removed and registered again after
     * the given listener, so it always stays the most recently added one.
     */
    public void addChangeListener(ChangeListener l) {
    	// Swing notifies change listeners from the last added to the first. Keeping the color
    	// listener last means it runs first, so other listeners already see the new getColor().
    	removeChangeListener(myColorListener);
    	super.addChangeListener(l);    	
        super.addChangeListener(myColorListener);
    }
    
	/**
	 * Sets the value in the slider as a default value.
	 * The value can be set back with {@link #resetToDefault()} method.
	 * The default value is the actual value as default.
	 */	
	public void setDefaultValue() {
		myDefaultValue = getValue();
	}
	
	/**
	 * Sets the value that has been set previously with the
	 * {@link #setDefaultValue()} method.
	 * The default value is the actual value as default.
	 */
	public void resetToDefault() {
		setValue(myDefaultValue);        
	}        
	
	/**
	 * Returns the current color in the ColorSlider.
	 * @return The color in the slider.
	 */
	public Color getColor() {
		// Recomputed only when a state change is fired.
		return myColor;
	}
	
	/**
	 * Calculates color value for given value in a range 0 to 1.
	 * 
	 * @param value Value in a range 0 to 1.
	 * @return Color value
	 */
	private Color calculateColorFromNormalizedSliderValue(float value) {
		Color color = null;
		if(mySliderType == SLIDER_TYPE_HUE_SLIDER) {        	 
	           color = Color.getHSBColor(value, 1.0f, 1.0f);
	    }
		else {	        	
			int sliderValue = getValue();
			float max = getMaximum();
			
			// Per-channel difference between the ends, scaled by value/max and taken off the west
			// color. Value 0 gives the west color and the maximum gives the east color. With west
			// red 200, east red 100 and value 128: 100/255*128 = 50.2, which truncates to 50, so
			// red is 150.
			float redc = myWestEndColorRed-myEastEndColorRed;
			float greenc = myWestEndColorGreen-myEastEndColorGreen;
			float bluec = myWestEndColorBlue-myEastEndColorBlue;
			
			//Get new color value and scale it by actual value
			int red = (int) ((redc/max)*sliderValue);
			int green = (int) ((greenc/max)*sliderValue);
			int blue = (int) ((bluec/max)*sliderValue);
				
			color = new Color(myWestEndColorRed-red, myWestEndColorGreen-green, 
					myWestEndColorBlue-blue);
		}		
		
		return color;
	}
}
