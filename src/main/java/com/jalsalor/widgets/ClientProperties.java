package com.jalsalor.widgets;

/**
 * Values of the client properties the look and feel reads (<code>panelType</code>,
 * <code>labelType</code>). All constants are distinct Integers.
 */
public final class ClientProperties {

    /** Answered when a property is unset or is not an Integer. */
    public static final Integer UNKNOWN_VALUE = Integer.valueOf(-1);

    /** Panel type: the user area background. */
    public static final Integer PANEL_USER_BACKGROUND = Integer.valueOf(100);

    /** Panel type: the (white) user foreground area. */
    public static final Integer PANEL_USER_FOREGROUND = Integer.valueOf(101);

    /** Panel type: the button area background. */
    public static final Integer PANEL_BUTTONAREA_BACKGROUND = Integer.valueOf(102);

    /** Label type: a plain label. */
    public static final Integer LABEL_DEFAULT = Integer.valueOf(200);

    /** Label type: a range text. */
    public static final Integer LABEL_RANGE = Integer.valueOf(201);

    /** Label type: a system text. */
    public static final Integer LABEL_SYSTEM_TEXT = Integer.valueOf(202);

    /** Label type: a title. */
    public static final Integer LABEL_TITLE = Integer.valueOf(203);

    /** Label type: a tooltip text. */
    public static final Integer LABEL_TOOLTIP = Integer.valueOf(204);

    /** Label type: a value text. */
    public static final Integer LABEL_VALUE_TEXT = Integer.valueOf(205);

    /**
     * Holds constants only. Panel types sit in the 100s, label types in the 200s and UNKNOWN_VALUE
     * at -1, so no value is shared between the families.
     */
    private ClientProperties() {
    }
}
