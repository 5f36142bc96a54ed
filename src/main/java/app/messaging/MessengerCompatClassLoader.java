/*
 * A class loader that answers requests for com.google.android.gms.iid.MessengerCompat with the
 * local zze class, logging at debug level, and hands every other name to the standard lookup.
 */
package app.messaging;

import android.util.Log;


public final class MessengerCompatClassLoader extends ClassLoader {
  @Override
  public final Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
    if (name == "com.google.android.gms.iid.MessengerCompat" || (name != null && name.equals("com.google.android.gms.iid.MessengerCompat"))) {
      if (Log.isLoggable("CloudMessengerCompat", 3)) {
        Log.d("CloudMessengerCompat", "Using renamed FirebaseIidMessengerCompat class");
      }
      return zze.class;
    }
    return super.loadClass(name, resolve);
  }
}
