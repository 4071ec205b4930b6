package com.taltalix.premia.common.commonimpl.chartimpl.helper;

import com.taltalix.premia.common.commonimpl.chartimpl.bean.ChartQueryBean;
import com.taltalix.premia.common.commonimpl.chartimpl.business.ChartBusiness;
import com.taltalix.premia.common.commonimpl.chartimpl.persistance.ChartPersistance;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each chart generation overwrites chartWindowHeader, so an instance keeps the description of the
 * last chart it rendered.
 */
public class ServletUtility {
	
	private String chartWindowHeader = "Premia Charts";
	
	/**
	 * This method will process the chart specified by the chart code and return the <br>
	 * HTML table representing the new Chart Page to be added in the new Tab.
	 * @param chartCode
	 * @param width
	 * @param height
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public String generateImageWindowForChartCode(String chartCode,int width,int height,HttpServletRequest request,HttpServletResponse response) throws Exception {
		 String tableTag = "<table class='chart-table'><tr class='chart-row'><th class='chart-header'>{0}</th></tr>";
		 tableTag = tableTag +"<tr class='chart-row'><td class='chart-description'>{1}</td></tr></table>";
		// {1} is filled first because generating the image sets chartWindowHeader, which {0} then
		// takes.
		tableTag = tableTag.replace("{1}", generateImageTagForChartCode(chartCode, width, height, request, response));
		tableTag = tableTag.replace("{0}", chartWindowHeader);
				
		return tableTag;
	}

	/**
	 * This method will process the chart specified by the chart code and return the <br>
	 * image tag of the generated chart.
	 * @param chartCode
	 * @param width
	 * @param height
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public String generateImageTagForChartCode(String chartCode,int width,int height,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		String imageURL = null;
		String imageTag = null;
		imageURL=generateImageURLForChartCode(chartCode, width, height, request, response);
		// The tag is always 470 by 190, the fallback sizes below, whatever size the chart was
		// rendered at.
		imageTag = "<img src='{0}' width='470' height='190'/>";
		imageTag = imageTag.replace("{0}", imageURL);
		return imageTag;
	}
	
	/**
	 * This method will process the chart specified by the chart code and return the <br>
	 * URL of the generated chart image.
	 * @param chartCode
	 * @param width
	 * @param height
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public String generateImageURLForChartCode(String chartCode,int width,int height,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		 String filename = null;
		 ChartHelper chartHelper = new ChartHelper();
		 String imageURL = null;
		 PrintWriter writer = null;
		 ChartBusiness business = new ChartBusiness();
		 ChartQueryBean queryBean = null;
		try {
			writer = response.getWriter();
			
			queryBean = business.fetchChartDetailsForChartCode(chartCode);
			
			if (queryBean != null) {
				// The chart description replaces the default header shown by
				// generateImageWindowForChartCode.
				chartWindowHeader = queryBean.getChartDescription();
			}
			
			// Widths under 100 fall back to 470 and heights under 50 to 190.
			if (width<100) {
				width = 470;
			} 
			if (height<50){
				height = 190;
			}
			
			// Chart type 1 renders a pie, 2 a bar and 3 a line chart.
			if ("1".equals(queryBean.getChartType())) {
				filename = new ChartHelper().generatePieChart(width, height,new ChartPersistance().getDefaultPieDatasetForChartCode(queryBean.getChartId()), writer);
			}else if ("2".equals(queryBean.getChartType())){
				filename = new ChartHelper().generateBarChart(width, height,new ChartPersistance().getDefaultCategoryDatasetForChartCode(queryBean.getChartId()));
			}else if ("3".equals(queryBean.getChartType())){
				filename = new ChartHelper().generateLineChart(width, height,new ChartPersistance().getXYSeriesCollectionForChartCode(queryBean.getChartId()));
			}
			
			imageURL = chartHelper.generateImageFileURL(filename, request);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage()); 
		}

		return imageURL;
	}

	public String getChartWindowHeader() {
		return chartWindowHeader;
	}

	public void setChartWindowHeader(String chartWindowHeader) {
		this.chartWindowHeader = chartWindowHeader;
	}
}
