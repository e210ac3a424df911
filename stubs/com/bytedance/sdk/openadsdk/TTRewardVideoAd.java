// Stand-in for the ad SDK's reward video (the ad service is not rebuilt): a show plays through at
// once and grants the reward: onAdShow, onVideoComplete, onRewardVerify(true, ...), onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** A placeholder is never an app download: the listener is dropped. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        // A fixed reward, amount 1 named reward, is always granted with nothing played, where the
        // SDK verifies a real view.
        listener.onRewardVerify(true, 1, "reward");
        listener.onAdClose();
    }
}
