/*
 * Passes each player event to the video view's polyvListener, logging it under the
 * PolyvBaseVideoView tag. Error and completion first mark playback inactive and prepared and
 * preparing mark it active, through updatePlayState with a reason string; buffering also records
 * the percentage on the view. Each callback dereferences polyvListener without a null check.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import com.easefun.polyv.businesssdk.api.common.player.listener.IPolyvVideoViewNotifyer;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

final class VideoViewNotifier implements IPolyvVideoViewNotifyer {
    final PolyvBaseVideoView videoView;

    VideoViewNotifier(PolyvBaseVideoView baseView) {
        videoView = baseView;
    }

    @Override
    public final boolean notifyOnInfo(int what, int extra) {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnInfo");
        videoView.polyvListener.notifyOnInfo(what, extra);
        // Answers false whatever the listener does.
        return false;
    }

    @Override
    public final boolean notifyOnError(int what, int extra) {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnError");
        // Play state changes before the listener hears of the error, so the view already reads as
        // inactive when it runs.
        videoView.updatePlayState(false, "notifyOnError");

        videoView.polyvListener.notifyOnError(what, extra);
        return false;
    }

    @Override
    public final boolean notifyOnError(PolyvPlayError playError) {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnError");
        videoView.updatePlayState(false, "notifyOnError");

        // Unlike the int variant, this returns the listener's own answer.
        return videoView.polyvListener.notifyOnError(playError);
    }

    @Override
    public final void notifyOnSeekComplete() {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnSeekComplete");
        videoView.polyvListener.notifyOnSeekComplete();
    }

    @Override
    public final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnVideoSizeChanged");
        videoView.polyvListener.notifyOnVideoSizeChanged(width, height, sarNum, sarDen);
    }

    @Override
    public final void notifyOnBufferingUpdate(int percent) {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnBufferingUpdate");
        // Stored before notifying so the view's buffered percentage is current when the listener
        // runs.
        videoView.mCurrentBufferPercentage = percent;
        videoView.polyvListener.notifyOnBufferingUpdate(percent);
    }

    @Override
    public final void notifyOnCompletion() {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnCompletion");
        videoView.updatePlayState(false, "notifyOnCompletion");
        videoView.polyvListener.notifyOnCompletion();
    }

    @Override
    public final void notifyOnPrepared() {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnPrepared");
        // Preparing and prepared both count as active for updatePlayState.
        videoView.updatePlayState(true, "notifyOnPrepared");
        videoView.polyvListener.notifyOnPrepared();
    }

    @Override
    public final void notifyOnPreparing() {
        PolyvCommonLog.d("PolyvBaseVideoView", "notifyOnPreparing");
        videoView.updatePlayState(true, "notifyOnPreparing");
        videoView.polyvListener.notifyOnPreparing();
    }
}
