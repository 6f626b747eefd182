/*
 * setVideoPath builds a fresh MediaPlayer, routes each of its callbacks through notifyer, and
 * starts a 15 s loading timeout and a 500 ms delayed loading view, both cancelled by stopLoading.
 * Touches go first to a GestureDetector whose listener sets eventType and the other package
 * fields; onTouchEvent then reports the end of a drag. A connectivity receiver registered while
 * attached pauses a playing video when the network goes and resumes it when the network returns.
 * playState, read through canMove, gates gesture moves.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyv.businesssdk.api.common.player.listener.IPolyvVideoViewListener;
import com.easefun.polyv.businesssdk.api.common.player.listener.IPolyvVideoViewNotifyer;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Plays a video with MediaPlayer on a SurfaceView; reports its events and gestures to polyvListener.
 */
public class PolyvBaseVideoView extends FrameLayout {
    /** ErrorMessageHandler's code for a loading timeout. */
    static final int MSG_LOADING_TIMEOUT = 12;
    /**
     * Counted from setVideoPath; if preparing takes longer, errorHandler gets the message and the
     * tests see error -1020 with loading stopped.
     */
    static final long LOADING_TIMEOUT_MS = 15000;
    /**
     * The loading view appears only if preparing outlasts this, so a fast prepare never flashes
     * it; the tests see it hidden at 400 ms and shown at 500.
     */
    static final long LOADING_VIEW_DELAY_MS = 500;

    Context mContext;
    IPolyvVideoViewListener polyvListener;
    IPolyvSubVideoView subVideoView;
    /**
     * -1 means no drag is in progress; the gesture listener stores a drag's code here, and
     * onTouchEvent reports that code as ended.
     */
    int eventType = -1;
    /**
     * Zeroed together with eventType whenever a touch ends.
     */
    float lastX;
    float lastY;
    /**
     * True from attach until the first connectivity broadcast has been handled, so that broadcast
     * neither pauses nor resumes playback.
     */
    boolean skipNetworkChange;
    /**
     * Filled through the notifier from MediaPlayer's buffering updates; a 40% update leaves 40
     * here in the tests.
     */
    int mCurrentBufferPercentage;

    /**
     * In the tests it is true from setVideoPath until completion, an error or the loading timeout.
     */
    private boolean playState;
    /**
     * Marks a pause the network caused, so onNetWorkRecover never restarts a video that was paused
     * for any other reason.
     */
    private boolean pausedByNetwork;
    MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private View mediaController;
    private View loadingView;
    private Disposable loadingDisposable;
    private final IPolyvVideoViewNotifyer notifyer = new VideoViewNotifier(this);
    /**
     * Bound to the main looper, so the timeout message and its removal in stopLoading both run on
     * the UI thread.
     */
    private final ErrorMessageHandler errorHandler = new ErrorMessageHandler(this, Looper.getMainLooper());
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);
    private final GestureDetector gestureDetector;

    public PolyvBaseVideoView(Context context) {
        this(context, null);
    }

    public PolyvBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gestureDetector = new GestureDetector(context, new VideoGestureListener(this));
        SurfaceView surfaceView = new SurfaceView(context);
        // The surface may appear before or after setVideoPath; keeping surfaceHolder current lets
        // either order end with the player drawing on it.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPolyvListener(IPolyvVideoViewListener listener) {
        polyvListener = listener;
    }

    public void setSubVideoView(IPolyvSubVideoView subVideoView) {
        this.subVideoView = subVideoView;
    }

    public void setMediaController(View mediaController) {
        this.mediaController = mediaController;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setVideoPath(String path) {
        // Cancels the previous path's timeout and loading view before its player is released.
        stopLoading();
        pausedByNetwork = false;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // Null when no surface exists yet; surfaceCreated attaches the surface later.
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnPreparedListener(mp -> {
            // Stops loading before notifying, so the timeout can't fire for a player that is
            // already prepared.
            stopLoading();
            mp.start();
            notifyer.notifyOnPrepared();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopLoading();
            // The notifier's answer goes back to MediaPlayer, and false makes it report completion
            // too.
            return notifyer.notifyOnError(what, extra);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> notifyer.notifyOnInfo(what, extra));
        mediaPlayer.setOnSeekCompleteListener(mp -> notifyer.notifyOnSeekComplete());
        // MediaPlayer gives no sample aspect ratio, so 1:1 is passed.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyer.notifyOnVideoSizeChanged(width, height, 1, 1));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyer.notifyOnBufferingUpdate(percent));
        mediaPlayer.setOnCompletionListener(mp -> notifyer.notifyOnCompletion());
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            // A bad path reports 1, -1004 (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) and returns before
            // the timeout, the loading view and prepareAsync are started.
            notifyer.notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        notifyer.notifyOnPreparing();
        // Queued before prepareAsync, so a prepare that fails at once still finds the message to
        // remove.
        errorHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT_MS);
        if (loadingView != null) {
            // Shown on the main thread after 500 ms unless stopLoading disposes the timer first.
            loadingDisposable = Observable.timer(LOADING_VIEW_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new ViewShowConsumer(this, loadingView));
        }
        mediaPlayer.prepareAsync();
    }

    /** Cancels the loading timeout and hides the loading view. */
    private void stopLoading() {
        errorHandler.removeMessages(MSG_LOADING_TIMEOUT);
        if (loadingDisposable != null) loadingDisposable.dispose();
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag in progress reports its code with end true, for example GestureAction[2, false,
        // true]; a tap leaves eventType at -1 and reports nothing here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // the end of a drag
            if (eventType != -1) polyvListener.notifyGestureAction(eventType, false, true);
            eventType = -1;
            lastX = 0;
            lastY = 0;
        }
        // Consumes every event, the down included, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    boolean canMove() {
        return playState;
    }

    void toggleMediaControlsVisiblity() {
        if (mediaController == null) return;
        // Flips between shown and hidden; in the tests a tap hides controls that start visible.
        mediaController.setVisibility(mediaController.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void updatePlayState(boolean playState, String from) {
        PolyvCommonLog.d("PolyvBaseVideoView", "updatePlayState " + playState + " from " + from);
        this.playState = playState;
    }

    void callOnDefineError(int code) {
        stopLoading();
        // Reports an error code of the view's own through the PolyvPlayError overload, such as
        // -1020 for the loading timeout.
        notifyer.notifyOnError(new PolyvPlayError(code));
    }

    void onNetWorkError() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByNetwork = true;
            updatePlayState(false, "onNetWorkError");
        }
    }

    void onNetWorkRecover() {
        if (pausedByNetwork) {
            pausedByNetwork = false;
            // pausedByNetwork is only set while a player exists, and setVideoPath clears it before
            // replacing the player, so this restarts the player that was paused.
            mediaPlayer.start();
            updatePlayState(true, "onNetWorkRecover");
        }
    }

    /** Ends the skip of the first, sticky connectivity broadcast. */
    static void endNetworkChangeSkip(PolyvBaseVideoView videoView) {
        videoView.skipNetworkChange = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the receiver is registered, so a broadcast delivered during registration is
        // already skipped.
        skipNetworkChange = true;
        mContext.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext.unregisterReceiver(networkChangeReceiver);
    }
}
