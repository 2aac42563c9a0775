package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: see AdView and RewardedVideoAd. */
public class RewardItem {

    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
