/*
 * Status-bearing exception that hands its Status to the DialogUtils2 superclass.
 */
package app.connection;

import app.messaging.DialogUtils2;

import com.google.android.gms.common.api.Status;

public final class ApiException extends DialogUtils2 {
	public ApiException(Status status) {
		super(status);
	}
}
