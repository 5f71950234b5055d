/*
 * Scales each pixel's alpha by its x position over mySize pixels, fading in when left-to-right and
 * fading out otherwise, and keeps the RGB bits as they are.
 */
package com.jalsalor.laf.painters;

import java.awt.image.RGBImageFilter;

public class GradientAlphaFilter extends RGBImageFilter {

    int mySize ;
    boolean myLeftToRight ;
    
    public GradientAlphaFilter(int size, boolean isLeftToRight) {
        super();
        this.canFilterIndexColorModel = true;
        mySize = size ;
        myLeftToRight = isLeftToRight ;
    }
    
    @Override
    public int filterRGB(int x, int y, int rgb) {
        double scaleFactor ;
        if (myLeftToRight) {
            scaleFactor = (double)x/mySize ;
        } else {
            // For mySize 10 and x 4, the factor is 0.4 left-to-right and 0.6 otherwise.
            scaleFactor = (double)Math.max(0, mySize-x)/mySize ;
        }
        int alpha = (rgb >> 24) & 0xff ;
        alpha = (int)((double)alpha*scaleFactor) ;
        return (rgb & 0xffffff) | (alpha << 24) ;
    }

}
