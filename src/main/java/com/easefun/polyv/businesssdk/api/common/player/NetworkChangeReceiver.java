/*
 * Broadcast receiver that reacts to connectivity changes by telling the video view whether the
 * network came back or dropped, unless the view asked to skip one change.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easefun.polyv.foundationsdk.utils.PolyvNetworkUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final PolyvBaseVideoView videoView;

    NetworkChangeReceiver(PolyvBaseVideoView baseVideoView) {
        videoView = baseVideoView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored; getAction() must be non-null here or equals throws.
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // When skipNetworkChange is set, endNetworkChangeSkip runs instead, and neither the
            // recover handler nor the error handler is called.
            if (videoView.skipNetworkChange) {
                PolyvBaseVideoView.endNetworkChangeSkip(videoView);
                return;
            } else if (PolyvNetworkUtils.isConnected(context)) {
                videoView.onNetWorkRecover();
            } else {
                videoView.onNetWorkError();
            }
        }
    }
}
