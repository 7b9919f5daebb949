/*
 * Static helpers the activities call directly: a network check, a short toast, a foreground check
 * over the running processes, ads gated by flags read from DataProccessor, and an alert dialog
 * built from notification fields. State shared across calls sits in static fields: the
 * interstitial and its call counter, the test and log switches, and a progress dialog. The ad
 * helpers read preferences on every call, so a DataProccessor instance must exist first.
 */
package com.norvefen.dots.games.connect.dots.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers of the screens: messages, the connection check, the notification dialog and the
 * glue to the ads.
 */
public class ShoterUtils {

    /**
     * While this is null or not loaded, showInterAds only starts the intent.
     */
    public static InterstitialAd interstitialAdMobAd;
    public static String admobTestDeviceId = "";
    public static String fbHasTestId = "";
    public static boolean isForTest = false;
    public static boolean isShowLog = false;
    public static ProgressDialog progressDialog;

    /**
     * Calls of showInterAds since the interstitial was last shown.
     */
    private static int interAdsCount = 0;

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network this is null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every adMobFrequency-th call shows the loaded interstitial and starts the intent when it
     * closes; otherwise the intent starts at once. A null intent starts nothing.
     */
    public static void showInterAds(final Activity activity, final Intent intent) {
        interAdsCount++;
        // The flag is compared with the string "true", so an absent key, read as "defValue", turns
        // the interstitial off. adMobFrequency is parsed only after the other checks pass, so it
        // must hold a decimal integer whenever the ad is on and loaded. With a frequency of 3,
        // calls 1 and 2 start the intent directly and call 3 shows the ad. If the ad was not
        // loaded on call 3, the count keeps rising, and the next call with a loaded ad shows it.
        if (DataProccessor.getStr("isInterstialShown").equals("true") && interstitialAdMobAd != null
                && interstitialAdMobAd.isLoaded()
                && interAdsCount >= Integer.parseInt(DataProccessor.getStr("adMobFrequency"))) {
            interAdsCount = 0;
            // The listener is set again on each show, so onAdClosed starts this call's intent and
            // not an earlier one.
            interstitialAdMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
            });
            interstitialAdMobAd.show();
        } else if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void showBannerAds(Activity activity, LinearLayout layout, String adUnitId, AdSize adSize) {
        // An absent flag reads "defValue", so no banner is added unless the flag is "true".
        if (DataProccessor.getStr("isAdmobBanner1Shown").equals("true")) {
            AdView adView = new AdView(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);
            adView.loadAd(new AdRequest.Builder().addTestDevice(admobTestDeviceId).build());
            layout.addView(adView);
        }
    }

    /**
     * True unless a running process of this app is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process counts only if it is in the foreground and its package list holds this
                // app's package.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The notification dialog: the description, else the text, with the image of imageUrl when one
     * is given. Its button opens the text when it is a web address, or starts cls afresh when
     * isLive is set.
     */
    public static void setDialog(final String text, final String imageUrl, String description, String title, final Activity activity,
                                 final boolean isLive, int icon, final Class<?> cls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(description != null && !description.isEmpty() ? description : text)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isLive is checked before the web address. NEW_TASK together with
                        // CLEAR_TASK clears the existing task, so cls becomes its only activity.
                        if (isLive) {
                            Intent intent = new Intent(activity, cls);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        } else if (URLUtil.isNetworkUrl(text)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                        }
                        dialog.dismiss();
                    }
                });
        if (imageUrl != null && !imageUrl.isEmpty()) {
            final ImageView imageView = new ImageView(activity);
            builder.setView(imageView);
            // Android forbids network calls on the main thread, so the image is fetched on a
            // worker thread. The dialog shows first, and the bitmap is set on the UI thread when
            // it arrives.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // the dialog stays without its image
                    }
                }
            }).start();
        }
        builder.show();
    }
}
