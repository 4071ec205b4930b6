package com.taltalix.premia.common.commonimpl.chartimpl.constant;

/**
 * Constants of the chart portlets.
 */
public interface PremiaPortalConstant
{
	// where ServletUtilities saves the chart images
	public String TEMP_DIR = System.getProperty("java.io.tmpdir");
	public String FILE_SEPARATOR = System.getProperty("file.separator");
}
