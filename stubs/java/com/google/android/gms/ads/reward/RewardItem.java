// Stand-in for the Google Mobile Ads SDK, which is not served: the reward of a watched video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
