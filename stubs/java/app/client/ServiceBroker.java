// Stand-in name for play-services-basement's GmsClientSupervisor (binds Play services).
package app.client;

import android.content.Context;

import com.google.android.gms.common.internal.GmsClientSupervisor;

public final class ServiceBroker {
    public final GmsClientSupervisor supervisor;

    public ServiceBroker(Context context) {
        this.supervisor = GmsClientSupervisor.getInstance(context);
    }
}
