package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.ValuePointRenderer;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * This is the default implementation of ValuePointRenderer.
 */
public class DefaultValuePointRenderer implements ValuePointRenderer {
    
    /**
     * {@inheritDoc}
     */
    public void paintValuePointLabel(XYPair pair, Graphics2D g, int x, int y, ValuePointModel model) {
        Color tempColor = g.getColor();
        Font tempFont = g.getFont();

        // Colour and font are saved first because the model may override both.
        paintWithModelValues(g, pair, x, y, model);

        restoreCurrentProperties(g, x, y, model, tempColor, tempFont);
    }

    /**
     * Helper method for rendering the value point label to graphics with given parameters.
     * When applying color, font, and transformation model values are used or defaults if model value
     * is not defined.
     *
     * @param g     the <code>Graphics2D</code> object used for rendering
     * @param pair  pair containing y value
     * @param x     x coordinate for value point label
     * @param y     y coordinate for value point label
     * @param model value point label model
     */
    protected void paintWithModelValues(Graphics2D g, XYPair pair, int x, int y, ValuePointModel model) {
        String formattedValue = pair.getY().toString();
        int movedX = x;
        int movedY = y;

        if (model.getColor() != null) {
            g.setColor(model.getColor());
        }

        if (model.getDataValueFormatter() != null) {
            formattedValue = model.getDataValueFormatter().format(pair.getY());
        }

        if (model.getFont() != null) {
            g.setFont(model.getFont());
        }

        // A model transformation is applied on top of the current transform and disables both
        // location offset and rotation.
        if (model.getTransformation() != null) {
            g.transform(model.getTransformation());
        } else {
            if (model.getLocation() != null) {
                Point move = model.getLocation();
                movedX += move.x;
                movedY += move.y;
            }

            // Double.MAX_VALUE marks "no rotation". The rotation pivots on the unmoved point while
            // the text is drawn at the offset point.
            if (!SystemUtils.isEqual(model.getRotation(), Double.MAX_VALUE)) {
                g.rotate(model.getRotation(), x, y);
            }

        }

        g.drawString(formattedValue, movedX, movedY);
    }

    /**
     * Helper method for restoring current graphics properties to original state.
     *
     * @param g      the <code>Graphics2D</code> object used for rendering
     * @param x      x coordinate for value point label
     * @param y      y coordinate for value point label
     * @param model  value point label model
     * @param color  original color
     * @param font   original font
     */
    protected void restoreCurrentProperties(Graphics2D g, int x, int y, ValuePointModel model,
            Color color, Font font) {
        g.setColor(color);

        g.setFont(font);

        // Applying the inverse undoes the model transformation. An exception from inversion is
        // swallowed and the transform is left as it is.
        if (model.getTransformation() != null) {
            try {
                g.transform(model.getTransformation().createInverse());
            } catch (Exception e) {
            }
        } else if (!SystemUtils.isEqual(model.getRotation(), Double.MAX_VALUE)) {
            // Undoes the earlier rotation about the same pivot, so x and y must be the same values
            // passed to the painting step.
            g.rotate(-model.getRotation(), x, y);
        }
    }
}
