/*
 * Holds one chart definition: its id, description and type, the query text that feeds the chart,
 * and who last updated it and when. The getters and setters do no checks, so any field may be
 * null.
 */
package com.taltalix.premia.common.commonimpl.chartimpl.bean;

import java.util.Date;

/**
 * A row of PGIM_PORTAL_CHART_QUERY: the query that feeds a chart.
 */
public class ChartQueryBean {

	private String chartId;

	private String chartDescription;

	private String chartType;

	private String chartQuery;

	private String updatedBy;

	/**
	 * The setter keeps the caller's Date object and the getter hands back that same object, so
	 * changing it outside the bean changes the bean.
	 */
	private Date updatedDate;

	public String getChartId() {
		return chartId;
	}

	public void setChartId(String chartId) {
		this.chartId = chartId;
	}

	public String getChartDescription() {
		return chartDescription;
	}

	public void setChartDescription(String chartDescription) {
		this.chartDescription = chartDescription;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartQuery() {
		return chartQuery;
	}

	public void setChartQuery(String chartQuery) {
		this.chartQuery = chartQuery;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}
}
