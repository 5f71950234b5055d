/*
 * Holds the chart module's shared constants: numeric codes for value-label orientation, marker
 * type and grid visibility; background colours; string keys paired by name with DEFAULT_ values;
 * legend box locations; highlight settings; and graph-type names. All fields get their values when
 * the interface is first initialised, and the fonts are derived from NetLookAndFeel at that
 * moment. AxisFactory.createDoubleAxis sorts its data and drops the largest value when it equals
 * VALUE_NOT_SHOWN, so callers can pad a series with that value.
 */
package com.jalsalor.widgets.chart;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.renderers.DefaultValuePointRenderer;

import java.awt.Color;
import java.awt.Font;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each field
 * add nothing; any class that implements this interface can use the names without qualification.
 */
public interface ChartConstants {

  // /////////////////////////////////////////////////////////////
  // ////// Used as values for <code>Axis</code>

  //value-label orientations
  final static int VALUE_LABEL_ORIENTATION_HORIZONTAL = 0;
  /**
   * The three orientation codes are 0, 90 and 45, not a run counting up from 0 like the marker and
   * grid codes, so a check that assumes a contiguous range would miss them.
   */
  final static int VALUE_LABEL_ORIENTATION_VERTICAL = 90;
  final static int VALUE_LABEL_ORIENTATION_ROTATED = 45;

  // value marker types
  final static int VALUE_MARKER_TYPE_CIRCLE = 0;
  final static int VALUE_MARKER_TYPE_SQUARE = 1;
  final static int VALUE_MARKER_TYPE_TRIANGLE = 2;

  // A constant for value that is not set (unbounded value for axis, max value
  // for point)
  final static Double VALUE_NOT_DEFINED = Double.MAX_VALUE;
  // A constant for value that is not set will not be shown in chart
  final static Double VALUE_NOT_SHOWN = Double.MAX_VALUE;

  // /////////////////////////////////////////////////////////////

  // graph grid visibility
  final static int GRID_VISIBILITY_ALL = 0;
  /**
   * The four grid codes are the distinct values 0 to 3, with GRID_VISIBILITY_ALL at 0.
   */
  final static int GRID_VISIBILITY_HORIZONTAL_ONLY = 1;
  final static int GRID_VISIBILITY_VERTICAL_ONLY = 2;
  final static int GRID_VISIBILITY_NONE = 3;

  // /////////////////////////////////////////////////////////////
  // ////// Other constants

  // graph background modes
  final static Color GRAPH_BACKGROUND_WHITE = Color.white;
  /**
   * The values are what count here, not the names: the light gray background has a stronger blue
   * channel (238, 238, 255), and the dark gray one below holds Color.lightGray.
   */
  final static Color GRAPH_BACKGROUND_LIGHT_GRAY = new Color(238, 238, 255);
  final static Color GRAPH_BACKGROUND_DARK_GRAY = Color.lightGray;

  // /////////////////////////////////////////////////////////////
  // ////// Keys and default values for ChartSetup

  final static String CHART_GRADIENT_PAINT_KEY = "gradientpaint";
  /**
   * Every key string in this interface differs from every other, so entries kept in one map cannot
   * overwrite each other. A key's text need not match its field name, e.g.
   * CHART_STACKED_AREA_BORDER_COLOR_KEY is "stackedareacolor" and
   * GRAPH_VALUE_LABEL_ORIENTATION_KEY is "valuetextalign".
   */
  final static String CHART_AXIS_COLOR_KEY = "axiscolor";
  final static String GRAPH_BORDER_COLOR_KEY = "bordercolor";
  final static String CHART_BACKGROUND_COLOR_KEY = "chartbackgroundcolor";
  final static String GRAPH_BACKGROUND_COLOR_KEY = "graphbackgroundcolor";

  // graph specific keys
  final static String CHART_COLUMN_BORDER_COLOR_KEY = "columnbordercolor";
  final static String CHART_STACKED_AREA_BORDER_COLOR_KEY = "stackedareacolor";
  final static String CHART_TITLE_FONT_KEY = "titlefont";
  final static String CHART_AXIS_LABEL_FONT_KEY = "axisfont";
  final static String CHART_AXIS_VALUE_LABEL_FONT_KEY = "axisvaluefont";
  final static String CHART_COLUMN_WIDTH_PERCENTAGE_KEY = "columnwidthpct";
  final static String GRAPH_LINE_WIDTH_KEY = "linewidth";
  final static String GRAPH_VALUE_MARKER_SIZE_KEY = "valuemarker";
  final static String GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY = "thresholdmarker";
  final static String GRAPH_AREA_GRID_COLOR_KEY = "gridcolor";
  final static String GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY = "spaceonaxisend";
  final static String GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT_KEY = "spaceamount";
  final static String GRAPH_VALUE_TOOLTIP_KEY = "graphtooltip";
  final static String GRAPH_VALUE_POINT_LABEL_KEY = "graphvaluepointlabel";
  final static String GRAPH_VALUE_POINT_LABEL_RENDERER_KEY = "graphvaluepointlabelrenderer";
  final static String GRAPH_VALUE_POINT_LABEL_MODEL_KEY = "graphvaluepointlabelmodel";
  final static String CHART_LONG_VALUE_LINE_FOR_LABEL_KEY = "longlineforlabel";
  final static String CHART_SHOW_LEGEND_KEY = "showlegend";
  final static String CHART_SHOW_XAXIS_KEY = "showxaxis";
  final static String CHART_SHOW_LEFT_YAXIS_KEY = "showleftyaxis";
  final static String CHART_SHOW_RIGHT_YAXIS_KEY = "showrightyaxis";
  final static String CHART_LEGEND_BOX_COLUMN_COUNT_KEY = "legendboxcolumncount";
  final static String CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER_KEY = "firstseriesontopleftcorner";
  final static String CHART_LEGEND_BOX_SHOW_CHECKBOX = "legendboxshowcheckbox";
  final static String GRAPH_VALUE_LABEL_ORIENTATION_KEY = "valuetextalign";
  final static String GRAPH_GRID_VISIBILITY_KEY = "gridvisibility";
  // Key for the axis value line length
  final static String GRAPH_AXIS_VALUE_LINE_LENGTH_KEY = "valuelinelengthkey";

  // default values for GraphSetup
  final static Integer DEFAULT_VALUE_LABEL_ORIENTATION = VALUE_LABEL_ORIENTATION_HORIZONTAL;
  final static Color DEFAULT_CHART_AXIS_COLOR = Color.black;
  final static Color DEFAULT_GRAPH_BORDER_COLOR = new Color(204, 204, 204);
  final static Color DEFAULT_CHART_BACKGROUND_COLOR = Color.white;
  final static Color DEFAULT_GRAPH_BACKGROUND_COLOR = Color.WHITE;
  /**
   * The two fonts below are derived from this one, so all three are fixed when the interface is
   * first initialised; a null here would make deriveFont throw and the interface fail to
   * initialise.
   */
  final static Font DEFAULT_CHART_AXIS_LABEL_FONT = NetLookAndFeel
      .getUserTextFont();
  final static Font DEFAUT_CHART_TITLE_FONT = DEFAULT_CHART_AXIS_LABEL_FONT
      .deriveFont(Font.BOLD);
  /**
   * The float literal matters: Font.deriveFont(float) sets the size and keeps the style, while
   * deriveFont(int) would set the style instead.
   */
  final static Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT = DEFAULT_CHART_AXIS_LABEL_FONT
      .deriveFont(10F);
  final static Color DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR = new Color(0,
      0, 102);
  final static Color DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR = Color.black;
  final static Double DEFAULT_CHART_COLUMN_WIDTH_PCT = new Double(0.5);
  final static Double DEFAULT_GRAPH_VALUE_MARKER_SIZE = new Double(5);
  final static Float DEFAULT_GRAPH_LINE_WIDTH = new Float(1F);
  final static Double DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(
      12);
  final static Color DEFAULT_GRAPH_AREA_GRID_COLOR = new Color(204, 204, 204);
  final static Boolean DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP = true;
  final static Boolean DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL = false;
  /**
   * These are single instances created once, so every place that falls back to these defaults
   * shares the same renderer and model object, and any state set on one is seen by all.
   */
  final static ValuePointRenderer DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER = new DefaultValuePointRenderer();
  final static ValuePointModel DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL = new ValuePointModel();
  final static Boolean DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL = false;
  final static Boolean DEFAULT_CHART_SHOW_LEGEND = true;
  final static Boolean DEFAULT_CHART_SHOW_XAXIS = true;
  final static Boolean DEFAULT_CHART_SHOW_LEFT_YAXIS = true;
  final static Boolean DEFAULT_CHART_SHOW_RIGHT_YAXIS = true;
  final static Boolean DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX = true;
  final static Integer DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT = 2;
  /**
   * Boolean.FALSE here and the autoboxed false elsewhere are the same cached object, so both forms
   * compare equal.
   */
  final static Boolean DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS = Boolean.FALSE;
  final static Integer DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT = -1;
  final static Double DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH = new Double(5);
  final static Boolean DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER = Boolean.FALSE;
  /**
   * Unlike the boxed defaults around it, this one is a primitive boolean unboxed from
   * Boolean.FALSE; it pairs with the CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS key at the end of the
   * interface.
   */
  final static boolean DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = Boolean.FALSE;

  // ////////////////////////////////////////////////////////////
  // Legend box location constants
  final static String CHART_LEGEND_BOX_LOCATION_SOUTH = "South";
  /**
   * These four values equal the strings of BorderLayout.SOUTH, NORTH, EAST and WEST.
   */
  final static String CHART_LEGEND_BOX_LOCATION_NORTH = "North";
  final static String CHART_LEGEND_BOX_LOCATION_EAST = "East";
  final static String CHART_LEGEND_BOX_LOCATION_WEST = "West";
  /**
   * This one is not a location; its text, "Location", differs from all four location values.
   */
  final static String CHART_LEGEND_BOX_LOCATION = "Location";
  // ////////////////////////////////////////////////////////////

  final static String CHART_HIGHLIGHT_COLOR_KEY = "ChartHighLightColor";
  /**
   * This colour is the default paired with CHART_HIGHLIGHT_COLOR_KEY above.
   */
  final static Color DEFAULT_CHART_HIGHLIGHT_COLOR = new Color(255, 255, 180);

  final static String CHART_SHOW_HIGHTLIGHT_KEY = "ShowHighLight";
  final static Boolean DEFAULT_CHART_SHOW_HIGHLIGHT = Boolean.TRUE;

  final static String CHART_HIGHLIGHT_TOOLTIP_KEY = "HighLightToolTipKey";
  /**
   * The default tooltip is a literal English string, used as is whatever the locale.
   */
  final static String DEFAULT_CHART_HIGHLIGHT_TOOLTIP = "Volatile Data";

  // Key for getting graph type for Chart.
  final static String GRAPH_TYPE_KEY = "GraphType";
  /**
   * These names are values to store under GRAPH_TYPE_KEY. Each one differs from every other, and
   * they should be compared with equals, since a string read back from a map need not be the same
   * instance as the constant.
   */
  final static String GRAPH_TYPE_LINE_GRAPH = "LineGraph";
  final static String GRAPH_TYPE_COLUMN_GRAPH = "ColumnGraph";
  final static String GRAPH_TYPE_CLUSTERED_COLUMN_GRAPH = "ClusteredColumnGraph";
  final static String GRAPH_TYPE_CASCADED_AREA_GRAPH = "CascadedAreaGraph";
  final static String GRAPH_TYPE_STACKED_AREA_GRAPH = "StackedAreaGraph";
  final static String GRAPH_TYPE_CASCADED_COLUMN_GRAPH = "CascadedColumnGraph";
  final static String GRAPH_TYPE_COMPOSITE_GRAPH = "CompositeGraph";
  final static String GRAPH_TYPE_OTHER_GRAPH = "OtherGraphType";

  // Key for the chart for checking if Accessory Mouse buttons (such as the middle button and thumb buttons)
  // are processed. To have them processed, the application must set this option to true.
  final static String CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = "AllowAccessoryMouseFunctions";
}
