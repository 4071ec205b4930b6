/*
 * Runs ChartPersistance and ChartBusiness against the chart tables and test data through
 * DBHelper's connection. One test follows a chart code's row from its default insert through two
 * kinds of update. The others check query validation for area rows and the datasets built from the
 * stored queries.
 */
package com.taltalix.premia.common.commonimpl.chartimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltalix.premia.common.commonimpl.chartimpl.bean.ChartQueryBean;
import com.taltalix.premia.common.commonimpl.chartimpl.business.ChartBusiness;
import com.taltalix.premia.common.commonimpl.chartimpl.helper.DBHelper;
import com.taltalix.premia.common.commonimpl.chartimpl.persistance.ChartPersistance;

import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.Date;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class ChartQueryTest {

	private final ChartPersistance persistance = new ChartPersistance();

	/**
	 * Counts the PGIM_PORTAL_CHART_QUERY rows for a chart id; COUNT(*) always returns one row, so
	 * a single next() before getInt is enough.
	 */
	private static int rowsOf(String chartId) throws Exception {
		ResultSet rs = new DBHelper().executeQuery("SELECT COUNT(*) FROM PGIM_PORTAL_CHART_QUERY WHERE CHART_ID = ?", new Object[] { chartId });
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void detailsOfAChartCode() throws Exception {
		ChartQueryBean bean = new ChartBusiness().fetchChartDetailsForChartCode("BAR01");
		assertEquals("Premium by office", bean.getChartDescription());
		assertEquals("2", bean.getChartType());
		assertEquals("admin", bean.getUpdatedBy());
	}

	@Test
	public void defaultQueryIsInsertedOnceThenUpdated() throws Exception {
		ChartQueryBean bean = new ChartQueryBean();
		bean.setChartId("T900");
		bean.setChartType("2");
		// T900 has no row yet, so a default row is inserted and marked as updated by auto.
		persistance.checkAndInsertDefaultQueryForChartCode(bean);
		assertEquals(1, rowsOf("T900"));
		assertEquals("auto", persistance.fetchChartDetailsForChartCode("T900").getUpdatedBy());

		bean.setChartQuery("SELECT POL_STATUS AREA_CODE, COUNT(*) AREA_VALUE FROM PT_IL_POLICY GROUP BY POL_STATUS");
		bean.setChartDescription("Policies by status");
		bean.setUpdatedBy("tester");
		bean.setUpdatedDate(new Date());
		// updateQueryForChartCode returns the number of rows it changed, which is 1 for the
		// existing T900 row.
		assertEquals(1, persistance.updateQueryForChartCode(bean));
		ChartQueryBean again = new ChartQueryBean();
		again.setChartId("T900");
		again.setChartType("1");
		// With the row already present nothing is inserted; instead the bean is filled from the
		// stored row, so its type 1 is overwritten by the stored 2.
		persistance.checkAndInsertDefaultQueryForChartCode(again);
		assertEquals(1, rowsOf("T900"));
		assertEquals("Policies by status", again.getChartDescription());
		assertEquals("2", again.getChartType());

		bean.setChartType("1");
		// updateCommonQueryForChartCode also changes the stored type, here to 1.
		assertEquals(1, persistance.updateCommonQueryForChartCode(bean));
		assertEquals("1", persistance.fetchChartDetailsForChartCode("T900").getChartType());
		// The pie dataset comes from the stored GROUP BY POL_STATUS query, with one item per
		// status; the test policies give 3.
		assertEquals(3, persistance.getDefaultPieDatasetForChartCode("T900").getItemCount());
	}

	@Test
	public void queryCheckNeedsAreaRows() throws Exception {
		// Type 1 needs AREA_CODE and AREA_VALUE columns and at least one row.
		assertTrue(persistance.queryCheckForUpdate("SELECT 'A' AREA_CODE, 1 AREA_VALUE FROM DUAL", "1"));
		try {
			persistance.queryCheckForUpdate("SELECT 'A' AREA_CODE, 1 AREA_VALUE FROM DUAL WHERE 1 = 0", "1");
			fail();
		} catch (Exception e) {
			assertEquals("Query returns no result. Query must return atleast one record for validity", e.getMessage());
		}
		try {
			persistance.queryCheckForUpdate("SELECT 'A' CODE FROM DUAL", "1");
			fail();
		} catch (Exception e) {
			// A query that lacks the column is refused with a message that names it.
			assertTrue(e.getMessage().contains("AREA_CODE"));
		}
	}

	@Test
	public void datasetsFollowTheStoredQueries() throws Exception {
		DefaultPieDataset products = persistance.getProductPieDataset();
		assertEquals(2, products.getValue("END01").intValue());
		assertEquals(1, products.getValue("HLT01").intValue());
		DefaultCategoryDataset proposals = persistance.getProductProposalCategoryDataset();
		assertEquals(1, proposals.getValue("Proposals", "END01").intValue());
		DefaultCategoryDataset commission = persistance.getProductWiseAgentCommissionCategoryDataset();
		assertEquals(280, commission.getValue("Commission", "END01").intValue());
		assertEquals(2, persistance.getProductWiseSoldPoliciesCategoryDataset().getValue("1704067200000").intValue());
		// The stored query for BAR01 gives 4 categories.
		assertEquals(4, persistance.getDefaultCategoryDatasetForChartCode("BAR01").getColumnCount());

		DefaultTableXYDataset sold = persistance.getProductPoliciesTableXYDataset();
		// x is the month of issue in milliseconds, as the area chart's DateAxis reads it
		assertEquals(4, sold.getItemCount(0));
		// toEpochDay times 86400000 gives UTC midnight in milliseconds; 2023-06-01 is day 19509,
		// so x is 1685577600000.
		assertEquals(LocalDate.of(2023, 6, 1).toEpochDay() * 86400000, sold.getXValue(0, 1), 0);
		assertEquals(LocalDate.of(2024, 1, 1).toEpochDay() * 86400000, sold.getXValue(0, 3), 0);
		assertEquals(2.0, sold.getYValue(0, 3), 0);

		XYSeriesCollection lines = persistance.getXYSeriesCollectionForChartCode("LINE01");
		assertEquals("PREMIUM", lines.getSeriesKey(0));
		assertEquals("COMMISSION", lines.getSeriesKey(1));
		// Each series is keyed by its column name, in column order, and the first PREMIUM point
		// has a y of 1200.
		assertEquals(1200.0, lines.getSeries(0).getY(0).doubleValue(), 0);
	}
}
