/*
 * Paints the track of a ColorSlider as a small rounded bar filled with the slider's current color.
 * The UI manager builds it through createUI. paintTrack works in coordinates relative to
 * trackRect, places the bar by orientation, fills it, then outlines it in a blue or gray theme
 * color depending on whether the slider is enabled.
 */
package com.jalsalor.widgets.colorslider;

import com.jalsalor.laf.NetSliderUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

public class ColorSliderUI extends NetSliderUI {
	
	public static ComponentUI createUI(JComponent c) {		
		return new ColorSliderUI();
	}           
		
    /**
     * Paints the track filled with the slider's current color.
     */
    public void paintTrack(Graphics g) {                

        boolean leftToRight = ComponentUtils.isLeftToRight(slider);
        // Paints relative to the track origin; undone at the end so later painting is not offset.
        g.translate(trackRect.x, trackRect.y);

        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
        	
        	// The bar sits above the thumb overhang: with height 20, overhang 4 and track width 6,
        	// y is 7 and h is 16, so the fill is 9 high.
        	y = y + (trackRect.height - getThumbOverhang());
            y = y - (getTrackWidth()+3);                 
            
            w = trackRect.width-1;        
            h = trackRect.height - getThumbOverhang();
            
        } else {

            h = trackRect.height - 1;
            x = (leftToRight) ? getThumbOverhang()-2 :	trackRect.width - getThumbOverhang();
            x = (leftToRight) ? x : x - (getTrackWidth()+3);            
            w = (leftToRight) ? getThumbOverhang() + getTrackWidth() - 1 : trackRect.width - getThumbOverhang();
        }

        // The cast requires the slider to be a ColorSlider, whose change listener keeps this color
        // current.
        g.setColor(((ColorSlider)slider).getColor());
        // The fill is one pixel wider than the outline below, which uses w-x.
        g.fillRoundRect(x, y, w-x+1, h-y, 2, 2);
        
        if(slider.isEnabled()) {
        	g.setColor(NetTheme.COLOR_BLUE_5);
        	g.drawRoundRect(x, y, w-x, h-y, 2, 2);	
        }
        else {
        	g.setColor(NetTheme.COLOR_GRAY_6);
        	g.drawRoundRect(x, y, w-x, h-y, 2, 2);	
        }
        
        g.translate(-trackRect.x, -trackRect.y);
    }
}
