package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.DataSetListener;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.renderers.LineGraphRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The chart component built by {@link com.jalsalor.widgets.chart.ChartFactory}: the title, the
 * {@link GraphView} with the axis titles, and the legend. It holds the chart properties, one
 * {@link GraphModel} per series of its data set, and follows the data set when dynamic updates are on.
 */
public class ChartView extends Chart implements AxisListener, DataSetListener, MouseListener {

	/**
	 * The graph's starting size. The titles and the legend take their room around it, and the
	 * graph gets what the layout leaves.
	 */
	private static final Dimension GRAPH_PREFERRED_SIZE = new Dimension(400, 260);

	private static final int TITLE_GAP = 4;

	private final Map<String, Object> myProperties = new HashMap<String, Object>();

	private final AxisModel myXAxis;

	private final AxisModel myLeftYAxis;

	private final AxisModel myRightYAxis;

	private GraphView myGraphView;

	private final JPanel myPlotPanel = new JPanel(new BorderLayout());

	private final JPanel myBodyPanel = new JPanel(new BorderLayout());

	private final JPanel myLegendBox = new JPanel(new FlowLayout(FlowLayout.CENTER));

	private JLabel myTitleLabel;

	private final List<AxisTitle> myAxisTitles = new ArrayList<AxisTitle>();

	private final List<GraphModel> myGraphModels = new ArrayList<GraphModel>();

	private final List<GraphLegendCheckBox> myLegendEntries = new ArrayList<GraphLegendCheckBox>();

	private XYDataSet myDataSet;

	private boolean myUseLeftYAxis = true;

	private GraphRenderer myRenderer;

	private GraphRenderer myDefaultRenderer;

	/**
	 * The graph is marked dirty whenever its own size changes. This is needed because the chart
	 * itself may keep its size while the graph's size changes.
	 */
	private final ComponentAdapter myGraphResizeHandler = new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent e) {
			// the legend or titles changed the graph size without resizing the chart
			myGraphView.setDirty(true);
		}
	};

	/**
	 * Creates a chart view.
	 *
	 * @param chartTitle a String, a Component shown as is, or null for no title
	 * @param xAxis the X axis
	 * @param leftYAxis the left Y axis
	 * @param rightYAxis the right Y axis, or null
	 */
	public ChartView(Object chartTitle, AxisModel xAxis, AxisModel leftYAxis, AxisModel rightYAxis) {
		// The steps run in this order for a reason. The properties are filled before anything
		// reads them, and setBackground's cast of a missing key would pass null. The axis titles
		// exist before applyFonts sets their fonts. The graph view exists before buildLegend,
		// which ends in a repaint.
		setLayout(new BorderLayout());
		myXAxis = xAxis;
		myLeftYAxis = leftYAxis;
		myRightYAxis = rightYAxis;
		fillDefaultProperties();
		setBackground((Color) myProperties.get("chartbackgroundcolor"));
		myPlotPanel.setOpaque(false);
		myBodyPanel.setOpaque(false);
		myLegendBox.setOpaque(false);

		// A Component title is shown as it is. myTitleLabel stays null, so "titlefont" never
		// reaches it.
		if (chartTitle instanceof Component) {
			add((Component) chartTitle, BorderLayout.NORTH);
		} else if (chartTitle != null) {
			myTitleLabel = new JLabel(chartTitle.toString(), SwingConstants.CENTER);
			myTitleLabel.setBorder(BorderFactory.createEmptyBorder(TITLE_GAP, 0, TITLE_GAP, 0));
			add(myTitleLabel, BorderLayout.NORTH);
		}
		// A null right Y axis is skipped by addAxisTitle, so it gets no title and takes no room.
		addAxisTitle(leftYAxis, BorderLayout.WEST);
		addAxisTitle(rightYAxis, BorderLayout.EAST);
		addAxisTitle(xAxis, BorderLayout.SOUTH);
		applyFonts();
		createGraphView();
		myBodyPanel.add(myPlotPanel, BorderLayout.CENTER);
		add(myBodyPanel, BorderLayout.CENTER);
		buildLegend();
	}

	private void fillDefaultProperties() {
		Map<String, Object> p = myProperties;
		p.put("graphtooltip", ChartConstants.DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP);
		p.put("valuelinelengthkey", ChartConstants.DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH);
		p.put("longlineforlabel", ChartConstants.DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL);
		p.put("axisvaluefont", ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT);
		p.put("axisfont", ChartConstants.DEFAULT_CHART_AXIS_LABEL_FONT);
		p.put("titlefont", ChartConstants.DEFAUT_CHART_TITLE_FONT);
		p.put("chartbackgroundcolor", ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
		p.put("graphbackgroundcolor", ChartConstants.DEFAULT_GRAPH_BACKGROUND_COLOR);
		p.put("bordercolor", ChartConstants.DEFAULT_GRAPH_BORDER_COLOR);
		p.put("axiscolor", ChartConstants.DEFAULT_CHART_AXIS_COLOR);
		p.put("gridcolor", ChartConstants.DEFAULT_GRAPH_AREA_GRID_COLOR);
		p.put("gridvisibility", ChartConstants.GRID_VISIBILITY_ALL);
		p.put("spaceonaxisend", ChartConstants.DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS);
		p.put("spaceamount", ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT);
		p.put("ShowHighLight", ChartConstants.DEFAULT_CHART_SHOW_HIGHLIGHT);
		p.put("ChartHighLightColor", ChartConstants.DEFAULT_CHART_HIGHLIGHT_COLOR);
		p.put("HighLightToolTipKey", ChartConstants.DEFAULT_CHART_HIGHLIGHT_TOOLTIP);
		p.put("showxaxis", ChartConstants.DEFAULT_CHART_SHOW_XAXIS);
		p.put("showleftyaxis", ChartConstants.DEFAULT_CHART_SHOW_LEFT_YAXIS);
		p.put("showrightyaxis", ChartConstants.DEFAULT_CHART_SHOW_RIGHT_YAXIS);
		p.put("graphvaluepointlabel", ChartConstants.DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL);
		p.put("graphvaluepointlabelmodel", ChartConstants.DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL);
		p.put("graphvaluepointlabelrenderer", ChartConstants.DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER);
		p.put("linewidth", ChartConstants.DEFAULT_GRAPH_LINE_WIDTH);
		p.put("valuemarker", ChartConstants.DEFAULT_GRAPH_VALUE_MARKER_SIZE);
		p.put("thresholdmarker", ChartConstants.DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
		p.put("columnwidthpct", ChartConstants.DEFAULT_CHART_COLUMN_WIDTH_PCT);
		p.put("valuetextalign", ChartConstants.DEFAULT_VALUE_LABEL_ORIENTATION);
		p.put("showlegend", ChartConstants.DEFAULT_CHART_SHOW_LEGEND);
		p.put("legendboxshowcheckbox", ChartConstants.DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX);
		p.put("legendboxcolumncount", ChartConstants.DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT);
		p.put("firstseriesontopleftcorner", ChartConstants.DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER);
		p.put("Location", ChartConstants.CHART_LEGEND_BOX_LOCATION_SOUTH);
		p.put("AllowAccessoryMouseFunctions", ChartConstants.DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS);
	}

	private void addAxisTitle(AxisModel axis, String location) {
		if (axis != null) {
			// Only the title placed at SOUTH, the X axis title, is horizontal. The WEST and EAST
			// titles are drawn bottom up.
			AxisTitle title = new AxisTitle(axis, !BorderLayout.SOUTH.equals(location));
			myAxisTitles.add(title);
			myPlotPanel.add(title, location);
		}
	}

	private void applyFonts() {
		if (myTitleLabel != null) {
			myTitleLabel.setFont((Font) myProperties.get("titlefont"));
		}
		for (AxisTitle title : myAxisTitles) {
			title.setFont((Font) myProperties.get("axisfont"));
		}
	}

	/**
	 * (Re)creates the graph view; it reads some properties only when it is created.
	 */
	private void createGraphView() {
		// The old view is destroyed and taken out of the panel. Without this, the old view would
		// stay a child of myPlotPanel next to the new one, because BorderLayout only replaces its
		// CENTER reference.
		if (myGraphView != null) {
			myGraphView.destroy();
			myPlotPanel.remove(myGraphView);
		}
		myGraphView = new GraphView(this, myXAxis, myLeftYAxis, myRightYAxis);
		myGraphView.setPreferredSize(GRAPH_PREFERRED_SIZE);
		// The resize handler is attached again on every re-creation, since each new view needs it.
		myGraphView.addComponentListener(myGraphResizeHandler);
		myPlotPanel.add(myGraphView, BorderLayout.CENTER);
	}

	/**
	 * Builds the legend entries of the graph models and places the legend where "Location" says.
	 */
	private void buildLegend() {
		// The old entries are destroyed before the list is cleared, so none of them stays bound to
		// its model.
		for (GraphLegendCheckBox entry : myLegendEntries) {
			entry.destroy();
		}
		myLegendEntries.clear();
		myLegendBox.removeAll();
		// Columns are at least 1, so a count of 0 or a negative count cannot divide by zero below.
		int columns = Math.max(1, ((Integer) myProperties.get("legendboxcolumncount")).intValue());
		JPanel grid = new JPanel(new GridLayout(0, columns, 8, 0));
		grid.setOpaque(false);
		boolean firstOnTop = ((Boolean) myProperties.get("firstseriesontopleftcorner")).booleanValue();
		// This is a ceiling division. For example, 5 series in 2 columns take 3 rows.
		int rows = (myGraphModels.size() + columns - 1) / columns;
		for (int row = 0; row < rows; row++) {
			// otherwise the rows are laid out bottom up, the first series in the bottom left corner
			int first = (firstOnTop ? row : rows - 1 - row) * columns;
			for (int i = first; i < first + columns; i++) {
				if (i < myGraphModels.size()) {
					GraphLegendCheckBox entry = new GraphLegendCheckBox(this, myGraphModels.get(i));
					myLegendEntries.add(entry);
					grid.add(entry);
				} else {
					// Glue fills the unused cells, so every row has exactly "columns" cells and
					// the next row starts in the first column.
					grid.add(Box.createGlue());
				}
			}
		}
		myLegendBox.add(grid);
		// The legend is taken out of its old BorderLayout position before it is added under the
		// constraint stored as "Location".
		myBodyPanel.remove(myLegendBox);
		myBodyPanel.add(myLegendBox, myProperties.get("Location"));
		// The legend is built even while it is hidden, so switching "showlegend" only changes its
		// visibility.
		myLegendBox.setVisible(((Boolean) myProperties.get("showlegend")).booleanValue());
		revalidate();
		repaint();
	}

	/**
	 * Sets the data set shown by the chart; every series is painted with the given renderer.
	 *
	 * @param dataSet the data set
	 * @param useLeftYAxis true to plot the series on the left Y axis
	 * @param renderer the renderer of all series, or null for the series' own renderers
	 * @param dynamicUpdates true to follow later changes of the data set
	 */
	public void setDataSet(XYDataSet dataSet, boolean useLeftYAxis, GraphRenderer renderer, boolean dynamicUpdates) {
		// The old data set stops notifying this chart before it is replaced.
		if (myDataSet != null) {
			myDataSet.removeDataSetListener(this);
		}
		myDataSet = dataSet;
		myUseLeftYAxis = useLeftYAxis;
		myRenderer = renderer;
		// The models are cleared first, so buildModels finds no hidden series. On a new data set
		// every series is shown.
		myGraphModels.clear();
		if (dynamicUpdates) {
			// dataSet must not be null: buildModels reads its series even when dynamicUpdates is
			// false.
			dataSet.addDataSetListener(this);
		}
		buildModels();
	}

	/**
	 * Sets the data set of a composite chart: each series is painted with its own renderer
	 * ({@link XYSeries#getGraphRenderer()}), series without one as lines.
	 *
	 * @param dataSet the data set
	 * @param useLeftYAxis true to plot the series on the left Y axis
	 * @param dynamicUpdates true to follow later changes of the data set
	 */
	public void setDataSet(XYDataSet dataSet, boolean useLeftYAxis, boolean dynamicUpdates) {
		setDataSet(dataSet, useLeftYAxis, null, dynamicUpdates);
	}

	private void buildModels() {
		// Hidden state survives a rebuild by series name. A series that was renamed is shown
		// again, and series with the same name share the state.
		Set<String> hidden = new HashSet<String>();
		for (GraphModel model : myGraphModels) {
			if (!model.isGraphShown()) {
				hidden.add(model.getGraphName());
			}
		}
		myGraphModels.clear();
		for (XYSeries series : myDataSet.getAllSeries()) {
			// A shared renderer wins over the series' own renderer. Series with neither share one
			// LineGraphRenderer, which is created once and kept across rebuilds.
			GraphRenderer renderer = (myRenderer != null) ? myRenderer : series.getGraphRenderer();
			if (renderer == null) {
				if (myDefaultRenderer == null) {
					myDefaultRenderer = new LineGraphRenderer();
				}
				renderer = myDefaultRenderer;
			}
			GraphModel model = new GraphModel(series, myUseLeftYAxis, renderer);
			model.setGraphShown(!hidden.contains(series.getName()));
			myGraphModels.add(model);
		}
		// Renderers are bound before the legend is built, because the legend's images need them.
		initRenderers();
		buildLegend();
		markDirty();
	}

	/** Binds every renderer in use to this chart; legend images and painting need it. */
	private void initRenderers() {
		// The set compares by identity, so a renderer that several series share gets init(this)
		// only once.
		Set<GraphRenderer> done = Collections.newSetFromMap(new IdentityHashMap<GraphRenderer, Boolean>());
		for (GraphModel model : myGraphModels) {
			if (done.add(model.getGraphRenderer())) {
				model.getGraphRenderer().init(this);
			}
		}
	}

	/**
	 * Rebuilds the axes from the data set as ChartFactory chose them, in place so that marks,
	 * descriptions and listeners stay.
	 */
	private void updateAxes() {
		// An empty data set leaves the axes as they are.
		if (myDataSet.getSeriesCount() == 0) {
			return;
		}
		// The kind of each axis (floating, integer or discrete) is decided by the first pair of
		// the first series alone.
		XYPair first = myDataSet.getAllSeries().get(0).getFirstPair();
		updateAxis(myXAxis, first.isXFloatingPointNumber(), first.isXIntegerNumber(),
				myDataSet.getXValues(), myDataSet.getDefaultXAxisValues());
		// The Y axis used is the left one unless the series use the right one and a right axis
		// exists.
		updateAxis((myUseLeftYAxis || myRightYAxis == null) ? myLeftYAxis : myRightYAxis,
				first.isYFloatingPointNumber(), first.isYIntegerNumber(),
				myDataSet.getYValues(), myDataSet.getDefaultYAxisValues());
	}

	private void updateAxis(AxisModel axis, boolean floating, boolean integer, List<?> values, List<?> discrete) {
		// Floating point wins over integer. If a value is neither, the axis becomes discrete,
		// built from the data set's default values.
		AxisModel fresh = (AxisModel) (floating ? AxisFactory.createDoubleAxis(axis.getType(), axis.getLabel(), values)
				: integer ? AxisFactory.createLongAxis(axis.getType(), axis.getLabel(), values)
				: AxisFactory.createAxis(axis.getType(), axis.getLabel(), discrete));
		// Only the values, the range and the formatter are copied onto the existing axis. The
		// fresh axis object is then dropped.
		if (fresh.getValues() != null) {
			axis.setValues(fresh.getValues());
		} else {
			axis.setMinValue(fresh.getMinValue());
			axis.setMaxValue(fresh.getMaxValue());
			axis.setValueLineCount(fresh.getValueLineCount());
		}
		// A fresh axis without a formatter leaves the current formatter in place.
		if (fresh.getDataFormatter() != null) {
			axis.setDataFormatter(fresh.getDataFormatter());
		}
	}

	private void dataSetChanged() {
		Runnable update = new Runnable() {
			public void run() {
				updateAxes();
				buildModels();
			}
		};
		// Data set events may come from any thread. The rebuild always runs on the event dispatch
		// thread, and it runs at once when the event already comes from that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
		} else {
			SwingUtilities.invokeLater(update);
		}
	}

	private void markDirty() {
		myGraphView.setDirty(true);
		myGraphView.repaint();
	}

	/**
	 * Returns a chart property.
	 *
	 * @param key the property key
	 * @return the value, or null
	 */
	public Object getChartProperty(Object key) {
		return myProperties.get(key);
	}

	/**
	 * Returns the live property map.
	 *
	 * @return the properties
	 */
	public Map<String, Object> getProperties() {
		// Writing into this map skips setProperty's reactions and repaint.
		return myProperties;
	}

	@Override
	public Object getProperty(String key) {
		return myProperties.get(key);
	}

	@Override
	public void setProperty(String key, Object value) {
		// The value is stored first, because the reactions below read it back from the map.
		myProperties.put(key, value);
		switch (key) {
			case "graphtooltip":
				// The renderers are bound again before the graph view is re-created, since the
				// view reads this key only at creation.
				initRenderers();
				createGraphView();
				break;
			case "valuelinelengthkey":
			case "longlineforlabel":
				createGraphView();
				break;
			case "axisvaluefont":
				// The value font is used by both the graph labels and the legend, so both are
				// updated.
				myGraphView.updateValueLabelFont();
				buildLegend();
				break;
			case "showlegend":
			case "Location":
			case "legendboxshowcheckbox":
			case "legendboxcolumncount":
			case "firstseriesontopleftcorner":
				buildLegend();
				break;
			case "titlefont":
			case "axisfont":
				applyFonts();
				break;
			case "valuetextalign":
				// This value must be an Integer. It changes the X axis only.
				myXAxis.setValueLabelOrientation(((Integer) value).intValue());
				break;
			case "chartbackgroundcolor":
				setBackground((Color) value);
				break;
			default:
				break;
		}
		// Every key repaints, including keys that have no reaction and are only stored.
		revalidate();
		repaint();
		markDirty();
	}

	@Override
	public Axis getAxis(int type) {
		// 0 is the left Y axis, 1 the right one (possibly null), and 2 the X axis. Any other value
		// gives null.
		switch (type) {
			case 0:
				return myLeftYAxis;
			case 1:
				return myRightYAxis;
			case 2:
				return myXAxis;
			default:
				return null;
		}
	}

	/**
	 * Returns the graph models of all series, hidden ones included.
	 *
	 * @return the graph models
	 */
	public List<GraphModel> getGraphModels() {
		// This is the live list, which buildModels replaces in place.
		return myGraphModels;
	}

	/**
	 * Repaints the graph after a legend check box showed or hid a series.
	 */
	public void handleLegendCheckBoxClick() {
		markDirty();
	}

	/** Repaints the graph and relayouts the axis titles after an axis changed. */
	public void axisUpdated(Axis axis) {
		revalidate();
		markDirty();
	}

	/** Follows the data set when a series was added. */
	public void seriesAdded(XYDataSet dataSet, XYSeries series) {
		dataSetChanged();
	}

	/** Follows the data set when a series was removed. */
	public void seriesRemoved(XYDataSet dataSet, XYSeries series) {
		dataSetChanged();
	}

	/** Follows the data set when a series changed. */
	public void seriesUpdated(XYDataSet dataSet, XYSeries series) {
		dataSetChanged();
	}

	/**
	 * Passes the mouse events of the graph on to the chart's own mouse listeners. Events of the
	 * accessory buttons (middle and thumb buttons) pass only if "AllowAccessoryMouseFunctions" is true.
	 */
	private void forwardMouseEvent(MouseEvent e) {
		int button = e.getButton();
		// NOBUTTON covers entering and leaving. Buttons 1 and 3 always pass. Button 2 and any
		// further buttons pass only when the property is Boolean true, so a null value or a
		// non-Boolean value blocks them.
		if (button == MouseEvent.NOBUTTON || button == MouseEvent.BUTTON1 || button == MouseEvent.BUTTON3
				|| Boolean.TRUE.equals(myProperties.get("AllowAccessoryMouseFunctions"))) {
			// The event is converted into the chart's coordinates before the chart's listeners get
			// it.
			processMouseEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, this));
		}
	}

	/** Passes a click on the graph on to the chart's mouse listeners. */
	public void mouseClicked(MouseEvent e) {
		forwardMouseEvent(e);
	}

	/** Passes a press on the graph on to the chart's mouse listeners. */
	public void mousePressed(MouseEvent e) {
		forwardMouseEvent(e);
	}

	/** Passes a release on the graph on to the chart's mouse listeners. */
	public void mouseReleased(MouseEvent e) {
		forwardMouseEvent(e);
	}

	/** Passes the mouse entering the graph on to the chart's mouse listeners. */
	public void mouseEntered(MouseEvent e) {
		forwardMouseEvent(e);
	}

	/** Passes the mouse leaving the graph on to the chart's mouse listeners. */
	public void mouseExited(MouseEvent e) {
		forwardMouseEvent(e);
	}

	/**
	 * The title of an axis, read from {@link AxisModel#getLabel()}; drawn bottom up for a Y axis.
	 */
	private static class AxisTitle extends JComponent {

		private final AxisModel myAxis;

		private final boolean myIsVertical;

		AxisTitle(AxisModel axis, boolean vertical) {
			myAxis = axis;
			myIsVertical = vertical;
		}

		private String getText() {
			return (myAxis.getLabel() != null) ? myAxis.getLabel() : "";
		}

		@Override
		public Dimension getPreferredSize() {
			// An empty or null label takes no room in the layout.
			if (getText().length() == 0) {
				return new Dimension(0, 0);
			}
			FontMetrics fm = getFontMetrics(getFont());
			int length = fm.stringWidth(getText());
			// For example, a font height of 15 gives a thickness of 15 + 2 * 4 = 23.
			int thickness = fm.getHeight() + 2 * TITLE_GAP;
			// A vertical title swaps width and height, because its text is rotated.
			return myIsVertical ? new Dimension(thickness, length) : new Dimension(length, thickness);
		}

		@Override
		protected void paintComponent(Graphics g) {
			// The graphics are drawn on a copy, so the rotation cannot leak into other painting.
			// The copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setFont(getFont());
			g2.setColor(getForeground());
			FontMetrics fm = g2.getFontMetrics();
			int length = myIsVertical ? getHeight() : getWidth();
			int thickness = myIsVertical ? getWidth() : getHeight();
			if (myIsVertical) {
				// After the rotation and the translation, a text x of 0 lands on the bottom edge
				// and a text x of length lands on the top edge. The text therefore reads bottom
				// up.
				g2.rotate(-Math.PI / 2);
				g2.translate(-length, 0);
			}
			// The text is centred on both axes. For example, a length of 200 and a text width of
			// 80 start the text at 60.
			g2.drawString(getText(), (length - fm.stringWidth(getText())) / 2,
					(thickness - fm.getHeight()) / 2 + fm.getAscent());
			g2.dispose();
		}
	}
}
