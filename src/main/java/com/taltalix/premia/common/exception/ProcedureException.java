package com.taltalix.premia.common.exception;

/**
 * Thrown when a PL/SQL procedure reports an error.
 */
public class ProcedureException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProcedureException(String message) {
		super(message);
	}
}
