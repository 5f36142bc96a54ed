// Stand-in name for play-services-basement's InstantApps, as the measurement code names it.
package platform;

import app.platform.InstantAppCheck;

public final class IsInstantApp extends InstantAppCheck {
}
