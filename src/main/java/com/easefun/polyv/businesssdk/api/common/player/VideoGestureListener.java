/*
 * Translates touch gestures on the video view into numbered gesture actions sent to its
 * polyvListener. State kept on the view, eventType plus lastX/lastY, carries a swipe across
 * successive onScroll calls: eventType -1 means no gesture is locked in, a recognized swipe locks
 * it, and single or double taps reset it. Vertical swipes map to 0-3 by screen half and direction,
 * horizontal swipes to 4/5 with a step count, single taps to 6 and double taps to 7.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.utils.PolyvControlUtils;

final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PolyvBaseVideoView videoView;

    VideoGestureListener(PolyvBaseVideoView baseView) {
        videoView = baseView;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        PolyvCommonLog.d("PolyvBaseVideoView", "onDoubleTap");
        videoView.polyvListener.notifyGestureAction(7, false, false);
        // Resetting to -1 lets the next drag be classified afresh, on either side.
        videoView.eventType = -1;
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // The edge checks apply only while no gesture is locked; once eventType is set, drags
        // through these areas still count.
        if (videoView.eventType == -1) {
            // a new gesture starting on the status bar or the navigation bar is ignored
            if (downEvent.getRawY() <= PolyvControlUtils.getStatusBarHeight(videoView.mContext)) {
                return false;
            }
            // In landscape, a drag that starts within navigation-bar height of the getDisplayWH()[0]
            // edge is ignored too.
            if (PolyvControlUtils.hasVirtualNavigationBar(videoView.mContext) && videoView.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && videoView.mContext instanceof Activity && downEvent.getX() + PolyvControlUtils.getNavigationBarHeight(videoView.mContext) >= PolyvControlUtils.getDisplayWH((Activity) videoView.mContext)[0]) {
                return false;
            }
        }

        if (videoView.canMove()) {
            // A zero coordinate counts as unset, so the down event's position becomes the
            // reference point.
            if (videoView.lastX == 0.0F || videoView.lastY == 0.0F) {
                videoView.lastX = downEvent.getX();
                videoView.lastY = downEvent.getY();
            }

            // Assumes the parent is a ViewGroup; both thresholds scale with its measured size.
            int width = ((ViewGroup) videoView.getParent()).getMeasuredWidth();
            int height = ((ViewGroup) videoView.getParent()).getMeasuredHeight();
            int halfWidth = width / 2;
            float deltaX = Math.abs(videoView.lastX - moveEvent.getX());
            // one horizontal step is 1% of the parent width
            double stepDistance = width * 0.01D;
            double deltaY = Math.abs(videoView.lastY - moveEvent.getY());
            // Vertical threshold is 5% of parent height, e.g. 30 px for a 600 px parent.
            boolean verticalMoved = deltaY > height * 0.05D;
            boolean horizontalMoved = deltaX > stepDistance;
            // If both distances are 0 this is NaN, both branches below fail and nothing changes.
            double sinAngle = distanceY / Math.sqrt(Math.pow(distanceX, 2D) + Math.pow(distanceY, 2D));
            // steeper than 45 degrees: vertical swipe (right half 2/3, left half 0/1); otherwise horizontal swipe (4/5)
            if (Math.abs(sinAngle) > 0.7071067811865476D && verticalMoved) {
                // A fresh vertical swipe on the right half becomes 2/3, on the left half 0/1; once
                // locked, it keeps its pair even after crossing the middle.
                if (videoView.lastX > halfWidth && (videoView.eventType == -1 || videoView.eventType == 2 || videoView.eventType == 3) || videoView.lastX <= halfWidth && (videoView.eventType == 2 || videoView.eventType == 3)) {
                    // Finger moving up (Y shrinking) gives 2, moving down gives 3; the same rule
                    // picks 0 or 1 below.
                    if (videoView.lastY > moveEvent.getY()) {
                        videoView.eventType = 2;
                        videoView.polyvListener.notifyGestureAction(2, true, false);
                    } else {
                        videoView.eventType = 3;
                        videoView.polyvListener.notifyGestureAction(3, true, false);
                    }
                } else if (videoView.lastX <= halfWidth && (videoView.eventType == -1 || videoView.eventType == 0 || videoView.eventType == 1) || videoView.lastX > halfWidth && (videoView.eventType == 0 || videoView.eventType == 1)) {
                    if (videoView.lastY > moveEvent.getY()) {
                        videoView.eventType = 0;
                        videoView.polyvListener.notifyGestureAction(0, true, false);
                    } else {
                        videoView.eventType = 1;
                        videoView.polyvListener.notifyGestureAction(1, true, false);
                    }
                }
                // The reference point moves only after a recognized step, so small moves add up
                // until they cross a threshold.
                videoView.lastX = moveEvent.getX();
                videoView.lastY = moveEvent.getY();
            } else if (Math.abs(sinAngle) <= 0.7071067811865476D && horizontalMoved) {
                // A locked vertical swipe gets no horizontal notifications here, yet its reference
                // point still moves below.
                if (videoView.eventType == -1 || videoView.eventType == 4 || videoView.eventType == 5) {
                    // For a 1000 px parent one step is 10 px, so deltaX 35 gives 3 steps; at least
                    // 1 is always reported.
                    int steps = Math.max(1, (int) (deltaX / stepDistance));
                    if (videoView.lastX > moveEvent.getX()) {
                        videoView.eventType = 4;
                        videoView.polyvListener.notifyGestureAction(4, true, false, steps);
                    } else {
                        videoView.eventType = 5;
                        videoView.polyvListener.notifyGestureAction(5, true, false, steps);
                    }
                }
                videoView.lastX = moveEvent.getX();
                videoView.lastY = moveEvent.getY();
            }
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // The tap goes to the sub video view only while it is shown.
        if (videoView.subVideoView != null && videoView.subVideoView.isShow()) {
            videoView.subVideoView.notifyClick(6, false, false);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (videoView.polyvListener != null) {
            videoView.polyvListener.notifyGestureAction(6, false, false);
        }
        // Controls toggle only when no sub video view is shown.
        if (videoView.subVideoView == null || !videoView.subVideoView.isShow()) {
            videoView.toggleMediaControlsVisiblity();
        }
        videoView.eventType = -1;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }
}
