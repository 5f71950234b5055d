/*
 * Declares an empty package-private class with no members.
 */
package com.jalsalor.widgets.text;

class PTextArea$1 {
}
