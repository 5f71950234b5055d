/*
 * Declares an empty package-private class with no members.
 */
package com.jalsalor.widgets.table;

class FilterConfiguration$1 {}
