/*
 * Chooses a comparator for a column value class and caches one wrapped instance per comparator
 * class. The first matching branch wins; a null or unmatched class falls back to the string
 * comparator. Each instance is wrapped in NullComparator, which puts nulls first, so the inner
 * comparators receive only non-null values. The string comparator orders text case-insensitively
 * and numerically by digit runs.
 */
package com.jalsalor.widgets.table;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ComparatorFactory {
    /**
     * Shared across all callers: comparator class to its null-wrapped instance.
     */
    private static Map theComparators = new HashMap();

    /**
     * Splits text into alternating runs of digits and of non-digits.
     */
    private static Pattern thePattern = Pattern.compile("(\\d+)|(\\D+)");

    public static Comparator getComparator(Class clazz) {
        Class c = null;
        if (clazz == null) {
            c = StringComparator.class;
        } else if (Number.class.isAssignableFrom(clazz)) {
            c = NumberComparator.class;
        } else if (String.class.isAssignableFrom(clazz)) {
            c = StringComparator.class;
        } else if (Comparable.class.isAssignableFrom(clazz)) {
            c = ComparableComparator.class;
        } else if (Calendar.class.isAssignableFrom(clazz)) {
            c = CalendarComparator.class;
        } else {
            c = StringComparator.class;
        }

        if (theComparators.containsKey(c)) {
            return (Comparator) theComparators.get(c);
        }
        
        try {
            // newInstance needs a public no-argument constructor; any failure is rethrown as a
            // RuntimeException.
            Comparator rc = new NullComparator((Comparator) c.newInstance());
            theComparators.put(c, rc);
            return rc;
        } catch (Exception ex) {
            throw new RuntimeException("instantiating Comparator " + c + " failed", ex);
        }
    }

    /*
     * This comparator decorates another comparator assumming that it will not be called if objects being compared are nulls. Thus it supports nulls simply by ensuring that they will be first (if at
     * least one of the objects is null.) This also, by not ordering nulls, eliminates the need to check for nulls in the decorated comparator.
     */
    static class NullComparator implements Comparator {
        private Comparator myDecoratedComparator;

        public NullComparator(Comparator decoratedComparator) {
            myDecoratedComparator = decoratedComparator;
        }

        public int compare(Object o1, Object o2) {
            if (null == o1 || null == o2) {
                // (null, "a") gives -1, ("a", null) gives 1, and two nulls give 0.
                return (null == o1 && null == o2 ? 0 : (null == o1 ? -1 : (null == o2 ? 1 : 0)));
            }

            return myDecoratedComparator.compare(o1, o2);
        }
    }

    static class NumberComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // A non-Number first argument sorts before the second; otherwise a non-Number second
            // argument sorts before the first.
            if (!(o1 instanceof Number))
                return -1;

            if (!(o2 instanceof Number))
                return 1;

            
            if ((o1 instanceof Number) || (o2 instanceof Number)) {
                Number n1 = (Number) o1;
                Number n2 = (Number) o2;
                // Compares by double value, so Integer 3 and Long 10 compare as 3.0 against 10.0.
                return (new Double(n1.doubleValue())).compareTo(new Double(n2.doubleValue()));
            }
            return 0;
        }
    }

    static class StringComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // Upper-casing makes the order case-insensitive.
            String firstStr = o1.toString().toUpperCase();
            String secondStr = o2.toString().toUpperCase();
            Matcher firstMatcher = thePattern.matcher(firstStr);
            Matcher secondMatcher = thePattern.matcher(secondStr);

            int result = 0;
            // Tokens are compared pairwise until one string runs out of tokens.
            while (firstMatcher.find() && secondMatcher.find()) {
                String firstToken = firstMatcher.group();
                String secondToken = secondMatcher.group();

                // Two digit runs compare numerically: "FILE9" against "FILE10" ties on "FILE",
                // then 9 < 10 puts FILE9 first.
                if (Character.isDigit(firstToken.charAt(0)) && Character.isDigit(secondToken.charAt(0))) {
                    NumberComparator comparator = new NumberComparator();
                    result = comparator.compare(Double.valueOf(firstToken), Double.valueOf(secondToken));
                } else {
                    result = firstToken.compareTo(secondToken);
                }

                if (result != 0) {
                    return result;
                }
            }

            // All paired tokens equal: the shorter string sorts first, e.g. "A1" against "A1B"
            // gives -1.
            return firstStr.length() - secondStr.length();
        }
    }

    static class ComparableComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // Relies on o1 being Comparable and its compareTo accepting o2.
            return ((Comparable) o1).compareTo(o2);
        }
    }

    static class CalendarComparator extends ComparableComparator {
        public int compare(Object o1, Object o2) {
            // Compares the two calendars by their Date values.
            Calendar c1 = (Calendar) o1;
            Date d1 = c1.getTime();
            Calendar c2 = (Calendar) o2;
            Date d2 = c2.getTime();
            return super.compare(d1, d2);
        }
    }
}
