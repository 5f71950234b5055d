package com.jalsalor.widgets.text;

/**
 * Marks the validating text components of this package: they keep the "invalidEntry" and
 * "requiredButMissing" client properties current and flash on refused input.
 */
public interface PTextComponent {
}
