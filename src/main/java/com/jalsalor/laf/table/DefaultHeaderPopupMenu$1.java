/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalsalor.laf.table;

class DefaultHeaderPopupMenu$1 {}
