package com.taltalix.premia.common.bean;

/**
 * One suggestion of a list of values: the code and its descriptions.
 */
public class LovBean {

	private String code;

	private String name;

	private String name1;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}
}
