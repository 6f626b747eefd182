/*
 * Drives PolyvBaseVideoView under Robolectric with ShadowMediaPlayer, where main-looper time
 * advances only through idle. One proxy serves as both the listener and a sub view that always
 * shows, turning each call into text such as "GestureAction[2, true, false]" in events. The
 * helpers play a registered 60 s video, drag, double-tap and send connectivity broadcasts;
 * PolyvVideoViewExample reuses them.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyv.businesssdk.api.common.player.listener.IPolyvVideoViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolyvBaseVideoViewTest {
    private static final String VIDEO = "file:///sdcard/video.mp4";
    final List<String> events = new ArrayList<>();
    /** Prints and keeps each call; it also stands for a sub view that shows. */
    final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IPolyvVideoViewListener.class, IPolyvSubVideoView.class}, (proxy, method, args) -> {
                // isShow alone answers true; other boolean calls answer false and void calls null.
                if (method.getName().equals("isShow")) return true;
                // substring(6) drops "notify", so notifyGestureAction prints as "GestureAction"
                // and notifyClick as "Click".
                String event = method.getName().substring(6) + (args == null ? "" : Arrays.toString(args));
                // A PolyvPlayError prints by its code as "OnError -1020", while the what/extra
                // overload prints "OnError[1, 0]".
                if (args != null && args[0] instanceof PolyvPlayError) event = "OnError " + ((PolyvPlayError) args[0]).errorCode;
                System.out.println("listener: " + event);
                events.add(event);
                return method.getReturnType() == boolean.class ? false : null;
            });
    PolyvBaseVideoView view;

    /** The view in an Activity, inside a 1000 x 800 parent. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        view = new PolyvBaseVideoView(activity);
        parent.addView(view);
        activity.setContentView(parent);
        // Runs posted work, so the view is attached to the window before any test starts.
        idle(0);
        // MeasureSpec keeps the mode in its top bits, so 1000 | EXACTLY asks for exactly 1000 px;
        // the drags' coordinates lie within this size.
        parent.measure(1000 | View.MeasureSpec.EXACTLY, 800 | View.MeasureSpec.EXACTLY);
        view.setPolyvListener((IPolyvVideoViewListener) listener);
    }

    void play(int preparationDelayMs) {
        // Registers 60 s of media for the path with the given prepare delay, so prepareAsync
        // completes only after that much idle time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, preparationDelayMs));
        view.setVideoPath(VIDEO);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, long downTime, long time, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    /** Down, move, up, then a pause past the double-tap timeout. */
    void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        touch(ACTION_DOWN, t, t, x1, y1);
        touch(ACTION_MOVE, t, t + 20, x2, y2);
        touch(ACTION_UP, t, t + 40, x2, y2);
        // The 1000 ms pause lets a pending single-tap confirmation run and keeps the next touch
        // from pairing with this one as a double tap.
        idle(1000);
    }

    void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(ACTION_DOWN, t, t, x, y);
        touch(ACTION_UP, t, t + 50, x, y);
        // The second down comes 50 ms after the first up, inside the double-tap window, so the
        // detector reports a double tap, code 7.
        touch(ACTION_DOWN, t + 100, t + 100, x, y);
        touch(ACTION_UP, t + 100, t + 150, x, y);
        idle(1000);
    }

    void broadcastConnectivity() {
        // The receiver the view registered on attach gets this broadcast when idle(0) runs.
        view.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    @Test
    public void gesturesGiveTheirCodes() {
        View controls = new View(view.getContext());
        view.setMediaController(controls);
        drag(800, 500, 800, 400); // nothing moves before the video plays
        play(0);
        idle(0);
        // Drops the preparing and prepared events, so the list below holds gestures only.
        events.clear();

        // A drag that doesn't move is a tap: code 6, and it hides the controls, which start
        // visible.
        drag(500, 400, 500, 400);
        assertEquals(View.GONE, controls.getVisibility());
        drag(800, 500, 890, 400); // 48 degrees up
        drag(200, 400, 200, 500);
        drag(500, 400, 465, 400); // 35 px left in 10 px steps
        drag(500, 10, 500, 300); // starts on the status bar
        doubleTap(500, 400);
        // Drags report their code twice, first with start true and then with end true; taps report
        // once with both false. The 35 px drag carries 3 on its start, and the status-bar drag
        // reports nothing.
        assertEquals(asList("GestureAction[6, false, false]",
                "GestureAction[2, true, false]", "GestureAction[2, false, true]",
                "GestureAction[1, true, false]", "GestureAction[1, false, true]",
                "GestureAction[4, true, false, 3]", "GestureAction[4, false, true]",
                "GestureAction[7, false, false]"), events);

        events.clear();
        // The proxy's isShow answers true, so taps reach the sub view first.
        view.setSubVideoView((IPolyvSubVideoView) listener);
        drag(500, 400, 500, 400);
        assertEquals(asList("Click[6, false, false]", "GestureAction[6, false, false]"), events);
        // Still GONE, because a tap taken by the sub view doesn't toggle the controls.
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void playerEventsUpdatePlayStateAndBuffer() {
        // With a 100 ms prepare delay, canMove is already true before the player is prepared.
        play(100);
        assertTrue(view.canMove());
        idle(100);
        MediaPlayer player = view.mediaPlayer;
        // Calls the view's own buffering listener, read from MediaPlayer's field, with 40%.
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener").onBufferingUpdate(player, 40);
        assertEquals(40, view.mCurrentBufferPercentage);
        // 701 is MEDIA_INFO_BUFFERING_START, as the event list shows.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(player).invokeSeekCompleteListener();
        // Idling past the 60 s length completes playback, which clears play state.
        idle(60000);
        assertFalse(view.canMove());

        play(0);
        assertTrue(view.canMove());
        shadowOf(view.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(view.canMove());
        // The notifier answers false for an error, so MediaPlayer reports completion after it.
        assertEquals(asList("OnPreparing", "OnPrepared", "OnBufferingUpdate[40]", "OnInfo[701, 0]",
                "OnSeekComplete", "OnCompletion", "OnPreparing", "OnError[1, 0]", "OnCompletion"), events);
    }

    @Test
    public void networkChangeIsSkippedOnceThenPausesAndResumes() {
        play(0);
        idle(0);
        ConnectivityManager connectivity = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // No active network from here on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The first broadcast after attach is skipped, so playback continues.
        broadcastConnectivity();
        assertTrue(view.mediaPlayer.isPlaying());
        // The second pauses the player and clears play state.
        broadcastConnectivity();
        assertFalse(view.mediaPlayer.isPlaying() || view.canMove());
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // With the network back, the player that the network paused resumes.
        broadcastConnectivity();
        assertTrue(view.mediaPlayer.isPlaying() && view.canMove());
    }

    @Test
    public void loadingViewShowsAfterDelayAndTimeoutGivesMinus1020() {
        View loading = new View(view.getContext());
        loading.setVisibility(View.GONE);
        view.setLoadingView(loading);
        // A 60 s prepare delay keeps the view loading until the 15 s timeout.
        play(60000);
        idle(400);
        assertEquals(View.GONE, loading.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A further 15000 ms passes the timeout, counted from play: error -1020 is reported, the
        // loading view is hidden and play state is cleared.
        idle(15000);
        assertEquals(asList("OnPreparing", "OnError -1020"), events);
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(view.canMove());
    }
}
