package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: see AdView and RewardedVideoAd. */
public class InitializationStatus {
}
