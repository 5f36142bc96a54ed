/*
 * Runs start-up preparation as an AsyncTask. onPreExecute shows a loading dialog on the UI thread,
 * and doInBackground does the slow work on a worker thread. onPostExecute or onCancelled then
 * removes the dialog and starts a thread running StartupDelayTask mode 1. The worker checks two
 * font files, fetches news and flags unread items, stores the speech rate support status, and
 * saves an expiry date. The activity is held through a WeakReference, which each method checks
 * first.
 */
package app.startup;

import app.adapter.NewsRequest;

import app.dialogs.AppUtils;
import app.dialogs.MessageDialogFragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class StartupInitTask extends AsyncTask<Void, String, Integer>
{
    public final WeakReference<StartActivity> activityRef;
    /**
     * Created in onPreExecute and removed by both completion callbacks; it stays null if
     * onPreExecute found no usable activity.
     */
    public MessageDialogFragment loadingDialog;

    public StartupInitTask(StartActivity activity)
    {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Integer doInBackground(Void... params)
    {
        StartActivity activity = activityRef.get();

        if (activity == null || activity.isFinishing())
        {
            // Leaving here skips every preference write, and onPostExecute will then also return
            // early.
            return 0;
        }

        // The font files are checked only while external storage is mounted. Each missing .ttf
        // leads to a u0_2.n call with the matching zip name.
        if (AppUtils.isExternalStorageMounted())
        {
            String fontFilePath = activity.getExternalFilesDir(null) + "/fonts/ipaexg.ttf";
            File fontFile = new File(fontFilePath);

            if (!fontFile.exists())
            {
                u0_2.n(activity.context, "ipaexg.zip");
            }

            String fallbackFontFilePath = activity.getExternalFilesDir(null) + "/fonts/DroidSansFallback.ttf";
            File fallbackFontFile = new File(fallbackFontFilePath);

            if (!fallbackFontFile.exists())
            {
                u0_2.n(activity.context, "DroidSansFallback.zip");
            }
        }

        //お知らせ情報取得
        if (AppUtils.isNetworkConnected(activity.context))
        {
            NewsRequest request = NewsRequest.instance;
            request.reset();
            // The dt=1 request is used here only for its lastUpdate. The dt=0 load runs only when
            // that value is newer than the stored one.
            int nRet = request.load(activity.context, null, false, "dt=1");
            if (nRet == 200)
            {
                //お知らせ未読通知処理実行
                try
                {
                    // Both values are read as decimal longs, so with the default of fourteen zeros
                    // any positive lastUpdate counts as newer. A non-numeric or null lastUpdate
                    // throws; the exception is swallowed, and the stored value and the pending
                    // flag stay unchanged.
                    if (Long.parseLong(u0_2.M(activity.context).getString("infoUpdate", "00000000000000")) < Long.parseLong(request.lastUpdate))
                    {
                        request.reset();

                        nRet = request.load(activity.context, null, false, "dt=0");
                        if (nRet == 200)
                        {
                            // The stored timestamp advances only after the second load returns
                            // 200, so a failed dt=0 fetch is tried again on the next start.
                            u0_2.M(activity.context).edit()
                                    .putString("infoUpdate", request.lastUpdate)
                                    .commit();
                            activity.pending = true;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Ignored
                }
            }
        }

        //for speechRate

        SharedPreferences playerPref = AppUtils.getPlayerPreferences(activity.context);
        // The previous status is kept so that the default case can leave it in place and a change
        // can be detected below.
        int preSpeechRateStatus = u0_2.J(activity.context);
        int speechRateStatus = preSpeechRateStatus;
        System.currentTimeMillis();
        SpeechRateAudioConverter.DeviceDescription deviceStatus =
                SpeechRateAudioConverter.getDeviceDescription(activity.context, 2131689475);
        Objects.toString(deviceStatus);
        System.currentTimeMillis();

        // Codes 1, 2 and 3 mark full, partial and decoder-error results, and each case also sends
        // an event tagged with the device model and OS release. Any other result keeps the
        // previous code.
        switch (deviceStatus)
        {
            case FULLY_SUPPORTED:
                /** GA QOS処理、成功　*/
                speechRateStatus = 1;
                F1_2.s(activity.context).w(AppUtils.getTrackingCategory(activity.context), activity.context.getString(R.string.ga_qos_event_successful), Build.MODEL + "_" + Build.VERSION.RELEASE);
                break;
            case PARTIALLY_SUPPORTED:
                /**GA QOS処理、制限付き成功　*/
                speechRateStatus = 2;
                F1_2.s(activity.context).w(AppUtils.getTrackingCategory(activity.context), activity.context.getString(R.string.ga_qos_event_success_processing_some), Build.MODEL + "_" + Build.VERSION.RELEASE);
                break;
            case UNSUPPORTED_BY_DECODER_INTERNAL_ERROR:
                /** GA QOS処理、失敗　*/
                speechRateStatus = 3;
                F1_2.s(activity.context).w(AppUtils.getTrackingCategory(activity.context), activity.context.getString(R.string.ga_qos_event_not_supported_internal_error), Build.MODEL + "_" + Build.VERSION.RELEASE);
                break;
            default:
                break;
        }

        //set status key.
        u0_2.G(activity.context).edit()
                .putInt("speechRateStatus_key", speechRateStatus)
                .commit();

        // update speech rate preference impossible key
        // only resetting if the status has changed
        if (speechRateStatus != preSpeechRateStatus)
        {
            u0_2.G(activity.context).edit()
                    .putBoolean("impossible_speechRate_key", false)
                    .commit();
        }

        //set expired date key
        try
        {
            Date expiredDate = SpeechRateAudioConverter.getSpeechRateExpiryDate();
            // Formatting as yyyyMMddHHmmss and parsing the digits gives a fixed-width number that
            // sorts in time order. Any exception is swallowed, and the stored value is kept.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String result = formatter.format(expiredDate);
            expiredDate.toString();
            long resultLong = Long.valueOf(result);

            playerPref.edit()
                    .putLong(activity.context.getString(R.string.key_expire_date_for_speed_netsutei), resultLong)
                    .commit();
        }
        catch (Exception e)
        {
            // Ignored
        }

        return null;
    }

    @Override
    public final void onPreExecute()
    {
        StartActivity activity = activityRef.get();

        if (activity == null || activity.isFinishing())
        {
            return;
        }
        // Both completion callbacks remove this same instance.
        loadingDialog = MessageDialogFragment.newInstance(activity.getString(R.string.processing));
        app.base.AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_LOADING_TAG", loadingDialog);
    }

    @Override
    public final void onCancelled()
    {
        StartActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        // A cancelled task still moves start-up on: the dialog goes and the delay thread runs,
        // just as after a normal finish.
        app.base.AppUtils.removeFragment(activity.getSupportFragmentManager(), loadingDialog);
        // Continue once 1 second has passed since the start time.
        final Thread delayTask = new Thread(new StartupDelayTask(activity, 1));
        delayTask.start();
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Integer result)
    {
        StartActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        app.base.AppUtils.removeFragment(activity.getSupportFragmentManager(), loadingDialog);
        // Continue once 1 second has passed since the start time.
        final Thread delayTask = new Thread(new StartupDelayTask(activity, 1));
        // StartupDelayTask sleeps, so it gets its own thread rather than the UI thread this
        // callback runs on.
        delayTask.start();
    }
}
