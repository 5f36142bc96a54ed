package app.messaging;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.LoadCallback;

import com.google.android.gms.cloudmessaging.CloudMessage;

public final class MessageParcelCreator implements Parcelable.Creator {
  public final int kind;

  public MessageParcelCreator(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch (kind) {
      case 0:
        int end = LoadCallback.readObjectEnd(parcel);
        Intent intent = null;
        while (parcel.dataPosition() < end) {
          int header = parcel.readInt();
          if (((char) header) != '\u0001') {
            LoadCallback.skipField(header, parcel);
          } else {
            intent = (Intent) LoadCallback.readParcelable(parcel, header, Intent.CREATOR);
          }
        }
        LoadCallback.checkEnd(end, parcel);
        return new CloudMessage(intent);
      default:
        IBinder readStrongBinder = parcel.readStrongBinder();
        return new zze(readStrongBinder);
    }
  }

  @Override
  public final Object[] newArray(int i) {
    switch (kind) {
      case 0:
        return new CloudMessage[i];
      default:
        return new zze[i];
    }
  }
}
