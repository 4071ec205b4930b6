/*
 * Stand-in for RichFaces 3's UIDataTable (rich:dataTable), which is not served:
 * a plain JSF data table, drawn by JSF's own table renderer.
 */
package org.richfaces.component;

import javax.faces.component.html.HtmlDataTable;

public class UIDataTable extends HtmlDataTable {

	public static final String COMPONENT_TYPE = "org.richfaces.DataTable";
}
