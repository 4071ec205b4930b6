/*
 * Builds one report-server URL from the decrypted host, port and path, the redirect's parameters
 * and an extra parameter string, then opens it and streams the answer to the response. The extra
 * string collects, each with a leading &, every query-string pair whose name is not in
 * REDIRECT_PARAMETERS. When rKeyNo is present but empty, it also takes each session map entry,
 * URL-encoded in UTF-8. For Excel (selectedFileType E) the server's answer is only read to its
 * end, and the file named by getReportExcelFileMap is sent instead. PDF and W answers get the
 * download name repId-rKeyNo.
 */
package com.taltalix.premia.common.servlet;

import com.taltalix.premia.common.commonimpl.chartimpl.helper.DBHelper;
import com.taltalix.premia.common.utils.ReportUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Target of ReportUtils.getReportRedirectString: runs the report on the report server of the report
 * settings (login.properties) and sends the browser its document. The parameters other than the
 * redirect's own are passed on to the report, and without a report key number those the redirect
 * left in the session under "parameterMap". An Excel report is written to a file by the report
 * server, and that file is sent.
 */
public class ReportServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * These are the names the redirect itself uses; only pairs with other names are forwarded to
	 * the report as parameters.
	 */
	private static final List<String> REDIRECT_PARAMETERS = Arrays.asList("selectedFileType", "repId", "rKeyNo",
			"pModuleCode", "host", "port", "path", "server", "userId", "desType", "compCode", "mLangCode");

	@SuppressWarnings("unchecked")
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String selectedFileType = request.getParameter("selectedFileType");
		String repId = request.getParameter("repId");
		String rKeyNo = request.getParameter("rKeyNo");
		String parameterString = null;
		// Pairs are forwarded as they arrived, still URL-encoded; for example
		// repId=R1&rKeyNo=&P_FROM=A gives &P_FROM=A.
		for (String parameter : request.getQueryString().split("&")) {
			if (!parameter.isEmpty() && !REDIRECT_PARAMETERS.contains(parameter.split("=")[0])) {
				// parameterString stays null until the first forwarded pair, so null means there
				// is nothing to add.
				parameterString = (parameterString == null ? "" : parameterString) + "&" + parameter;
			}
		}
		// An empty rKeyNo selects the session map; an absent rKeyNo is null rather than empty, so
		// the map is skipped.
		Map<String, String> parameterMap = "".equals(rKeyNo) ? (Map<String, String>) request.getSession().getAttribute("parameterMap") : null;
		if (parameterMap != null) {
			for (Map.Entry<String, String> entryMap : parameterMap.entrySet()) {
				// String.valueOf turns a null value into the text null before it is encoded.
				parameterString = (parameterString == null ? "" : parameterString) + "&" + entryMap.getKey() + "=" + URLEncoder.encode(String.valueOf(entryMap.getValue()), "UTF-8");
			}
		}
		String reportServerURLString = new ReportUtils().reportServerURLString(ReportUtils.getDecryptedValue("login", "premia_report_host"),
				ReportUtils.getDecryptedValue("login", "premia_report_port"), ReportUtils.getDecryptedValue("login", "premia_report_path"), request.getParameter("userId"),
				request.getParameter("server"), repId, request.getParameter("desType"), selectedFileType, rKeyNo,
				request.getParameter("compCode"), request.getParameter("pModuleCode"), request.getParameter("mLangCode"),
				parameterString);

		// getInputStream sends the request and waits for the response headers.
		URLConnection urlConnection = new URL(reportServerURLString).openConnection();
		InputStream inputStream = urlConnection.getInputStream();
		if ("E".equals(selectedFileType)) {
			// wait for the report server to finish writing the file
			while (inputStream.read() != -1)
				;
			inputStream.close();
			Map<String, String> reportExcelMap;
			try {
				reportExcelMap = new ReportUtils().getReportExcelFileMap(repId, rKeyNo, DBHelper.getConnection());
			} catch (Exception e) {
				throw new ServletException(e.getMessage());
			}
			// A missing map, or a path ending in -null, is refused with an error before any file
			// is opened.
			if (reportExcelMap == null || reportExcelMap.get("reportExcelFilePath").endsWith("-null")) {
				throw new ServletException("Could not generate excel file! Please try after sometime or contact administrator");
			}
			response.setContentType("application/vnd.ms-excel");
			// The file sent is the stored path plus .xls, and the download name is reportFileName
			// plus .xls.
			response.setHeader("Content-Disposition", "attachment; filename=" + reportExcelMap.get("reportFileName") + ".xls");
			inputStream = new FileInputStream(reportExcelMap.get("reportExcelFilePath") + ".xls");
		} else {
			// Non-Excel answers keep the content type the report server gave.
			response.setContentType(urlConnection.getContentType());
		}
		// This runs after the Excel branch too, but E matches neither PDF nor W, so Excel keeps
		// its own header.
		if ("PDF".equals(selectedFileType)) {
			response.setHeader("Content-Disposition", "attachment;filename=\"" + repId + "-" + rKeyNo + ".pdf\"");
		} else if ("W".equals(selectedFileType)) {
			response.setHeader("Content-Disposition", "attachment;filename=\"" + repId + "-" + rKeyNo + ".doc\"");
		}
		OutputStream outputStream = response.getOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// Copies in 4 KB chunks; the source, either the report server stream or the Excel
			// file, is closed in finally.
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} finally {
			inputStream.close();
		}
		// The output stream is flushed and left for the container to close.
		outputStream.flush();
	}
}
