package com.telvaro.course.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.VidAuth;
import com.telvaro.course.R;

/**
 * 视频播放View: owns an AliPlayer and the surface it renders to. mPlayerStatus mirrors the
 * player's reported state; the controller gets the length once the player is prepared.
 */
public class AliyunVideoView extends FrameLayout {

    public enum SurfaceType { SURFACE_VIEW }

    public int mPlayerStatus = IPlayer.idle;

    private AliPlayer aliPlayer;
    private SurfaceType surfaceType;
    private AliVideoController controller;
    private IPlayer.OnStateChangedListener outStateListener;
    /** Set when play was asked for before the player was prepared. */
    private boolean startWhenPrepared;
    /** Seek asked for before the player was prepared, applied once it is; -1 for none. */
    private long pendingSeek = -1;
    private boolean hasStarted;
    private ImageView playButton, playIcon, cover;

    public AliyunVideoView(Context context) {
        this(context, null);
    }

    public AliyunVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        aliPlayer = new AliPlayer(context);
        aliPlayer.setOnStateChangedListener(this::onPlayerStateChanged);
        setSurfaceType(SurfaceType.SURFACE_VIEW);
    }

    private void onPlayerStateChanged(int newState) {
        mPlayerStatus = newState;
        if (newState == IPlayer.prepared) {
            long duration = aliPlayer.getDuration();
            if (controller != null) {
                controller.setMaxProgress((int) duration);
                controller.setTotalTime((int) duration);
            }
            if (pendingSeek > 0) {
                aliPlayer.seekTo(pendingSeek, IPlayer.SeekMode.Accurate);
            }
            pendingSeek = -1;
            if (startWhenPrepared) {
                startWhenPrepared = false;
                aliPlayer.start();
            }
        } else if (newState == IPlayer.started) {
            hasStarted = true;
        } else if (newState == IPlayer.stopped) {
            hasStarted = false;
        }
        updatePlayViews();
        if (outStateListener != null) {
            outStateListener.onStateChanged(newState);
        }
    }

    public void initPlayer(Context context, AliVideoController controller, String cover, String title) {
        this.controller = controller;
        controller.setVideoImage(cover);
        controller.setVideoTitle(title);
    }

    public PlayerConfig getPlayerConfig() {
        return aliPlayer.getConfig();
    }

    public void setPlayerConfig(PlayerConfig config) {
        aliPlayer.setConfig(config);
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        aliPlayer.setCacheConfig(cacheConfig);
    }

    public void setDataSource(VidAuth vidAuth) {
        hasStarted = false;
        aliPlayer.setDataSource(vidAuth);
    }

    /**
     * Puts in the render view of the given type; the player draws to it once its surface exists.
     */
    public void setSurfaceType(SurfaceType type) {
        if (type == surfaceType) {
            return;
        }
        surfaceType = type;
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void prepare() {
        aliPlayer.prepare();
    }

    /**
     * A stopped player is prepared again and started once prepared; a player still preparing
     * starts when it gets there.
     */
    public void start() {
        if (mPlayerStatus == IPlayer.stopped) {
            startWhenPrepared = true;
            aliPlayer.prepare();
        } else if (mPlayerStatus == IPlayer.idle || mPlayerStatus == IPlayer.initalized) {
            startWhenPrepared = true;
        } else {
            aliPlayer.start();
        }
    }

    public void pause() {
        aliPlayer.pause();
    }

    public void stop() {
        startWhenPrepared = false;
        aliPlayer.stop();
    }

    public void release() {
        aliPlayer.release();
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public void seekTo(int position, IPlayer.SeekMode mode) {
        if (isPrepared()) {
            aliPlayer.seekTo(position, mode);
        } else {
            pendingSeek = position;
        }
    }

    public void seekToPlay(long position) {
        seekTo((int) position, IPlayer.SeekMode.Accurate);
    }

    public long getDuration() {
        return aliPlayer.getDuration();
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        aliPlayer.setOnInfoListener(listener);
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        outStateListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        aliPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        aliPlayer.setOnErrorListener(listener);
    }

    /**
     * 播放/暂停切换. Pausing shows the play icon on both buttons; playing shows the pause icon,
     * hides the big centre icon and the cover, and seeks to position first when the video has not
     * been started yet.
     */
    public void playVideo(ImageView playButton, ImageView playIcon, ImageView cover, int position) {
        this.playButton = playButton;
        this.playIcon = playIcon;
        this.cover = cover;
        if (mPlayerStatus == IPlayer.started) {
            pause();
            showPlaying(false);
        } else {
            if (position > 0 && !hasStarted) {
                seekTo(position, IPlayer.SeekMode.Accurate);
            }
            start();
            showPlaying(true);
        }
    }

    /** Keeps the icons given to playVideo in step with the reported state. */
    private void updatePlayViews() {
        if (mPlayerStatus == IPlayer.started) {
            showPlaying(true);
        } else if (mPlayerStatus == IPlayer.paused || mPlayerStatus == IPlayer.stopped
                || mPlayerStatus == IPlayer.error) {
            showPlaying(false);
            if (mPlayerStatus != IPlayer.paused && cover != null) {
                cover.setVisibility(VISIBLE);
            }
        }
    }

    private void showPlaying(boolean playing) {
        if (playButton == null) {
            return;
        }
        if (playing) {
            playButton.setImageResource(R.mipmap.icon_zanting);
            playIcon.setImageResource(R.mipmap.icon_zanting);
            playIcon.setVisibility(INVISIBLE);
            cover.setVisibility(GONE);
        } else {
            playButton.setImageResource(R.mipmap.icon_bofang);
            playIcon.setImageResource(R.mipmap.icon_bofang);
            playIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * isFullScreen is the current mode: true means full screen now, so the view goes small and
     * shows the expand icon; false shows the shrink icon for full screen.
     */
    public void toggleScreenDir(View expandIcon, boolean isFullScreen) {
        if (expandIcon instanceof ImageView) {
            ((ImageView) expandIcon).setImageResource(isFullScreen ? R.drawable.icon_expand : R.drawable.icon_shrink);
        }
    }

    private boolean isPrepared() {
        return mPlayerStatus == IPlayer.prepared || mPlayerStatus == IPlayer.started
                || mPlayerStatus == IPlayer.paused || mPlayerStatus == IPlayer.completion;
    }
}
