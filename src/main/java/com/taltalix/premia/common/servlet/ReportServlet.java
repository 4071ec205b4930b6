package com.taltalix.premia.common.servlet;

import com.taltalix.premia.common.utils.ReportUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Target of ReportUtils.getReportRedirectString: runs the report on the report server and sends the
 * browser its document. The parameters other than the redirect's own are passed on to the report.
 */
public class ReportServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static final List<String> REDIRECT_PARAMETERS = Arrays.asList("selectedFileType", "repId", "rKeyNo",
			"pModuleCode", "host", "port", "path", "server", "userId", "desType", "compCode", "mLangCode");

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String selectedFileType = request.getParameter("selectedFileType");
		String repId = request.getParameter("repId");
		String rKeyNo = request.getParameter("rKeyNo");
		String parameterString = null;
		for (String parameter : request.getQueryString().split("&")) {
			if (!parameter.isEmpty() && !REDIRECT_PARAMETERS.contains(parameter.split("=")[0])) {
				parameterString = (parameterString == null ? "" : parameterString) + "&" + parameter;
			}
		}
		String reportServerURLString = new ReportUtils().reportServerURLString(request.getParameter("host"),
				request.getParameter("port"), request.getParameter("path"), request.getParameter("userId"),
				request.getParameter("server"), repId, request.getParameter("desType"), selectedFileType, rKeyNo,
				request.getParameter("compCode"), request.getParameter("pModuleCode"), request.getParameter("mLangCode"),
				parameterString);

		URLConnection urlConnection = new URL(reportServerURLString).openConnection();
		response.setContentType(urlConnection.getContentType());
		if ("PDF".equals(selectedFileType)) {
			response.setHeader("Content-Disposition", "attachment;filename=\"" + repId + "-" + rKeyNo + ".pdf\"");
		} else if ("W".equals(selectedFileType)) {
			response.setHeader("Content-Disposition", "attachment;filename=\"" + repId + "-" + rKeyNo + ".doc\"");
		}
		InputStream inputStream = urlConnection.getInputStream();
		OutputStream outputStream = response.getOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		inputStream.close();
		outputStream.flush();
	}
}
