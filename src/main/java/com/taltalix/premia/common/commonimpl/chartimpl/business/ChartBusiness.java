package com.taltalix.premia.common.commonimpl.chartimpl.business;

import com.taltalix.premia.common.commonimpl.chartimpl.bean.ChartQueryBean;
import com.taltalix.premia.common.commonimpl.chartimpl.persistance.ChartPersistance;

public class ChartBusiness {

	/**
	 * Fetches the stored details of the chart specified by the chart code.
	 * @param chartCode
	 * @return
	 * @throws Exception
	 */
	public ChartQueryBean fetchChartDetailsForChartCode(String chartCode) throws Exception {
		return new ChartPersistance().fetchChartDetailsForChartCode(chartCode);
	}
}
