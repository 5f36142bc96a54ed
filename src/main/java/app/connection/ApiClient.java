/*
 * Contract for a connectable remote API client. Callers set a package name and connect with
 * listeners, then query connection state, scopes, features and sign-in needs. They can fetch the
 * remote service through an accessor or disconnect.
 */
package app.connection;

import app.events.store.MultiListener;

import client.ClientCallback;
import client.ServiceAccessor;

import com.google.android.gms.common.Feature;

import java.util.Set;

public interface ApiClient {
	void setPackageName(String s);

	int getMinApkVersion();

    void checkAvailability();

    void disconnect();

    void setOnConnectionFailedListener(ClientCallback listener);

    Feature[] getAvailableFeatures();

    void getRemoteService(ServiceAccessor accessor, Set scopes);

    String getServiceDescriptor();

    void connect(MultiListener callbacks);

    Set getScopes();

    boolean isConnected();

    boolean requiresSignIn();

    boolean requiresAccount();
}
