// Stand-in for the fluct ad SDK's interstitial: it has no ad to draw, so showing logs the request
// and reports a status to the callback that is set. Only the members that the plug-in calls.
package jp.co.dorlero.android.fluct.jar;

import android.content.Context;
import android.util.Log;

public class FluctInterstitial {
    private static final String TAG = "FluctInterstitial";
    /** The status this stand-in reports for a show: there was no ad to display. */
    private static final int STATUS_NO_AD = 1;

    public interface FluctInterstitialCallback {
        void onReceiveAdInfo(int status);
    }

    private final String mediaId;
    private FluctInterstitialCallback callback;

    public FluctInterstitial(Context context) {
        this(context, null);
    }

    public FluctInterstitial(Context context, String mediaId) {
        this.mediaId = mediaId;
    }

    public void setFluctInterstitialCallback(FluctInterstitialCallback callback) {
        this.callback = callback;
    }

    public void showIntersitialAd() {
        Log.i(TAG, "show " + mediaId);
        report();
    }

    public void showIntersitialAd(int backgroundColor) {
        Log.i(TAG, "show " + mediaId + " background " + backgroundColor);
        report();
    }

    public void dismissIntersitialAd() {
        Log.i(TAG, "dismiss " + mediaId);
    }

    private void report() {
        if (callback != null) {
            callback.onReceiveAdInfo(STATUS_NO_AD);
        }
    }
}
