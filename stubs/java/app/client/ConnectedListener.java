// Stand-in name for play-services-basement's BaseGmsClient.BaseConnectionCallbacks.
package app.client;

import com.google.android.gms.common.internal.BaseGmsClient;

public interface ConnectedListener extends BaseGmsClient.BaseConnectionCallbacks {
}
