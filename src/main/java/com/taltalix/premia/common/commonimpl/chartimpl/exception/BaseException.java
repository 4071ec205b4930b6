/*
 * Exception whose message and retrievable code are both the string given to the constructor.
 */
package com.taltalix.premia.common.commonimpl.chartimpl.exception;

public class BaseException extends Exception {
	private static final long serialVersionUID = 5312738178241855358L;

	private String exceptionCode;
	public BaseException (String code){
		super(code);
		exceptionCode = code;
		
	}
	public String getExceptionCode(){
		return exceptionCode;
	}

}
