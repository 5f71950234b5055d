package com.jalsalor.widgets.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.text.Format;

/**
 * Appearance of value-point labels. Unset values (null, or no rotation) keep the defaults: series
 * color, graphics font, plain text of the Y value.
 */
public class ValuePointModel {

    /** Rotation value that means "no rotation". */
    public static final double NO_ROTATION = Double.MAX_VALUE;

    /**
     * Every field left null keeps its default. No field is validated.
     */
    private Color myColor;
    private Format myDataValueFormatter;
    private Font myFont;
    private AffineTransform myTransformation;
    private Point myLocation;
    /**
     * Starts as NO_ROTATION, so an unset model is told apart from an explicit rotation of 0.
     */
    private double myRotation = NO_ROTATION;

    /** Returns the label color, null for the series color. */
    public Color getColor() {
        return myColor;
    }

    /** Sets the label color, null for the series color. */
    public void setColor(Color color) {
        myColor = color;
    }

    /** Returns the formatter of the Y value, null for its plain text. */
    public Format getDataValueFormatter() {
        return myDataValueFormatter;
    }

    /** Sets the formatter of the Y value, null for its plain text. */
    public void setDataValueFormatter(Format formatter) {
        myDataValueFormatter = formatter;
    }

    /** Returns the label font, null for the current font. */
    public Font getFont() {
        return myFont;
    }

    /** Sets the label font, null for the current font. */
    public void setFont(Font font) {
        myFont = font;
    }

    /** Returns the transformation applied to the label, null for none. */
    public AffineTransform getTransformation() {
        return myTransformation;
    }

    /** Sets the transformation applied to the label; it replaces location and rotation. */
    public void setTransformation(AffineTransform transformation) {
        // The transformation is stored as given, not copied, so changing it afterwards changes the
        // label. Location and rotation are not cleared here.
        myTransformation = transformation;
    }

    /** Returns the offset of the label from its point, null for none. */
    public Point getLocation() {
        return myLocation;
    }

    /** Sets the offset of the label from its point, null for none. */
    public void setLocation(Point location) {
        // The Point is stored as given, so moving it afterwards moves the label.
        myLocation = location;
    }

    /** Returns the rotation in radians, {@link #NO_ROTATION} for none. */
    public double getRotation() {
        return myRotation;
    }

    /** Sets the rotation in radians, {@link #NO_ROTATION} for none. */
    public void setRotation(double rotation) {
        // Any double is accepted. Test for "none" against NO_ROTATION, never 0, because 0 is a
        // real rotation.
        myRotation = rotation;
    }
}
