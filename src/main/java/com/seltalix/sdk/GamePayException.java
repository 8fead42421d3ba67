/*
 * An unchecked exception that carries only a message.
 */
package com.seltalix.sdk;

public class GamePayException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public GamePayException(String message) {
		super(message);
	}
}
