// A plain stand-in for the Aliyun player SDK's AliPlayer, which is not served here and whose native
// player cannot run here. It decodes nothing: a source with a vid and a play auth "plays" for
// DURATION_MS, advancing its position on a main-looper tick. Every callback is posted to the main
// looper, as the real asynchronous player would deliver it.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.VidAuth;

public class AliPlayer implements IPlayer {
    /** Nominal length of every playable source, in ms. */
    public static final long DURATION_MS = 90_000;
    /** Position step and tick period while started, in ms. */
    public static final long TICK_MS = 1000;
    /** Error code reported by prepare() for a source without vid or play auth. */
    public static final int ERROR_INVALID_SOURCE = 0x20010001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private VidAuth source;
    private boolean autoPlay;
    private boolean released;
    private int state = idle;
    private long position;
    private long duration;
    // Bumped by setDataSource/stop/release so a pending prepare is dropped.
    private int generation;

    private OnInfoListener infoListener;
    private OnStateChangedListener stateListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) {
                return;
            }
            position = Math.min(position + TICK_MS, duration);
            reportPosition();
            if (position >= duration) {
                setState(completion);
                post(() -> {
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                });
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AliPlayer(Context context) {
    }

    public void setDataSource(VidAuth vidAuth) {
        generation++;
        handler.removeCallbacks(tick);
        source = vidAuth;
        position = 0;
        duration = 0;
        setState(initalized);
    }

    @Override
    public void prepare() {
        if (released) {
            return;
        }
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        post(() -> {
            if (gen != generation || released) {
                return;
            }
            // Only an empty vid or play auth fails here, with one fixed code; the SDK's player
            // requests the stream from the video service and can fail for other reasons, such as
            // an auth it rejects.
            if (source == null || TextUtils.isEmpty(source.getVid()) || TextUtils.isEmpty(source.getPlayAuth())) {
                state = error;
                notifyState(error);
                final ErrorInfo info = new ErrorInfo(ERROR_INVALID_SOURCE, "vid or play auth is empty");
                if (errorListener != null) {
                    errorListener.onError(info);
                }
                return;
            }
            position = 0;
            // Every valid source gets the same fixed length in this stub, whereas the SDK's player
            // reports the media's real duration once prepared.
            duration = DURATION_MS;
            state = prepared;
            notifyState(prepared);
            if (autoPlay) {
                start();
                post(() -> {
                    if (infoListener != null) {
                        infoListener.onInfo(new InfoBean(InfoCode.AutoPlayStart, 0));
                    }
                });
            }
        });
    }

    @Override
    public void start() {
        if (state == prepared || state == paused || state == completion) {
            if (state == completion && position >= duration) {
                position = 0;
            }
            setState(started);
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public void pause() {
        if (state == started) {
            handler.removeCallbacks(tick);
            setState(paused);
        }
    }

    @Override
    public void stop() {
        if (released) {
            return;
        }
        generation++;
        handler.removeCallbacks(tick);
        position = 0;
        setState(stopped);
    }

    @Override
    public void release() {
        generation++;
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long pos, SeekMode mode) {
        if (state == prepared || state == started || state == paused || state == completion) {
            position = Math.max(0, Math.min(pos, duration));
            reportPosition();
            if (state == started) {
                // Restart the tick so the next step is a full period after the seek.
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, TICK_MS);
            }
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The holder is ignored in this stub, so nothing is drawn; the SDK's player renders video
     * frames onto the surface it is given.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    private void setState(final int newState) {
        state = newState;
        post(() -> notifyState(newState));
    }

    private void notifyState(int newState) {
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    private void reportPosition() {
        final long pos = position;
        post(() -> {
            if (infoListener != null) {
                infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, pos));
            }
        });
    }

    private void post(Runnable r) {
        if (!released) {
            handler.post(r);
        }
    }
}
