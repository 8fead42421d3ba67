/*
 * A single-method callback that receives one result; GooglePay passes null when it has none.
 */
package com.seltalix.sdk;

public interface HandlerCallback<T> {
	public void run(T t);
}
