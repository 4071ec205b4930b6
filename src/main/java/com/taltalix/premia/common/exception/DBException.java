package com.taltalix.premia.common.exception;

/**
 * Thrown when a connection to the database could not be had.
 */
public class DBException extends Exception {
	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}
}
