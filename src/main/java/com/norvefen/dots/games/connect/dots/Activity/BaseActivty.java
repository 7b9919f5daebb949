/*
 * Base activity that the app's screens can extend to share ad setup, sound playback and
 * notification dialogs. On create it builds the shared interstitial ad and starts looped
 * background music. On resume it loads the rewarded and interstitial ads, resumes the music,
 * dismisses any shared progress dialog and registers with the default EventBus, which it leaves on
 * stop. Notification events posted to the bus become a dialog on the UI thread.
 */
package com.norvefen.dots.games.connect.dots.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.norvefen.dots.games.connect.dots.FeronMusic.audio.HXMusic;
import com.norvefen.dots.games.connect.dots.FeronMusic.audio.HXSound;
import com.norvefen.dots.games.connect.dots.Model.NotificationEvent;
import com.norvefen.dots.games.connect.dots.R;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.ShoterUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivty extends AppCompatActivity {

    RewardedVideoAd rewardedAd;



    /**
     * Static so other classes can reload the interstitial. It reads
     * ShoterUtils.interstitialAdMobAd directly, so onCreate must already have assigned that shared
     * field and set its unit ID.
     */
    public static  void loadAdMobAds(){
        {
            ShoterUtils.interstitialAdMobAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("70B880F4E66892B7F18B1A70F460B620")
                    .addTestDevice(ShoterUtils.admobTestDeviceId)
                    .build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rewarded ad instance belongs to this activity, and loadRewardedVideoAd in onResume
        // needs it to be set here first.
        rewardedAd=MobileAds.getRewardedVideoAdInstance(this);

        // Each new activity replaces the shared interstitial, so the static field holds the ad of
        // the most recently created activity.
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        String adId = "";
        // In test mode the bundled resource unit ID is used. Otherwise the stored "interstialId"
        // is used, unless it equals "defValue", in which case the resource ID is the fallback.
        if (ShoterUtils.isForTest){
            adId = getResources().getString(R.string.interstitial_ad_unit_id);
        }else{
            adId = DataProccessor.getStr("interstialId").equals("defValue") ?  getResources().getString(R.string.interstitial_ad_unit_id) :
                    DataProccessor.getStr("interstialId");
        }

        ShoterUtils.interstitialAdMobAd.setAdUnitId(adId);

        playBackground();
    }

    /*----------------------------------------------***********************************************************-----------------------------------
     * -------------------------------------*****************SETUP SOUND FUNCTION*****************---------------------------*/
    private void playBackground() {
        // The looped music is paused in onPause and resumed in onResume, so it plays only while an
        // activity built on this class is in the foreground.
        HXMusic.music().looped(true).load(R.raw.bg_sound).play(this);


    }

    public void playclickSound(){
        HXSound.sound().load(R.raw.click).play(this);
    }
    public void playwinSound(){
        HXSound.sound().load(R.raw.winsound).play(this);
    }
    public void playReplace(){
        HXSound.sound().load(R.raw.replace).play(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        HXMusic.pause();

    }
    @Override
    protected void onResume() {
        super.onResume();
        loadRewardedVideoAd();
        HXMusic.resume(this);
        loadAdMobAds();
        if (ShoterUtils.progressDialog != null){
            ShoterUtils.progressDialog.dismiss();
        }
        // The check avoids a second register call when onResume runs again before onStop has
        // unregistered.
        if (!EventBus.getDefault().isRegistered(this))//************************EVENT BUS************************
        {
            EventBus.getDefault().register(this);
        }

    }

    public void loadRewardedVideoAd(){
        // Skips the request while an ad is already loaded, so repeated resumes do not replace a
        // ready ad. The unit ID comes from the stored "rewardId" value.
        if(!rewardedAd.isLoaded()){
            rewardedAd.loadAd(DataProccessor.getStr("rewardId"),new AdRequest.Builder().build());
        }
    }
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Each branch posts its dialog through runOnUiThread, so the dialog is shown on the UI thread
     * whichever thread delivers the event. For example, an event with live "x" and key "k" takes
     * the live branch, which passes true and the description.
     */
    @Subscribe
    public void onEvent(final NotificationEvent event) {


        try {
            // Priority: a non-empty live value wins, then a key, otherwise the url and image
            // fields are shown.
            if (event.getLive() != null && !event.getLive().isEmpty() ) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShoterUtils.setDialog(event.getLive(), "", event.getDescription(), event.getTitle(), BaseActivty.this, true, R.drawable.app_icon, SplashActivity.class);
                        } catch (IllegalArgumentException e) {

                        }
                    }
                });
            } else if ((event.getKey() != null) && !event.getKey().isEmpty()) {
                // The key branch passes an empty image and an empty description, and false for the
                // same flag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShoterUtils.setDialog(event.getKey(), "", "", event.getTitle(), BaseActivty.this, false, R.drawable.app_icon, SplashActivity.class);
                        } catch (IllegalArgumentException e) {

                        }
                    }
                });
            } else {
                // This branch is reached when live and key are both null or empty, and it passes
                // the event's url and image url as they are.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShoterUtils.setDialog(event.getUrl(), event.getImageurl(), event.getDescription(), event.getTitle(), BaseActivty.this, false, R.drawable.app_icon, SplashActivity.class);
                        } catch (IllegalArgumentException e) {

                        }
                    }
                });
            }

        } catch (Exception e) {

        }
    }


}
