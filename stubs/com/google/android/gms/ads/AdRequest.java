// Stand-in for the Google Mobile Ads SDK (not served here, and its ad service can't be reached):
// only the members that the app calls. Every load answers "no fill" through its failure callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** Posts the "no fill" answer on the main thread, as the SDK answers a load asynchronously. */
    public static void answerNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError()));
    }

    /**
     * Neither answerNoFill exists in the SDK; this one answers banner and native-ad listeners.
     */
    public static void answerNoFill(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
