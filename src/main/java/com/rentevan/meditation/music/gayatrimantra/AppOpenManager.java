/*
 * Keeps one app-open ad ready for the application and shows it when asked. The constructor starts
 * the first load, and the load callback fills appOpenAd. Each show empties the field and starts
 * the next load, so at most one ad is held at a time. The listener is called exactly once per
 * request: at once when no ad is loaded, or through AdMobLoadAds.callBackOnClose when the ad is
 * dismissed or fails to show.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads app-open ads for MyApplication and shows one when asked, if one is loaded.
 */
public class AppOpenManager {
    public static final String TAG = AppOpenManager.class.getSimpleName();
    // Google's sample ad unit, which serves test ads only.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        loadAd();
    }

    private void loadAd() {
        // The application itself is the context for every load, including the one the constructor
        // starts.
        AppOpenAd.load(myApplication, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
            }
        });
    }

    /**
     * Behaves exactly like showAdIfAvailable; it is a separate entry point under another name.
     */
    public void showAdIfSplashAvailable(@NonNull Activity activity, @NonNull MyApplication.OnShowAdCompleteListener onShowAdCompleteListener) {
        showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    /**
     * Shows the loaded ad and tells the listener once it is closed. With none loaded the listener
     * hears at once. Either way the next ad is asked for.
     */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull MyApplication.OnShowAdCompleteListener onShowAdCompleteListener) {
        AppOpenAd ad = appOpenAd;
        // Taken and cleared before showing, so one ad object is never shown twice. It also means a
        // second request made before the next load finishes gets the listener called at once.
        appOpenAd = null;
        if (ad == null) {
            onShowAdCompleteListener.onShowAdComplete();
        } else {
            ad.setFullScreenContentCallback(AdMobLoadAds.callBackOnClose(onShowAdCompleteListener::onShowAdComplete));
            ad.show(activity);
        }
        loadAd();
    }
}
