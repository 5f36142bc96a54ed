package app.auth;

import client.ServiceAccessor;

/** Stand-in: play-services-basement's account accessor handed to an API client's remote service. */
public interface AccountAccessor extends ServiceAccessor {
}
