/*
 * Handler on a given Looper that turns a MSG_LOADING_TIMEOUT message into error code -1020 on the
 * video view; every other message is ignored.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ErrorMessageHandler extends Handler {
    final PolyvBaseVideoView videoView;

    ErrorMessageHandler(PolyvBaseVideoView videoview, Looper looper) {
        super(looper);
        videoView = videoview;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != PolyvBaseVideoView.MSG_LOADING_TIMEOUT) return;
        videoView.callOnDefineError(-1020);
    }
}
