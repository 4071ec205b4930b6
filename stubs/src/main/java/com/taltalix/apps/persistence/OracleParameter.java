/*
 * Stand-in for OracleParameter of the maker's persistence library com.taltalix.apps.persistence,
 * which is not served: one parameter of a procedure call.
 */
package com.taltalix.apps.persistence;

public class OracleParameter {

	private String fieldName;
	private String type;
	private String direction;
	String value;

	public OracleParameter(String fieldName, String type, String direction, String value) {
		this.fieldName = fieldName;
		this.type = type;
		this.direction = direction;
		this.value = value;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getValue() {
		return value;
	}

	boolean isOut() {
		return direction.contains("OUT");
	}

	boolean isIn() {
		return direction.startsWith("IN");
	}
}
