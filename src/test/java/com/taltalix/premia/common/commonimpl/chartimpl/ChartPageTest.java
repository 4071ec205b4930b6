/*
 * Checks the chart page and chart images in the running app. chart.jsp shows each stored
 * description in its header, along with one img that points at DisplayServlet. ChartHelper writes
 * an area chart image that it can then find and read back at the requested size.
 */
package com.taltalix.premia.common.commonimpl.chartimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalix.premia.WebAppSupport;
import com.taltalix.premia.common.commonimpl.chartimpl.helper.ChartHelper;
import com.taltalix.premia.common.commonimpl.chartimpl.persistance.ChartPersistance;

import java.awt.image.BufferedImage;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlImage;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class ChartPageTest {

	@Test
	public void chartPageDrawsEachChartType() throws Exception {
		WebAppSupport.start();
		WebClient browser = WebAppSupport.browser();
		String[][] charts = { { "PIE01", "Sum assured by product" }, { "BAR01", "Premium by office" },
				{ "LINE01", "Premium and commission by year" } };
		for (String[] chart : charts) {
			HtmlPage page = browser.getPage(WebAppSupport.url + "/charts/chart.jsp?chartCode=" + chart[0]);
			// XPath string() gives the text content of the header.
			assertEquals(chart[1], page.getFirstByXPath("string(//th[@class='chart-header'])"));
			String imageUrl = ((HtmlImage) page.getElementsByTagName("img").get(0)).getSrcAttribute();
			assertTrue(imageUrl, imageUrl.startsWith(WebAppSupport.url + "/servlet/DisplayServlet?filename=jfreechart-"));
			// isChartImageExists takes the whole image URL, exactly as the page gives it.
			assertTrue(ChartHelper.isChartImageExists(imageUrl));
			Page image = browser.getPage(imageUrl);
			assertEquals("image/png", image.getWebResponse().getContentType());
		}
	}

	@Test
	public void areaChartOfChart004IsSavedAndReadBack() throws Exception {
		ChartHelper helper = new ChartHelper();
		String filename = helper.generateXYAreaChart(640, 320, new ChartPersistance().getProductPoliciesTableXYDataset());
		assertTrue(filename, filename.startsWith("jfreechart-"));
		// A file that was written is found, and an unknown name is not.
		assertTrue(ChartHelper.isChartImageExists("/premia/servlet/DisplayServlet?filename=" + filename));
		assertFalse(ChartHelper.isChartImageExists("/premia/servlet/DisplayServlet?filename=missing.png"));
		BufferedImage image = helper.getBufferedImage(filename);
		// The image read back has the width and height that were passed to generateXYAreaChart.
		assertEquals(640, image.getWidth());
		assertEquals(320, image.getHeight());
	}
}
