/*
 * Adds gesture reports to the player events of IPolyvVideoViewNotifyer.
 */
package com.easefun.polyv.businesssdk.api.common.player.listener;

/**
 * Player events and gesture codes, handed in with PolyvBaseVideoView.setPolyvListener.
 */
public interface IPolyvVideoViewListener extends IPolyvVideoViewNotifyer {
    void notifyGestureAction(int type, boolean start, boolean end);

    /**
     * Also carries a step count: 3 in the tests for a 35 px horizontal drag.
     */
    void notifyGestureAction(int type, boolean start, boolean end, int times);
}
