/*
 * Receives the login result as a Bundle once login succeeds.
 */
package com.seltalix.sdk;

import android.os.Bundle;

public interface LoginCallback {
	public void onSuccess(Bundle bundle);
}
