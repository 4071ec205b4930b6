<%-- The chart of the chart code given in the request (chartCode), drawn by ServletUtility --%>
<%@ page contentType="text/html" import="com.taltalix.premia.common.commonimpl.chartimpl.helper.ServletUtility" %>
<html>
<head><title>Premia Charts</title></head>
<body>
<%= new ServletUtility().generateImageWindowForChartCode(request.getParameter("chartCode"), 470, 190, request, response) %>
<p><a href="<%= request.getContextPath() %>/jsf/login/login.jsf">Entry page</a></p>
</body>
</html>
