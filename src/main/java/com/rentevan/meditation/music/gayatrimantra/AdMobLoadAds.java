/*
 * Places banner ads and shows interstitial ads through one shared instance. loadBanner swaps
 * whatever the container held for a fresh AdView and requests its ad. showInterstitialAds hands
 * over the interstitial kept in mInterstitialAd, if there is one, and then starts the next load;
 * that load's callback stores the new ad back into the same field. callBackOnClose turns a
 * MyCallback into a full-screen callback, so the caller's next step runs whether the ad is
 * dismissed or fails to show. AppOpenManager reuses callBackOnClose for its own ads.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobLoadAds {
    public static final String TAG = AdMobLoadAds.class.getSimpleName();
    // Google's sample ad units, which serve test ads only.
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Created on the first getInstance call. The method is synchronized so that two threads cannot
     * each build their own copy.
     */
    private static AdMobLoadAds mInstance;
    /**
     * Holds at most one loaded interstitial. Only the load callback below sets it, and every show
     * clears it.
     */
    private InterstitialAd mInterstitialAd;

    public interface MyCallback {
        void callbackCall();
    }

    public static synchronized AdMobLoadAds getInstance() {
        if (mInstance == null) {
            mInstance = new AdMobLoadAds();
        }
        return mInstance;
    }

    /**
     * Puts a new banner into the container in place of the last one and requests its ad.
     */
    public void loadBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        // Clearing first keeps the container at exactly one child. Repeated calls, such as one on
        // every resume, replace the banner instead of stacking them.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Calls back once a full-screen ad is closed, or could not be shown.
     */
    static FullScreenContentCallback callBackOnClose(final MyCallback myCallback) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                myCallback.callbackCall();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                myCallback.callbackCall();
            }
        };
    }

    /**
     * Shows the loaded interstitial and calls back once it is closed. With none loaded it calls
     * back at once. Either way the next one is asked for.
     */
    public void showInterstitialAds(Activity activity, MyCallback myCallback) {
        InterstitialAd interstitialAd = mInterstitialAd;
        // Taken and cleared before showing, so the same ad object is never shown twice. The field
        // stays null until the load below completes.
        mInterstitialAd = null;
        if (interstitialAd == null) {
            myCallback.callbackCall();
        } else {
            interstitialAd.setFullScreenContentCallback(callBackOnClose(myCallback));
            interstitialAd.show(activity);
        }
        // The load always starts after the show, whether or not an ad was shown. In the shown code
        // this is the only place that fills the field, so the very first call always finds nothing
        // and calls back at once.
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load is only logged. The field stays null, so the next call calls back
                // straight away.
                Log.d(TAG, loadAdError.getMessage());
            }
        });
    }
}
