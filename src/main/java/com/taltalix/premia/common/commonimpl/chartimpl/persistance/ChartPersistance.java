/*
 * Loads the SQL text stored per chart code in PGIM_PORTAL_CHART_QUERY and turns its results into
 * JFreeChart pie, category and XY datasets. Most loaders first call getChartQueryForChartCode, run
 * the returned text through DBHelper.executeQuery, and copy each row's AREA_CODE and AREA_VALUE
 * columns into a dataset; the XY loaders read columns by position instead. Other methods update,
 * read, validate or insert a default chart definition, committing through DBHelper.doCommit. The
 * class holds no fields, so no state is shared between calls. Readers close their result set
 * through closeCursor in finally.
 */
package com.taltalix.premia.common.commonimpl.chartimpl.persistance;

import com.taltalix.premia.common.commonimpl.chartimpl.bean.ChartQueryBean;
import com.taltalix.premia.common.commonimpl.chartimpl.helper.DBHelper;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ChartPersistance {
	
	

	/**
	 * Returns CHART_QUERY from the first row whose CHART_ID matches, or null when no row matches.
	 * The shown callers pass that value straight to executeQuery without a null check. An
	 * SQLException is rethrown as a plain Exception that keeps only its message.
	 */
	private String getChartQueryForChartCode(String chartCode) throws Exception {
		Connection queryConn = null;
		String chartQuery = null;
		PreparedStatement queryPs = null;
		ResultSet queryRs = null;
		DBHelper dbHelper = new DBHelper();
		try {
			queryConn = DBHelper.getQueryConnection();
			queryPs = queryConn.prepareStatement("SELECT * FROM PGIM_PORTAL_CHART_QUERY WHERE CHART_ID=?");
			queryPs.setString(1, chartCode);
			queryRs = queryPs.executeQuery();
			if (queryRs.next()) {
				chartQuery = queryRs.getString("CHART_QUERY");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			dbHelper.closeCursor(queryRs);
		}
		return chartQuery;
	}

/**
 * The stored query must return columns labelled AREA_CODE and AREA_VALUE, with the value read as a
 * long. DefaultPieDataset.setValue replaces an existing key, so when two rows share an AREA_CODE
 * only the later value is kept.
 */
public DefaultPieDataset getDefaultPieDatasetForChartCode(String chartCode) throws Exception {
		
		DefaultPieDataset data = new DefaultPieDataset();
		ResultSet rs = null;
		String chartQuery = null;
		DBHelper dbHelper = new DBHelper();
		try {
			chartQuery = getChartQueryForChartCode(chartCode);
			rs = dbHelper.executeQuery(chartQuery, null);
			while(rs.next())
			{
				data.setValue(rs.getString("AREA_CODE"), rs.getLong("AREA_VALUE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			dbHelper.closeCursor(rs);
		}
		return data;
	}

/**
 * Builds a category dataset with the single row key "Proposals" and one column per AREA_CODE. As
 * with the pie loader, a repeated AREA_CODE overwrites the earlier value.
 */
public DefaultCategoryDataset getDefaultCategoryDatasetForChartCode(String chartCode) throws Exception {
	
	DefaultCategoryDataset data = new DefaultCategoryDataset();
	ResultSet rs = null;
	String chartQuery = null;
	DBHelper dbHelper = new DBHelper();
	try {
		chartQuery = getChartQueryForChartCode(chartCode);
		rs = dbHelper.executeQuery(chartQuery, null);
		while(rs.next())
		{
			data.setValue(rs.getLong("AREA_VALUE"),"Proposals", rs.getString("AREA_CODE"));
		}
	} catch (SQLException e) {
		e.printStackTrace();
		throw new Exception(e.getMessage());
	} finally {
		dbHelper.closeCursor(rs);
	}
	return data;
}

/**
 * Same mapping as getDefaultPieDatasetForChartCode, but with the chart code fixed to "001".
 */
public DefaultPieDataset getProductPieDataset() throws Exception {
	
	DefaultPieDataset data = new DefaultPieDataset();
	ResultSet rs = null;
	String chartQuery = null;
	DBHelper dbHelper = new DBHelper();
	try {
		chartQuery = getChartQueryForChartCode("001");
		rs = dbHelper.executeQuery(chartQuery, null);
		while(rs.next())
		{
			data.setValue(rs.getString("AREA_CODE"), rs.getLong("AREA_VALUE"));
		}
	} catch (SQLException e) {
		e.printStackTrace();
		throw new Exception(e.getMessage());
	} finally {
		dbHelper.closeCursor(rs);
	}
	return data;
}



/**
 * Same mapping as getDefaultCategoryDatasetForChartCode, but with the chart code fixed to "002".
 */
public DefaultCategoryDataset getProductProposalCategoryDataset() throws Exception {
	
	DefaultCategoryDataset data = new DefaultCategoryDataset();
	ResultSet rs = null;
	String chartQuery = null;
	DBHelper dbHelper = new DBHelper();
	try {
		chartQuery = getChartQueryForChartCode("002");
		rs = dbHelper.executeQuery(chartQuery, null);
		while(rs.next())
		{
			data.setValue(rs.getLong("AREA_VALUE"),"Proposals", rs.getString("AREA_CODE"));
		}
	} catch (SQLException e) {
		e.printStackTrace();
		throw new Exception(e.getMessage());
	} finally {
		dbHelper.closeCursor(rs);
	}
	return data;
}


/**
 * Keeps at most five categories under the row key "Commission", taken in the order the stored
 * "003" query returns them. Any ORDER BY must therefore live in that query.
 */
public DefaultCategoryDataset getProductWiseAgentCommissionCategoryDataset() throws Exception {
	
	DefaultCategoryDataset data = new DefaultCategoryDataset();
	ResultSet rs = null;
	String chartQuery = null;
	DBHelper dbHelper = new DBHelper();
	try {
		chartQuery = getChartQueryForChartCode("003");
		rs = dbHelper.executeQuery(chartQuery, null);
		int i=0;
		// rs.next() is evaluated before i<5, so on the sixth pass the cursor advances but the row
		// is not read. For example, with 8 rows the loop adds rows 1 to 5 and then stops.
		while(rs.next() && i<5)
		{
			data.setValue(rs.getLong("AREA_VALUE"),"Commission",rs.getString("AREA_CODE"));
			i++;
		}
	} catch (SQLException e) {
		e.printStackTrace();
		throw new Exception(e.getMessage());
	} finally {
		dbHelper.closeCursor(rs);
	}
	return data;
}

/**
 * Returns a pie dataset, not a category dataset, built from chart code "004" with the usual
 * AREA_CODE and AREA_VALUE mapping.
 */
public DefaultPieDataset getProductWiseSoldPoliciesCategoryDataset() throws Exception {
	
	DefaultPieDataset data = new DefaultPieDataset();
	ResultSet rs = null;
	String chartQuery = null;
	DBHelper dbHelper = new DBHelper();
	try {
		chartQuery = getChartQueryForChartCode("004");
		rs = dbHelper.executeQuery(chartQuery, null);
		while(rs.next())
		{
			data.setValue(rs.getString("AREA_CODE"),rs.getLong("AREA_VALUE"));
		}
	} catch (SQLException e) {
		e.printStackTrace();
		throw new Exception(e.getMessage());
	} finally {
		dbHelper.closeCursor(rs);
	}
	return data;
}

/**
 * Prepares the "004" query on a connection from DBHelper.getConnection rather than going through
 * executeQuery. It reads column 1 as x and column 2 as y by position, so column labels do not
 * matter here.
 */
public DefaultTableXYDataset getProductPoliciesTableXYDataset() throws Exception {
		
	DefaultTableXYDataset xySeriesCollection = null;
	XYSeries serie = null;
	PreparedStatement queryPs = null;
	ResultSet queryRs = null;
		DBHelper dbHelper = new DBHelper();
	Connection queryConnection = null;
		try {
			queryConnection = DBHelper.getConnection();
			queryPs = queryConnection.prepareStatement(getChartQueryForChartCode("004"));
			queryRs = queryPs.executeQuery();
			xySeriesCollection = new DefaultTableXYDataset();
			// autoSort true keeps the points ordered by x. allowDuplicateXValues false makes a
			// repeated x throw SeriesException, which the SQLException handler does not catch.
			serie = new XYSeries("ProductPolicies", true, false); 
			while (queryRs.next()) {
				serie.add(queryRs.getDouble(1), queryRs.getDouble(2));
			}
			xySeriesCollection.addSeries(serie);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			dbHelper.closeCursor(queryRs);
		}
		return xySeriesCollection;
	}

	public int updateQueryForChartCode(ChartQueryBean chartQueryBean) throws Exception {
		Connection queryConn = null;
		PreparedStatement queryPs = null;
		int updateCount = 0;
		try {
			queryConn = DBHelper.getQueryConnection();
			queryPs = queryConn.prepareStatement("UPDATE PGIM_PORTAL_CHART_QUERY SET CHART_QUERY=?, CHART_DESC=?, UPDATED_BY=?, UPDATED_DATE=? WHERE CHART_ID=?");
			queryPs.setString(1, chartQueryBean.getChartQuery());
			queryPs.setString(2, chartQueryBean.getChartDescription());
			queryPs.setString(3, chartQueryBean.getUpdatedBy());
			queryPs.setDate(4, new java.sql.Date(chartQueryBean.getUpdatedDate().getTime()));
			queryPs.setString(5, chartQueryBean.getChartId());
			updateCount = queryPs.executeUpdate();
			DBHelper.doCommit(queryConn);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return updateCount;
	}

	/**
	 * Same as updateQueryForChartCode, but also writes CHART_TYPE, so the bind positions shift by
	 * one after CHART_DESC.
	 */
	public int updateCommonQueryForChartCode(ChartQueryBean chartQueryBean) throws Exception {
		Connection queryConn = null;
		PreparedStatement queryPs = null;
		int updateCount = 0;
		try {
			queryConn = DBHelper.getQueryConnection();
			queryPs = queryConn.prepareStatement("UPDATE PGIM_PORTAL_CHART_QUERY SET CHART_QUERY=?, CHART_DESC=?, CHART_TYPE=?, UPDATED_BY=?, UPDATED_DATE=? WHERE CHART_ID=?");
			queryPs.setString(1, chartQueryBean.getChartQuery());
			queryPs.setString(2, chartQueryBean.getChartDescription());
			queryPs.setString(3, chartQueryBean.getChartType());
			queryPs.setString(4, chartQueryBean.getUpdatedBy());
			queryPs.setDate(5, new java.sql.Date(chartQueryBean.getUpdatedDate().getTime()));
			queryPs.setString(6, chartQueryBean.getChartId());
			updateCount = queryPs.executeUpdate();
			DBHelper.doCommit(queryConn);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return updateCount;
	}

	/**
	 * Always returns a bean, never null. When no row matches, the bean's fields stay unset, so
	 * callers detect a missing chart by those unset fields.
	 */
	public ChartQueryBean fetchChartDetailsForChartCode(String chartCode) throws Exception {
		Connection queryConn = null;
		PreparedStatement queryPs = null;
		ResultSet queryRs = null;
		DBHelper dbHelper = new DBHelper();
		ChartQueryBean chartQueryBean = null;
		try {
			queryConn = DBHelper.getQueryConnection();
			queryPs = queryConn.prepareStatement("SELECT * FROM PGIM_PORTAL_CHART_QUERY WHERE CHART_ID=?");
			queryPs.setString(1, chartCode);
			queryRs = queryPs.executeQuery();
			chartQueryBean = new ChartQueryBean();
			if (queryRs.next()) {
				chartQueryBean.setChartId(queryRs.getString("CHART_ID"));
				chartQueryBean.setChartDescription(queryRs.getString("CHART_DESC"));
				chartQueryBean.setChartType(queryRs.getString("CHART_TYPE"));
				chartQueryBean.setChartQuery(queryRs.getString("CHART_QUERY"));
				chartQueryBean.setUpdatedBy(queryRs.getString("UPDATED_BY"));
				chartQueryBean.setUpdatedDate(queryRs.getDate("UPDATED_DATE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			dbHelper.closeCursor(queryRs);
		}
		return chartQueryBean;
	}
	
	/**
	 * Validates a candidate query by running it and reading AREA_CODE and AREA_VALUE from the
	 * first row. A missing column label makes those getters throw SQLException, which is rethrown
	 * with its message. An empty result throws its own Exception directly. On any normal return
	 * the result is true.
	 */
	public boolean queryCheckForUpdate(String chartQuery, String type) throws Exception {
		ResultSet rs = null;
		DBHelper dbHelper = new DBHelper();
		boolean done = true;
		try {
			rs = dbHelper.executeQuery(chartQuery, null);
			if (rs.next()) {
				// Check if result contains the keys
				rs.getString("AREA_CODE");
				rs.getLong("AREA_VALUE");
			} else {
				throw new Exception("Query returns no result. Query must return atleast one record for validity");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			dbHelper.closeCursor(rs);
		}
		
		return done;
	}

	/**
	 * Needs chartId and chartType already set on the bean. If a row exists, the bean's fields are
	 * replaced with the stored values; otherwise defaults are filled in and inserted. Exceptions
	 * are printed rather than thrown, so the caller can get back a bean with defaults that were
	 * never persisted. The commit in finally runs in either case.
	 */
	public ChartQueryBean checkAndInsertDefaultQueryForChartCode(ChartQueryBean chartQueryBean) {
		ResultSet rs = null;
		Connection queryConn = null;
		PreparedStatement queryPs = null;
		int updateCount = 0;
		
		try {
			queryConn = DBHelper.getQueryConnection();
			queryPs = queryConn.prepareStatement("SELECT * FROM PGIM_PORTAL_CHART_QUERY WHERE CHART_ID=?");
			queryPs.setString(1, chartQueryBean.getChartId());
			rs = queryPs.executeQuery();
			if (rs.next()) {
				chartQueryBean.setChartId(rs.getString("CHART_ID"));
				chartQueryBean.setChartDescription(rs.getString("CHART_DESC"));
				chartQueryBean.setChartType(rs.getString("CHART_TYPE"));
				chartQueryBean.setChartQuery(rs.getString("CHART_QUERY"));
				chartQueryBean.setUpdatedBy(rs.getString("UPDATED_BY"));
				chartQueryBean.setUpdatedDate(rs.getDate("UPDATED_DATE"));
			} else {
				// Insert default values
				
				chartQueryBean.setChartDescription("Common chart default query");
				// The default query, written in Oracle DUAL syntax, returns two rows with
				// AREA_CODE and AREA_VALUE. It therefore passes queryCheckForUpdate and feeds the
				// pie and category loaders.
				String qry = "";
				if("2".equals(chartQueryBean.getChartType())) {
					qry = "SELECT 'TEST_DESC1' AREA_CODE, 10 AREA_VALUE FROM DUAL UNION SELECT 'TEST_DESC2' AREA_CODE, 12 AREA_VALUE FROM DUAL";					
				} else {
					qry = "SELECT 'TEST_DESC1' AREA_CODE, 10 AREA_VALUE FROM DUAL UNION SELECT 'TEST_DESC2' AREA_CODE, 12 AREA_VALUE FROM DUAL";
				}
				chartQueryBean.setChartQuery(qry);
				chartQueryBean.setUpdatedBy("auto");
				chartQueryBean.setUpdatedDate(new java.util.Date());
				
				// The positional VALUES list assumes the table's column order is id, description,
				// type, query, updater, date. Any added or reordered column breaks this insert.
				queryPs = queryConn.prepareStatement("INSERT INTO PGIM_PORTAL_CHART_QUERY VALUES(?, ?, ?, ?, ?, ?)");
				queryPs.setString(1, chartQueryBean.getChartId());
				queryPs.setString(2, chartQueryBean.getChartDescription());
				queryPs.setString(3, chartQueryBean.getChartType());
				queryPs.setString(4, chartQueryBean.getChartQuery());
				queryPs.setString(5, "auto");
				queryPs.setDate(6, new java.sql.Date(chartQueryBean.getUpdatedDate().getTime()));
				updateCount = queryPs.executeUpdate();
				if(updateCount > 0) {
					System.out.println("----> Default value inserted for dynamic chart portlet for chart code: " + chartQueryBean.getChartId() + ", chart type: " + chartQueryBean.getChartType());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBHelper.doCommit(queryConn);
		}
		
		return chartQueryBean;
	}
	
	/**
	 * Treats column 1 as the shared x value and builds one series per remaining column, named
	 * after that column. For example, columns MONTH, SALES, RETURNS give two series, and the row
	 * (3, 40, 5) adds (3,40) to SALES and (3,5) to RETURNS. A single-column result yields an empty
	 * collection.
	 */
	public XYSeriesCollection getXYSeriesCollectionForChartCode(String chartCode) throws Exception {
		
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		XYSeries serie = null;
		ResultSet rs = null;
		String chartQuery = null;
		DBHelper dbHelper = new DBHelper();
		int columnCount = 0;
		ResultSetMetaData rsmd = null;
		try {
			chartQuery = getChartQueryForChartCode(chartCode);
			rs = dbHelper.executeQuery(chartQuery, null);
			rsmd = rs.getMetaData();
			columnCount = rsmd.getColumnCount();
			// Starting at i=1 and naming each series after column i+1 skips column 1, which holds
			// x. Series index i-1 therefore corresponds to column i+1.
			for(int i=1; i<columnCount; i++)
			{
				serie = new XYSeries(rs.getMetaData().getColumnName(i+1));
				xySeriesCollection.addSeries(serie);
			}
			while (rs.next()) {
						
				for(int j=2;j<=columnCount; j++){
					// Column j maps back to series j-2 because series were added in column order
					// starting at column 2.
					serie = xySeriesCollection.getSeries(j-2);
					serie.add(rs.getDouble(1), rs.getDouble(j));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			dbHelper.closeCursor(rs);
		}
		return xySeriesCollection;
	}

}
