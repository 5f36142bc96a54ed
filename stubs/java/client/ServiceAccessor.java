// Stand-in name for play-services-basement's IAccountAccessor (the account handed to a remote service).
package client;

import com.google.android.gms.common.internal.IAccountAccessor;

public interface ServiceAccessor extends IAccountAccessor {
}
