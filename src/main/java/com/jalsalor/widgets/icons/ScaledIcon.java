package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * {@link Icon} that holds a scaled copy of another icon's image.
 * <P>
 * Given an {@link Icon} instance, call {@link #create(Icon)}
 * to create and return a scaled icon. If the provided icon
 * is NOT of type {@link ImageIcon}, the provided {@link Icon}
 * instance will be returned as is, without additional scaling.
 */
public class ScaledIcon extends ImageIcon {

    /** the default icon width/height */
    public static final int DEFAULT_SIZE = 20;

    /**
     * Creates an icon that is scaled to {@link #DEFAULT_SIZE}.
     *
     * @param icon icon whose height should be adjusted
     */
    public static Icon create(final Icon icon) {
        return create(icon, DEFAULT_SIZE);
    }
    
    /**
     * Creates an icon whose width is scaled to the given
     * width. Height is calculated automatically.
     * <P>
     * <B>NB:</B>For squared icons, scaling based on width
     *   should be sufficient.
     *
     * @param icon icon whose height should be adjusted
     */
    public static Icon create(final Icon icon, final int width) {
        return create(icon, width, true);
    }
    
    /**
     * Creates an icon scaled to the given size.
     *
     * @param fixWidth if true, width will be set to the given size and
     *        height calculated respectively (or also set to the size if
     *        the icon is higher than wide); if false, height will be set
     *        to the given size and width calculated respectively (or also
     *        set to the size if the icon is wider than high).
     */
    public static Icon create(final Icon icon, final int size, final boolean fixWidth) {
        Icon preparedIcon = icon;
        
        // Any other Icon type is returned as is, unscaled.
        if (icon instanceof ImageIcon) {
            Image image = ((ImageIcon) icon).getImage();
            
            // -1 means keep
            int height = -1;
            // For getScaledInstance, -1 keeps the aspect ratio. Example: fixWidth with size 20
            // turns a 40x20 icon into 20x10.
            int width = -1;

            if (fixWidth) {
                width = size;
                if (icon.getIconHeight() > icon.getIconWidth()) {
                    // Icons taller than wide are forced square. Example: 20x40 becomes 20x20, not
                    // 10x20.
                    height = width;
                }
            }
            else {
                height = size;
                if (icon.getIconWidth() > icon.getIconHeight()) {
                    width = height;
                }
            }

            // getScaledInstance may produce its pixels lazily, which is why paintIcon checks
            // readiness first.
            image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            preparedIcon = new ScaledIcon(image);
        }
        
        return preparedIcon;
    }

    /**
     * Paints the icon only once the scaled image has been loaded.
     */
    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        Image image = super.getImage();
        
        MediaTracker tracker = new MediaTracker(c);
        
        // use ID 0 for simplicity
        int trackerID = 0;

        tracker.addImage(image, trackerID);
        // checkID does not start loading. It also returns true for aborted or failed images, which
        // are then passed to super.paintIcon.
        boolean ready = tracker.checkID(trackerID);
        // Removed at once so the per-paint tracker keeps no reference to the image.
        tracker.removeImage(image, trackerID);

        // If the image is not complete, nothing is painted on this pass.
        if (ready) {
            super.paintIcon(c, g, x, y);
        }
    }
    
    /**
     * Private, so instances come only from create.
     */
    private ScaledIcon(final Image image) {
        super(image);
    }
}
