/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.jalsalor.laf;

class NetFileChooserUI$1 {}
