/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.jalsalor.widgets.treetable;

class TreeTable$1 {}
