/*
 * While isShow is true, a tap reaches notifyClick before the listener and leaves the media
 * controls as they are.
 */
package com.easefun.polyv.businesssdk.api.common.player;

/**
 * A view shown over the video, such as an advert, that takes the taps while it shows.
 */
public interface IPolyvSubVideoView {
    boolean isShow();

    void notifyClick(int type, boolean start, boolean end);
}
