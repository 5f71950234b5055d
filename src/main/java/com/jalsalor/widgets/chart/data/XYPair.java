package com.jalsalor.widgets.chart.data;

import java.util.Date;

/**
 * This class stores a x,y pair.<br>
 * A x,y pair contains following attributes:
 * <ul>
 * <li> a x value,
 * <li> a y value.
 * </ul>
 * <p>
 * Supported x,y values are instances of:
 * <ul>
 * <li> <code>Integer</code>
 * <li> <code>Long</code>
 * <li> <code>Double</code>
 * <li> <code>java.util.Date</code>
 * <li> <code>String</code>
 * </ul>
 * @see XYSeries
 * @see XYDataSet
 */
public class XYPair {

    private Object myX;
    private Object myY;

    /**
     * Creates a new XYPair data object.
     */
    public XYPair() {
        // The default pair is (0.0, 0.0), typed as Double.
        this(new Double(0), new Double(0));
    }

    /**
     * Creates a new XYPair data object.
     * @param x a x value.
     * @param y a y value.
     */
    public XYPair(Object x, Object y) {
        myX = x;
        myY = y;
    }

    /**
     * Creates a new XYPair data object.
     * @param x a x value.
     * @param y a y value.
     */
    public XYPair(long x, long y) {
        // Autoboxing stores Long objects, so isXLong and isXIntegerNumber report true for these
        // pairs.
        myX = x;
        myY = y;
    }

    /**
     * Creates a new XYPair data object.
     * @param x a x value.
     * @param y a y value.
     */
    public XYPair(double x, double y) {
        myX = new Double(x);
        myY = new Double(y);
    }

    /**
     * Returns the x value.
     * @return java.lang.Object
     */
    public Object getX() {
        return myX;
    }

    /**
     * Returns the x value as long.
     * @return java.lang.long
     */
    public long getXAsLong() {
        // Parses the string form, so a Double such as 2.0 or a Date throws NumberFormatException
        // here.
        return Long.parseLong(myX.toString());
    }

    /**
     * Returns the y value as long.
     * @return java.lang.long
     */
    public long getYAsLong() {
        return Long.parseLong(myY.toString());
    }

    /**
     * Returns true is X value is of type Long.
     * @return true is X value is of type Long.
     */

    public boolean isXLong() {
        return myX instanceof Long;
    }

    /**
     * Returns true is Y value is of type Long.
     * @return true is Y value is of type Long.
     */

    public boolean isYLong() {
        return myY instanceof Long;
    }

    /**
     * Returns true is Y value is an integer number.
     * @return true is Y value is of type Long, Integer, Short or Byte.
     */

    public boolean isYIntegerNumber() {
        return ((myY instanceof Long) ||
                (myY instanceof Integer) ||
                (myY instanceof Short) ||
                (myY instanceof Byte));
    }

    /**
     * Returns true is X value is an integer number.
     * @return true is X value is of type Long, Integer, Short or Byte.
     */
    public boolean isXIntegerNumber() {
        return ((myX instanceof Long) ||
                (myX instanceof Integer) ||
                (myX instanceof Short) ||
                (myX instanceof Byte));
    }

    /**
     * Returns true is Y value is a floating point number.
     * @return true is Y value is of type Double or Float.
     */
    public boolean isYFloatingPointNumber() {
        return ((myY instanceof Double) || (myY instanceof Float));
    }

    /**
     * Returns true is X value is a floating point number.
     * @return true is x value is of type Double, or Float.
     */
    public boolean isXFloatingPointNumber() {
        return ((myX instanceof Double) || (myX instanceof Float));
    }

    /**
     * Returns the x value as a double value.
     * @return java.lang.double
     */
    public double getXAsDouble() {
        // Also parses the string form; integral values work, while a Date or non-numeric string
        // throws NumberFormatException.
        return Double.parseDouble(myX.toString());
    }

    /**
     * Returns the y value.
     * @return java.lang.Object
     */
    public Object getY() {
        return myY;
    }

    /**
     * Returns the y value as a double value.
     * @return java.lang.double
     */
    public double getYAsDouble() {
        return Double.parseDouble(myY.toString());
    }

    /**
     * Returns true is X value is instanceof Date.
     * @return true is X value is instanceof Date.
     */
    public boolean isXDate() {
        return myX instanceof Date;
    }

     /**
     * Returns true is X is of type Double.
     * @return true is X is of type Double.
     */
     public boolean isXDouble() {
       return myX instanceof Double;
    }

    /**
     * Returns true is Y is of type Double.
     * @return true is Y is of type Double.
     */
    public boolean isYDouble() {
      return myY instanceof Double;
    }

    /**
     * Returns true is Y value is instanceof Date
     * @return true is Y value is instanceof Date
     */
    public boolean isYDate() {
        return myY instanceof Date;
    }

    /**
     * Compares to object.
     * @return true if the object are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof XYPair) {
            XYPair pair = (XYPair) obj;
            // Equality follows the boxed types, so Long 1 and Integer 1 are not equal, and a null
            // coordinate equals only a null coordinate.
            return ((pair.myX == null ? myX == null : pair.myX.equals(myX))
                    && (pair.myY == null ? myY == null : pair.myY.equals(myY)));
        }
        return false;
    }

    /**
     * Returns a hashcode for this instance.
     * @return a hashcode.
     */
    @Override
    public int hashCode() {
        int hash = 1;
        // The sum is the same when x and y are swapped, so (a,b) and (b,a) hash alike.
        hash = hash + ((myX == null) ? 0 : myX.hashCode());
        hash = hash + ((myY == null) ? 0 : myY.hashCode());
        return hash;
    }

    /**
     * Creates a string representation of the x,y pair.
     * @return String
     */
    @Override
    public String toString() {
        return "(" + myX + "," + myY + ")";
    }
}
