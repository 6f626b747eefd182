/*
 * Prints one session through PolyvBaseVideoViewTest's helpers: a video prepared after 200 ms, a
 * double tap, an upward drag on the right, a tap, and then two broadcasts with no network, where
 * the first is skipped and the second pauses playback. It calls setUp itself because @Before runs
 * only for that class's own tests.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** mvn -q test -Dtest=PolyvVideoViewExample */
@RunWith(RobolectricTestRunner.class)
public class PolyvVideoViewExample {
    @Test
    public void run() {
        PolyvBaseVideoViewTest player = new PolyvBaseVideoViewTest();
        player.setUp();
        player.play(200);
        // 1000 ms covers the 200 ms prepare delay, so the gestures find the video playing.
        PolyvBaseVideoViewTest.idle(1000);
        player.doubleTap(200, 300);
        player.drag(800, 500, 800, 400);
        player.drag(200, 300, 200, 300);
        Context context = player.view.getContext();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 1; i <= 2; i++) {
            player.broadcastConnectivity();
            System.out.println("connection lost, broadcast " + i + ": playing " + player.view.mediaPlayer.isPlaying());
        }
    }
}
