/*
 * Draws JFreeChart pie, bar, line and stacked XY area charts into PNG files through
 * ServletUtilities, which writes each file to the temporary directory and returns its generated
 * name. generateImageFileURL then turns such a name into a display-servlet URL. The pie and area
 * builders catch every exception and return a fixed fallback image name, while the bar and line
 * builders turn IOException into a generic Exception. evaluatePathForImage and getBufferedImage
 * put TEMP_DIR in front of a bare name to read an image back, and isChartImageExists checks a
 * URL's filename parameter against java.io.tmpdir. Instances hold no state, so each call stands
 * alone.
 */
package com.taltalix.premia.common.commonimpl.chartimpl.helper;

import com.taltalix.premia.common.commonimpl.chartimpl.constant.PremiaPortalConstant;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.urls.TimeSeriesURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeriesCollection;

public class ChartHelper {
	public String  generateImageFileURL(String imageFileName,HttpServletRequest request) {
		
		// The placeholders are filled in order {0} to {3}: with server name h, port 8080, context
		// path /app and file c.png, they become h, 8080, /app and c.png.
		String imageURL = "http://{0}:{1}{2}/servlet/DisplayServlet?filename={3}";
		imageURL = imageURL.replace("{0}", request.getServerName());
		// The port is an int, so appending an empty string turns it into text for replace.
		imageURL = imageURL.replace("{1}", request.getServerPort() +"");
		imageURL = imageURL.replace("{2}", request.getContextPath());
		imageURL = imageURL.replace("{3}", imageFileName);
		return imageURL;
		
	}
	/**
	 * Puts TEMP_DIR in front of a name: a name ending in FILE_SEPARATOR is appended directly, any
	 * other gets a separator in between, so c.png becomes TEMP_DIR + separator + c.png; null comes
	 * back unchanged.
	 */
	public String evaluatePathForImage(String filename) {
		
		if (filename != null) {
			if (filename.endsWith(PremiaPortalConstant.FILE_SEPARATOR)) {
				filename = (PremiaPortalConstant.TEMP_DIR+filename);
			} else {
				filename = (PremiaPortalConstant.TEMP_DIR + PremiaPortalConstant.FILE_SEPARATOR + filename);
			}
		}
		return filename;
	}
	/**
	 * Reads the image from the TEMP_DIR path; an IOException is logged and rethrown as a plain
	 * Exception carrying only its message. ImageIO.read gives null when no installed reader
	 * recognises the file.
	 */
	public BufferedImage getBufferedImage(String filename)throws Exception {
    	BufferedImage bufferedImage = null;
    	try {
    		filename = evaluatePathForImage(filename);
    		bufferedImage =  ImageIO.read(new File(filename));
    	}catch (IOException e) {
    		e.printStackTrace();
    		throw new Exception(e.getMessage());
    	}
    	return bufferedImage;
    }

	/**
	 * Draws the chart as a PNG in the temporary directory through ServletUtilities; I/O failures
	 * are logged and rethrown as a plain Exception.
	 */
	public void writeChartAndMap(PrintWriter writer, JFreeChart chart, int width, int height)  throws Exception {
		try {
			ChartRenderingInfo info = new ChartRenderingInfo(
					new StandardEntityCollection());
			ServletUtilities.saveChartAsPNG(chart, width, height, info, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage()); 
		}
	} // End writeChartAndMap()

	/**
	 * Builds a pie chart on a white background, with a legend and no section labels, saves it as a
	 * PNG and returns the generated file name. On any exception it returns
	 * public_error_500x300.png instead of throwing.
	 */
	public String  generatePieChart(int width, int height,DefaultPieDataset dataSet,PrintWriter writer) {
		
		String filename = null;
		
		try {
			PiePlot plot = new PiePlot(dataSet);
			plot.setLabelBackgroundPaint(Color.WHITE);
			plot.setLabelFont(new java.awt.Font("Arial", java.awt.Font.PLAIN,
					9));
			plot.setBackgroundPaint(Color.WHITE);
			plot.setBaseSectionPaint(Color.BLUE);
			plot.setOutlineVisible(false);
			// A null label generator removes the section labels, leaving the legend to name the
			// slices.
			plot.setLabelGenerator(null);
			JFreeChart piechart = new JFreeChart(null,
					JFreeChart.DEFAULT_TITLE_FONT, plot, true);
			piechart.setBorderVisible(false);
			piechart.setBorderPaint(Color.WHITE);
			piechart.setBackgroundPaint(Color.WHITE);

			ChartRenderingInfo info = new ChartRenderingInfo(
					new StandardEntityCollection());
			// Passing a null session means the saved file is not registered with any HTTP session.
			filename = ServletUtilities.saveChartAsPNG(piechart, width,
					height, info, null);
			System.out.println("-------Pie chart File created: "+filename);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			filename = "public_error_500x300.png";
		}

		return filename;

	}

	/**
	 * This method will create bar chart based on the categorical data set
	 * provided to the method.
	 * 
	 * @param height
	 * @param width
	 * @return String
	 */

	public String generateBarChart(int width, int height, DefaultCategoryDataset categoryDataset)throws Exception {
		String filename = null;
		Plot plot = null;
		JFreeChart chart = null;
		ChartRenderingInfo info = null;
		CategoryAxis categoryAxis = null;
		ValueAxis valueAxis = null;
		BarRenderer renderer = null;
		try {
			
			categoryAxis = new CategoryAxis("");
			categoryAxis.setLabelFont(new Font("Arial", Font.PLAIN, 9));
			// Long category names wrap onto at most four lines under the bars.
			categoryAxis.setMaximumCategoryLabelLines(4);
			valueAxis = new NumberAxis("");
			renderer = new BarRenderer();
			plot = new CategoryPlot( categoryDataset,categoryAxis, valueAxis, renderer);
			// The final false leaves out the legend, so bar colour alone tells the series apart.
			chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, false);
			chart.setBackgroundPaint(Color.white);
			info = new ChartRenderingInfo(new StandardEntityCollection());
			// Only IOException is translated; runtime failures from the dataset or from drawing
			// reach the caller unchanged.
			filename = ServletUtilities.saveChartAsPNG(chart, width, height, info, null);
			System.out.println("------Bar Image place at: "+PremiaPortalConstant.TEMP_DIR+filename);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("Image could not created. Follow the Log");
		}
		return filename;
	}
	/**
	 * This method will create line chart based on the XY series collection
	 * provided to the method.
	 * 
	 * @param height
	 * @param width
	 * @return String
	 */
	public String generateLineChart(int width, int height, XYSeriesCollection seriesCollection )throws Exception {
		String filename = null;
		XYPlot plot = null;
		JFreeChart chart = null;
		ChartRenderingInfo info = null;
		XYLineAndShapeRenderer renderer = null;
		try {
			// The axis labels are fixed as Year and Revenue(Million $) whatever the series hold;
			// legend and tooltips are on, URLs off.
			chart = ChartFactory.createXYLineChart(null, "Year", "Revenue(Million $)", seriesCollection,PlotOrientation.VERTICAL, true, true, false);
			chart.setBackgroundPaint(Color.white);

			plot = chart.getXYPlot();
			plot.setBackgroundPaint(Color.white);
			plot.setDomainGridlinePaint(Color.white);
			plot.setRangeGridlinePaint(Color.white);

			renderer = new XYLineAndShapeRenderer();
			// Series 0 is drawn as markers only and series 1 as a line without markers; any
			// further series keep the renderer defaults, which show both.
			renderer.setSeriesLinesVisible(0, false);
			renderer.setSeriesShapesVisible(1, false);
			plot.setRenderer(renderer);

			// The cast holds because createXYLineChart gives the plot a NumberAxis for its range;
			// integer tick units keep the labels on whole values.
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			info = new ChartRenderingInfo(new StandardEntityCollection());
			filename = ServletUtilities.saveChartAsPNG(chart, width, height, info, null);
			System.out.println("------Line image placed at: "+PremiaPortalConstant.TEMP_DIR+filename);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("Image could not created. Follow the Log");
		}
		return filename;
	}

	/**
	 * Builds a stacked, translucent area chart over date-valued X data. Failures are logged and
	 * answered with the fallback image name rather than thrown.
	 */
	public String generateXYAreaChart(int width, int height,DefaultTableXYDataset dataset) {
		String filename = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.US);
			// Tooltips show the series name, the X value as a dd-MMM-yyyy date and the Y value in
			// the default number format.
			StandardXYToolTipGenerator ttg = new StandardXYToolTipGenerator(
					"{0}: ({1}, {2})", sdf, NumberFormat.getInstance());
			// Item links point to bar_chart.jsp, with the series name and the date as the request
			// parameters series and hitDate.
			TimeSeriesURLGenerator urlg = new TimeSeriesURLGenerator(sdf,
					"bar_chart.jsp", "series", "hitDate");

			DateAxis xAxis = new DateAxis(null);
			// Zero margins make the areas start and end at the first and last dates with no
			// padding.
			xAxis.setLowerMargin(0.0);
			xAxis.setUpperMargin(0.0);

			NumberAxis yAxis = new NumberAxis(null);
			yAxis.setAutoRangeIncludesZero(true);

			StackedXYAreaRenderer renderer = new StackedXYAreaRenderer(
					5, ttg, urlg);
			// Only the first four series get fixed pastel colours; later ones fall back to the
			// renderer's default paint sequence.
			renderer.setSeriesPaint(0, new Color(255, 255, 180));
			renderer.setSeriesPaint(1, new Color(206, 230, 255));
			renderer.setSeriesPaint(2, new Color(255, 230, 230));
			renderer.setSeriesPaint(3, new Color(206, 255, 206));
			renderer.setShapePaint(Color.gray);
			renderer.setShapeStroke(new BasicStroke(0.5f));
			renderer.setShape(new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0));
			renderer.setOutline(true);

			XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
			// Alpha 0.65 lets overlapping areas and the grid show through.
			plot.setForegroundAlpha(0.65f);

			yAxis.configure(); // get the tick marks to line up

			JFreeChart chart = new JFreeChart(null,
					JFreeChart.DEFAULT_TITLE_FONT, plot, true);
			chart.setBackgroundPaint(Color.white);
			ChartRenderingInfo info = new ChartRenderingInfo(
					new StandardEntityCollection());
			filename = ServletUtilities.saveChartAsPNG(chart, width, height, info,null);
		} catch (Exception e) {
			System.out.println("Exception - " + e.toString());
			e.printStackTrace(System.out);
			filename = "public_error_500x300.png";
		}
		return filename;
	}
	/**
	 * Prints the platform file separator; none of the chart methods call it.
	 */
	public static void main(String[] args) {
		
		System.out.println(System.getProperty("file.separator"));
	}
	  /**
	   * Takes the text after filename= in the URL, removes every '..' from it, and checks whether
	   * a file of that name exists under java.io.tmpdir. A null URL, or one without the parameter,
	   * gives false.
	   */
	  public static boolean isChartImageExists(String chartURL){
		    
		  String fileName= null;
		  String FILE_PARAMETER = "filename=";
		  File imageFile = null;
		  boolean chartExists = false;
		  if(chartURL != null && chartURL.contains(FILE_PARAMETER)){
			  // split keeps the piece after the first filename=, so for a URL ending in
			  // ?filename=c.png the name is c.png.
			  fileName = chartURL.split(FILE_PARAMETER)[1];
			  fileName = ServletUtilities.searchReplace(fileName, "..", "");
			  // ServletUtilities saves charts in java.io.tmpdir, so this checks the directory the
			  // chart methods write to.
			  imageFile = new File(System.getProperty("java.io.tmpdir"), fileName);
			  if (imageFile.exists()){
				  chartExists = true;
			  }
			 
		  }
		  return chartExists;
	    }
}
