/*
 * An unchecked exception that only passes its message to RuntimeException.
 */
package com.elnorix.appeloffre.controller;

public class FileNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FileNotFoundException(String message) {
		super(message);
	}
}
