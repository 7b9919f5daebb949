/*
 * Runs at application start to seed settings through DataProccessor and to set ShoterUtils flags.
 * The settings are ad type and display switches, ad frequency, share text, ad unit ids and the API
 * address, all stored as strings.
 */
package com.norvefen.dots.games.connect.dots.Util;

import android.app.Application;

import com.norvefen.dots.games.connect.dots.R;

public class MyApplication extends Application
{

	@Override
	public void onCreate() {

		super.onCreate();

		// Built from this Application before any setStr call. The instance is discarded, so only
		// its constructor's side effects matter.
		new DataProccessor(this);

		DataProccessor.setStr("AdType", "ad");
		DataProccessor.setStr("isAdmobBanner1Shown", "true");
		DataProccessor.setStr("isInterstialShown", "true");
		DataProccessor.setStr("adMobFrequency", "10");


		/**************** SHARE APP *******************************/
		DataProccessor.setStr("shareText", "Hey, Download and play the most addictive Dot Game."+"\n"+"\n"+"http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

		ShoterUtils.isForTest = true;
		ShoterUtils.isShowLog = false;
		ShoterUtils.admobTestDeviceId = "YOUR_ADMOB_TEST_DEVICE_ID";
		ShoterUtils.fbHasTestId = "YOUR_FB_TEST_DEVICE_HASH";
		DataProccessor.setStr("admob_banner_id", getResources().getString(R.string.banner_ad_unit_id));
		DataProccessor.setStr("interstialId", getResources().getString(R.string.interstitial_ad_unit_id));
		DataProccessor.setStr("rewardId", getResources().getString(R.string.adreward));
		DataProccessor.setStr("apiUrl", getResources().getString(R.string.api_url));
	}
}
