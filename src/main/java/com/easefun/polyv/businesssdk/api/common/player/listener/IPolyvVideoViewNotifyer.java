/*
 * Player events in MediaPlayer's terms, passed on from PolyvBaseVideoView's MediaPlayer listeners.
 */
package com.easefun.polyv.businesssdk.api.common.player.listener;

import com.easefun.polyv.businesssdk.api.common.player.PolyvPlayError;

public interface IPolyvVideoViewNotifyer {
    boolean notifyOnInfo(int what, int extra);

    /**
     * The answer is handed back to MediaPlayer's OnErrorListener, where false makes MediaPlayer
     * also report completion.
     */
    boolean notifyOnError(int what, int extra);

    boolean notifyOnError(PolyvPlayError playError);

    void notifyOnSeekComplete();

    void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen);

    void notifyOnBufferingUpdate(int percent);

    void notifyOnCompletion();

    void notifyOnPrepared();

    void notifyOnPreparing();
}
