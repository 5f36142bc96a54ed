// Stand-in name for play-services-basement's BaseGmsClient.BaseOnConnectionFailedListener.
package app.client;

import com.google.android.gms.common.internal.BaseGmsClient;

public interface ConnectionFailureListener extends BaseGmsClient.BaseOnConnectionFailedListener {
}
