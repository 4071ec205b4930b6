/*
 * Stand-in for the Oracle Reports Server, started with the application on the host and port of the
 * report settings (login.properties). It answers the URLs of ReportUtils.reportServerURLString with a
 * small document naming the report and its parameters: a PDF (desformat=PDF) or an RTF document
 * (desformat=RTF). With destype=FILE it writes the Excel export where the report writes it:
 * MENU_PARAMETER's DB_EXL_PATH, then <report>-<REP_VALUE_250 of the report's IP_REP_INFO row>.xls.
 */
package stubs.reports;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalix.premia.common.errorUtil.Messages;
import com.taltalix.premia.common.utils.ReportUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ReportServer implements ServletContextListener {

	private HttpServer server;

	public void contextInitialized(ServletContextEvent event) {
		try {
			server = HttpServer.create(new InetSocketAddress(ReportUtils.getDecryptedValue("login", "premia_report_host"),
					Integer.parseInt(ReportUtils.getDecryptedValue("login", "premia_report_port"))), 0);
			server.createContext("/" + ReportUtils.getDecryptedValue("login", "premia_report_path"), this::runReport);
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException("Could not start the report server stand-in: " + e.getMessage());
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		server.stop(0);
	}

	private void runReport(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (String parameter : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] pair = parameter.split("=", 2);
			parameters.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		StringBuilder text = new StringBuilder("Report ").append(parameters.get("report"));
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			text.append("\n").append(parameter.getKey()).append(" = ").append(parameter.getValue());
		}
		byte[] document;
		String contentType;
		if ("FILE".equals(parameters.get("destype"))) {
			File export = exportFile(parameters.get("report"), parameters.get("R_KEY_NO"));
			if (export != null) {
				export.getParentFile().mkdirs();
				Files.write(export.toPath(), text.toString().replace(" = ", "\t").getBytes(StandardCharsets.UTF_8));
			}
			document = ("Report " + parameters.get("report") + (export != null ? " written to " + export : ": no report information")).getBytes(StandardCharsets.UTF_8);
			contentType = "text/plain";
		} else if ("RTF".equals(parameters.get("desformat"))) {
			document = ("{\\rtf1\\ansi " + text.toString().replace("\\", "\\\\").replace("\n", "\\par\n") + "}").getBytes(StandardCharsets.UTF_8);
			contentType = "application/msword";
		} else {
			// The real Reports Server runs the report against its data, but here the PDF only
			// lists the request's parameters.
			document = pdf(text.toString());
			contentType = "application/pdf";
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, document.length);
		OutputStream body = exchange.getResponseBody();
		body.write(document);
		body.close();
	}

	// where the report writes its Excel export, or null without the report's IP_REP_INFO row
	private File exportFile(String repId, String repKeyNo) throws IOException {
		try {
			Class.forName(Messages.getString("login", "premia_db_driver"));
			Connection connection = DriverManager.getConnection(Messages.getString("login", "premia_db_url"),
					Messages.getString("login", "premia_db_user"), Messages.getString("login", "premia_db_password"));
			try {
				ResultSet path = connection.createStatement().executeQuery("SELECT P_VALUE FROM MENU_PARAMETER WHERE P_ID = 'DB_EXL_PATH'");
				PreparedStatement info = connection.prepareStatement("SELECT REP_VALUE_250 FROM IP_REP_INFO WHERE REP_KEY_NO = ?");
				info.setString(1, repKeyNo);
				ResultSet value = info.executeQuery();
				return (path.next() && value.next()) ? new File(path.getString(1) + repId + "-" + value.getString(1) + ".xls") : null;
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	// a one page PDF with the lines of the text
	private static byte[] pdf(String text) {
		StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL");
		for (String line : text.split("\n")) {
			content.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		}
		content.append(" ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int index = 0; index < objects.length; index++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(index + 1).append(" 0 obj\n").append(objects[index]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
