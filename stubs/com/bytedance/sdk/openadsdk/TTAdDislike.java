// Stand-in for the ad SDK's dislike menu type: only its callback, which the ad helpers implement.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
