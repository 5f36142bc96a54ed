/*
 * Extends the permission-handling base activity with Messenger links to two playback services.
 * bindServices starts and binds both, creating replyMessenger first so onServiceConnected can send
 * message 101 with it as replyTo. release sends message 102 to each bound service, unbinds it and
 * clears the shared fields. The player service uses this activity as its ServiceConnection; the
 * speech-rate service uses speechRateConnection.
 */
package jp.co.pelrono.gogakuplayer.base;

import app.bookmarks.ContentEntry;
import app.bookmarks.PlayerMessageHandler;
import app.bookmarks.PlayerServiceConnection;


import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public class ConnectPlayerActivity extends ActivityBase implements ServiceConnection {

  public Messenger playerMessenger; // PlayerServiceと通信するためのMessenger
  public Messenger speechRateMessenger; // SpeechRatePlayerServiceと通信するためのMessenger
  public Messenger replyMessenger; // サービス側からのメッセージを受け取るためのMessenger(Handlerを渡す)
  public boolean bound = false; //サービスがバインドされているかどうか
  /**
   * Reset to zero, together with count, each time bindServices runs.
   */
  public int count_bind = 0;
  /**
   * Set by release around the two unbind calls; each unbind method clears it after a successful
   * unbind.
   */
  public boolean disconnecting;
  public ContentEntry connection;
  public ConnectPlayerActivity() { }

  public final void unbindSpeechRate() {
    // If unbind throws, the messenger is kept and the service stays bound.
    if (speechRateMessenger != null) {
      try {
        // Message 102 carries this client's reply Messenger and is sent before unbinding; a failed
        // send does not stop the unbind.
        Message message = new Message();
        message.what = 102;
        message.replyTo = replyMessenger;
        speechRateMessenger.send(message);// サーバーに自分のメッセンジャーを渡す
      } catch (Exception e) {
      }
      try {
        unbindService(speechRateConnection);
        speechRateMessenger = null;
        if (disconnecting) {
          disconnecting = false;
        }
      } catch (Exception e) {
      }
    }
  }

  public final void unbindPlayer() {
    if (playerMessenger != null) {
      try {
        // Sends the same 102 notice as unbindSpeechRate, then unbinds with this activity as the
        // connection.
        Message message = new Message();
        message.what = 102;
        message.replyTo = replyMessenger;
        playerMessenger.send(message);// サーバーに自分のメッセンジャーを渡す
      } catch (Exception e) {
      }
      try {

        // サービスをアンバインドする。ContextはImplimentsしたActivityを指定。
        unbindService(this);
        playerMessenger = null;
        if (disconnecting) {
          disconnecting = false;
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Works even when nothing is bound, because each unbind method skips a null messenger.
   */
  public final void  release(){
    disconnecting = true;
    unbindPlayer();
    unbindSpeechRate();
    connection = null;
    bound = false;
    disconnecting = false;
  }

  /**
   * サービスがバインドされた時に呼ばれる。
   */
  @Override
  public final void onServiceConnected(ComponentName className, IBinder service) {
    //サービスにこのクライアントのMessengerを渡す
    playerMessenger = new Messenger(service);

    try {
      // Message 101 carries replyMessenger, which bindServices creates before it calls
      // bindService.
      Message msg = Message.obtain(null, 101);
      msg.replyTo = replyMessenger;
      playerMessenger.send(msg);// サーバーに自分のメッセンジャーを渡す

    }catch (RemoteException ignored) {
    }
  }

  /**
   * Leaves playerMessenger as it is; only unbindPlayer clears it.
   */
  @Override
  public final void onServiceDisconnected(ComponentName className) {
  }

  public int count = 0;

  /**
   * Connection for the speech-rate service; unbindSpeechRate passes it to unbindService.
   */
  public final PlayerServiceConnection speechRateConnection = new PlayerServiceConnection(3, this);
  /**
   * Handler behind replyMessenger; replies sent to the replyTo of messages 101 and 102 arrive
   * here.
   */
  public final PlayerMessageHandler replyHandler = new PlayerMessageHandler(6, this);

  /**
   * Hooks that do nothing here, for subclasses to override.
   */
  public void onPlaybackChanged(boolean state,boolean error){}

  public void onServicesBound(){}

  public final void bindServices(){
    count = 0;
    count_bind = 0;
    bound = false;

    //サービスから来るメッセージを処理するハンドラをメッセンジャーに変換
    replyMessenger = new Messenger(replyHandler);

    Intent service_intent = new Intent(context, PlayerService.class);
    // Starting the service before binding keeps it running after the activity unbinds, rather than
    // ending with its last binding.
    startService(service_intent);
    bindService(service_intent, this, Context.BIND_AUTO_CREATE);

    Intent speech_rate_service_intent = new Intent(context, SpeechRatePlayerService.class);
    startService(speech_rate_service_intent);
    bindService(speech_rate_service_intent, speechRateConnection, Context.BIND_AUTO_CREATE);
  }
}
