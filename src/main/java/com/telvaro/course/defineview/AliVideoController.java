/*
 * A RelativeLayout overlay that inflates the playback control layout, drives an AliyunVideoView
 * for play, pause, seek and full screen, and turns swipes on its gesture panel into seeking,
 * system music volume or window brightness changes. Player callbacks come in through four static
 * listener classes that hold the controller weakly and forward to the sourceVideoPlayer methods.
 * Those methods update mPlayerState and mCurrentPosition, which pause, savePlayerState,
 * resumePlayerState and the seek gesture all read. Prepared, finished and error outcomes and
 * screen-mode switches are posted to the default EventBus. The view registers itself on that bus
 * while it is built, and onDestory unregisters it. setVideoBusiness must run before any control
 * that touches the player, because those paths use videoBusiness without a null check; only onStop
 * and onResume check for null.
 */
package com.telvaro.course.defineview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.PopupWindowCompat;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.utils.NetWatchdog;
import com.aliyun.utils.VcPlayerLog;
import com.bumptech.glide.Glide;
import com.telvaro.course.R;
import com.telvaro.course.event.ProgressDialogEvent;
import com.telvaro.course.event.VideoLoadingEvent;
import com.telvaro.course.event.VideoScreenEvent;
import com.telvaro.course.utils.Constants;
import com.telvaro.course.utils.DensityUtil;
import com.telvaro.course.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance is the click, touch and seek-bar listener for many child views. onClick tells them
 * apart by view id, and the swipe handlers tell gestures apart by GESTURE_FLAG.
 */
public class AliVideoController extends RelativeLayout implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private RelativeLayout mMediaController;
    private ImageButton ibtnControllerBack;
    private FrameLayout mProgressIndicator;
    private LinearLayout progressArea; //手势调节进度面板
    private ProgressBar progressBar;
    private FrameLayout id_fl_video_play, id_fl_video_volume;
    private FrameLayout id_fl_video_expand, id_fl_video_back;
    private TextView id_video_time;
    private TextView id_video_totaltime, tvCourseTitle;
    private SeekBar id_sb_progress;
    private ImageView id_btn_video_play, ivVideoExpand;
    private ImageView id_iv_video_play, ivVideo;
    private TextView id_tv_video_info;
    private RelativeLayout id_rl_video_controller;
    /**
     * Read by toggle and by the hide timer. onSingleTapUp can force it to false while the bar is
     * still on screen.
     */
    public boolean isShow = true;
    /**
     * The Handler() constructor binds to the looper of the thread that builds the view. The
     * message with what 0 arrives 5000 ms after startTimer, and it hides the bar only if isShow is
     * still true, so a hide that already happened makes it a no-op.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isShow) {
                hideController();
            }
        }
    };
    private AudioManager audiomanager;
    private VolumePopupWindow volumePopupWindow;
    /**
     * maxVolume is read once in init. currentVolume is read again from AudioManager before each
     * volume click or volume swipe step.
     */
    private int maxVolume, currentVolume;
    private GestureDetector progressGestureDetector;
    /**
     * totalPosition is refreshed from the player duration at every gesture onDown. targetTime is
     * the position sent to seekToPlay when a horizontal swipe ends.
     */
    private long totalPosition, targetTime;
    private IRenderView mIRenderView;
    private View mContainer;

    // 亮度相关
    private WindowManager.LayoutParams brightnessLp;
    /**
     * Kept on the same 0..255 scale as maxBrightness and the system brightness setting.
     */
    private int currentBrightness;
    private int maxBrightness;
    private static final int GESTURE_MODIFY_PROGRESS = 0x01;
    private static final int GESTURE_MODIFY_VOLUME = 0x02;
    private static final int GESTURE_MODIFY_BRIGHTNESS = 0x03;
    /**
     * 0x00 means no gesture has been chosen yet. The first scroll of a gesture sets it through
     * setScroll, and ACTION_UP in onTouch sets it back to 0x00.
     */
    private int GESTURE_FLAG = 0x00;
    /**
     * Holds the last state reported by the player, or stopped when this class stops the player
     * itself. It is compared against the IPlayer state constants.
     */
    private int mPlayerState = 0;

    /**
     * Position in milliseconds. It is updated by CurrentPosition info events and moved by the seek
     * swipe. A value of 0 or less means playback never advanced, so pause and savePlayerState stop
     * the player instead of pausing it.
     */
    private long mCurrentPosition;

    private AliyunVideoView videoBusiness;
    /**
     * The start position used by the play button and the no-Wi-Fi dialog. Completion clears it to
     * 0.
     */
    private int playPosition;
    private Context mContext;


    private IPlayer.OnInfoListener mOutInfoListener = null;

    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    /**
     * Becomes true only when the user confirms the no-Wi-Fi dialog. After that, playVideo stops
     * asking.
     */
    private boolean alreadyPopDialog = false;
    /**
     * Changed only through setFullScreen. It decides what the back button does and whether the
     * back frame is shown.
     */
    private boolean isFullScreen = false;

    /**
     * Every constructor ends here. init inflates the layout before initListener runs, because
     * initListener attaches listeners to the views it found. init casts the context to Activity,
     * so the context must be an Activity or the cast throws.
     */
    public AliVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initListener();
    }

    public AliVideoController(Context context) {
        this(context, null);
    }

    public AliVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * brightnessLp has to be read before getCurrentBrightness, which reads its screenBrightness.
     * initView comes last.
     */
    private void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 音量相关
        audiomanager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取最大音乐音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);  //获取当前音乐音量

        // 亮度相关
        brightnessLp = ((Activity) mContext).getWindow().getAttributes();
        currentBrightness = getCurrentBrightness();
        // 255 matches the system brightness range and the divisor used in changeAppBrightness.
        maxBrightness = 255;

        initView();
    }

    private void initView() {
        // findView searches mContainer, so mContainer has to be assigned before any findView call.
        mContainer = View.inflate(mContext, R.layout.video_controller, null);
        id_rl_video_controller = findView(R.id.id_rl_video_controller);
        mMediaController = findView(R.id.id_ll_controller);
        ibtnControllerBack = findView(R.id.ibtn_video_controller_back);
        mProgressIndicator = findView(R.id.id_fl_progress_indicator);
        progressBar = findView(R.id.id_pb_gesture_progress);
        progressArea = findView(R.id.id_ll_video_gesture_progress);
        id_fl_video_play = findView(R.id.id_fl_video_play);
        id_fl_video_expand = findView(R.id.id_fl_video_expand);
        id_fl_video_back = findView(R.id.fl_controller_back);
        id_video_time = findView(R.id.id_video_time);
        id_video_totaltime = findView(R.id.id_video_totaltime);
        id_sb_progress = findView(R.id.id_sb_progress);
        id_btn_video_play = findView(R.id.id_btn_video_play);
        id_iv_video_play = findView(R.id.id_iv_video_play);
        id_tv_video_info = findView(R.id.id_tv_video_info);
        ivVideo = findView(R.id.iv_video);
        ivVideoExpand = findView(R.id.id_iv_video_expand);
        id_fl_video_volume = findView(R.id.id_fl_video_volume);
        tvCourseTitle = findView(R.id.tv_course_title);
        addView(mContainer);
    }

    /**
     * The return type is inferred from the field being assigned. If an id points to a view of a
     * different type, the assignment throws ClassCastException.
     */
    private <T extends View> T findView(int id) {
        return mContainer.findViewById(id);
    }

    /**
     * Each listener holds this controller through a weak reference and is built with isAdv false,
     * so player errors are forwarded to sourceVideoPlayerError.
     */
    public void setVideoBusiness(AliyunVideoView view) {
        videoBusiness = view;
        videoBusiness.setOnInfoListener(new VideoPlayerInfoListener(this, false));
        videoBusiness.setOnStateChangedListener(new VideoPlayerStateChangedListener(this, false));
        videoBusiness.setOnCompletionListener(new VideoPlayerCompletionListener(this, false));
        videoBusiness.setOnErrorListener(new VideoPlayerErrorListener(this, false));
    }

    /**
     * Tells EventBus subscribers that loading failed by posting VIDEO_LOADING_ERROR.
     */
    private void sourceVideoPlayerError(ErrorInfo errorInfo) {
        EventBus.getDefault().post(new VideoLoadingEvent(Constants.VIDEO_LOADING_ERROR));
        Log.e("哈哈哈，错了", errorInfo.getMsg());
    }

    public void setPlayPositon(int playPositon) {
        this.playPosition = playPositon;
    }

    /**
     * The same drawable is shown while the image loads and when loading fails.
     */
    public void setVideoImage(String url) {
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.pic_proload)
                .error(R.drawable.pic_proload)
                .into(ivVideo);
    }

    public void setVideoTitle(String title) {
        tvCourseTitle.setText(title);
    }

    private void initListener() {
        progressGestureDetector = new GestureDetector(mContext, new ProgressGestureListenr());
        progressGestureDetector.setIsLongpressEnabled(true);
        // A long-clickable view consumes ACTION_DOWN in its own onTouchEvent even though the
        // gesture listener's onDown returns false. That keeps the later MOVE and UP events coming
        // to onTouch.
        progressArea.setLongClickable(true);
        progressArea.setOnTouchListener(this);
        mMediaController.setOnClickListener(this);
        id_rl_video_controller.setOnClickListener(this);
        id_fl_video_play.setOnClickListener(this);
        id_fl_video_expand.setOnClickListener(this);
        id_btn_video_play.setOnClickListener(this);
        id_sb_progress.setOnSeekBarChangeListener(this);
        ivVideoExpand.setOnClickListener(this);
        ibtnControllerBack.setOnClickListener(this);
        id_fl_video_back.setOnClickListener(this);
        id_fl_video_volume.setOnClickListener(this);
    }

    /**
     * Caches the state for isPlaying and pause. Completion rewinds to 0 and clears playPosition so
     * the next play starts over. Loading events carry VIDEO_ALREADY_PREPARED, VIDEO_PLAY_FINISHED
     * or VIDEO_LOADING_ERROR.
     */
    private void sourceVideoPlayerStateChanged(int newState) {
        mPlayerState = newState;
        if (newState == IPlayer.completion) {
            Log.e("哈哈哈哈", "播完了");
            videoBusiness.seekToPlay(0);
            playPosition = 0;
            id_iv_video_play.setImageResource(R.mipmap.icon_bofang);
            EventBus.getDefault().post(new VideoLoadingEvent(Constants.VIDEO_PLAY_FINISHED));
        } else if (newState == IPlayer.prepared) {
            Log.e("哈哈哈哈controller", "准备好了");
            EventBus.getDefault().post(new VideoLoadingEvent(Constants.VIDEO_ALREADY_PREPARED));
        }
    }

    public long getmCurrentPosition() {
        return mCurrentPosition;
    }

    public void setmCurrentPosition(long mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

    /**
     * Only CurrentPosition changes state here; the other codes fall through. After that, the event
     * goes to mOutInfoListener when one is set.
     */
    private void sourceVideoPlayerInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            // 自动播放开始事件
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            // 当前缓冲位置
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            //更新播放器当前时间
            mCurrentPosition = infoBean.getExtraValue();
            // setProgress clamps the value to the player duration before it moves the seek bar.
            setProgress((int) mCurrentPosition);
            Log.e("videotest", mCurrentPosition + "");
        }
        if (mOutInfoListener != null) {
            mOutInfoListener.onInfo(infoBean);
        }
    }

    public void onStop() {
        savePlayerState();
    }

    /**
     * A position of 0 or less is treated as never started. In that case the player is stopped and
     * marked stopped, so that resumePlayerState will call prepare again instead of start.
     */
    private void savePlayerState() {
        if (videoBusiness == null) {
            return;
        }
        if (mCurrentPosition <= 0) {
            mPlayerState = IPlayer.stopped;
            videoBusiness.stop();
        } else {
            pause();
        }
    }

    public void onResume() {
        resumePlayerState();
    }

    /**
     * While playing on a 4G connection it pauses instead of resuming. Otherwise a stop at position
     * 0 leads to prepare, and anything else leads to start. Example: onStop at 30000 ms pauses,
     * then onResume on Wi-Fi calls start. onStop at 0 stops, then onResume calls prepare.
     */
    private void resumePlayerState() {
        if (videoBusiness == null) {
            return;
        }
        if (NetWatchdog.is4GConnected(getContext()) && isPlaying()) {
            pause();
        } else {
            if (mCurrentPosition <= 0 && mPlayerState == IPlayer.stopped) {
                videoBusiness.prepare();
            } else {
                videoBusiness.start();
            }
        }
    }

    public boolean isPlaying() {
        return mPlayerState == IPlayer.started;
    }

    /**
     * 切换全屏/小屏布局
     *
     * @param targetMode 要切换的模式
     * @param force      全屏时是否切换为反向横屏
     */
    public void changeScreenMode(AliyunScreenMode targetMode, boolean force) {
        VcPlayerLog.d("changeScreenMode", "mIsFullScreenLocked =  " + "， targetMode = " + targetMode);
        // Records the target mode. The layout below is applied even when the mode has not changed.
        if (targetMode != mCurrentScreenMode) {
            mCurrentScreenMode = targetMode;
        }
        Context context = this.getContext();
        // Layout and orientation change only when the view sits in an Activity.
        if (context instanceof Activity) {
            ViewGroup.LayoutParams tempParams;
            if (targetMode == AliyunScreenMode.Full) {
                //切换横屏
                if (force) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // Assumes the view already has layout params from its parent; getLayoutParams
                // returns null before that.
                tempParams = this.getLayoutParams();
                tempParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tempParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                this.setLayoutParams(tempParams);
            } else if (targetMode == AliyunScreenMode.Small) {
                tempParams = this.getLayoutParams();
                // In small mode the height follows a 16:9 ratio of the screen width. Example:
                // width 1080 gives 9 * 1080 / 16 = 607.5, stored as 607.
                tempParams.height = (int) (9.0f * ScreenUtils.getWidth(context) / 16.0f);
                tempParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                this.setLayoutParams(tempParams);
            }
        }
    }

    /**
     * Does anything only in the started or prepared states. At position 0 or less it stops the
     * player and records stopped; otherwise it pauses.
     */
    public void pause() {
        if ((mPlayerState == IPlayer.started
                || mPlayerState == IPlayer.prepared)) {
            if (mCurrentPosition <= 0) {
                mPlayerState = IPlayer.stopped;
                videoBusiness.stop();
            } else {
                videoBusiness.pause();
            }
        }

    }

    /***
     * 切换控制栏的显示和隐藏
     */
    public void toggle() {
        if (isShow) {
            hideController();
        } else {
            showController();
        }
    }

    /**
     * Besides hiding the bar, it closes any open volume popup and cancels the pending auto-hide.
     */
    public void hideController() { //使mController隐藏
        isShow = false;
        mMediaController.setVisibility(GONE);
        id_fl_video_back.setVisibility(View.GONE);
        if (volumePopupWindow != null && volumePopupWindow.isShowing()) {
            volumePopupWindow.dismiss();
        }
        endTimer();
    }

    /**
     * The back frame ends up visible only when isFullScreen is true. The auto-hide timer restarts,
     * so the bar goes away after 5000 ms unless it is touched again.
     */
    public void showController() { //使mController可见
        isShow = true;
        mMediaController.setVisibility(VISIBLE);
        id_fl_video_back.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            id_fl_video_back.setVisibility(View.VISIBLE);
        } else {
            id_fl_video_back.setVisibility(View.GONE);
        }
        startTimer();
    }

    /**
     * Removing the pending message first leaves at most one hide message waiting.
     */
    private void startTimer() {//开始计时隐藏mController
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
        }
        hideHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void endTimer() {//取消计时
        hideHandler.removeMessages(0);
    }

    public void resetTimer() {  //重新计时隐藏
        endTimer();
        startTimer();
    }

    /**
     * Shows the bar without starting the timer and without touching the back frame. Seek-bar drags
     * and horizontal swipes use this so the bar stays up while the user seeks.
     */
    public void showLong() { //使mController可见
        isShow = true;
        mMediaController.setVisibility(VISIBLE);
    }

    public void setTotalTime(int totalTime) {//设置视频全部播放时间
        String time = getTimeString(totalTime);
        id_video_totaltime.setText(time);
    }

    /**
     * The input is in milliseconds and is clamped to the duration. Example: progress 61000 with
     * duration 60000 sets 60000.
     */
    public void setProgress(int progress) {//设置播放进度
        long duration = videoBusiness.getDuration();
        if (progress <= duration) {
            id_sb_progress.setProgress(progress);
        } else {
            id_sb_progress.setProgress((int) duration);
        }
    }


    public void setMaxProgress(int maxProgress) {
        id_sb_progress.setMax(maxProgress);
    }

    /**
     * 获取当前应用亮度
     */
    private int getCurrentBrightness() {
        int brightness;
        if (brightnessLp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            try {
                brightness = Settings.System.getInt(((Activity) mContext).getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                brightness = 255;
            }
        } else {
            brightness = (int) (brightnessLp.screenBrightness * 255);
        }
        return brightness;
    }


    /**
     * Each id handled here has its listener attached in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_video_controller_back: //返回
                // In small mode, back posts VideoScreenEvent(false). In full screen, it calls
                // fullScreenPlay with true, which switches back to small.
                if (!isFullScreen) {
                    EventBus.getDefault().post(new VideoScreenEvent(false));
                } else {
                    fullScreenPlay(ivVideoExpand, true);
                }
                break;
            case R.id.id_btn_video_play:
            case R.id.id_fl_video_play:
                // Sends playPosition straight to the player. The no-Wi-Fi prompt is only in
                // playVideo(int).
                videoBusiness.playVideo(id_btn_video_play, id_iv_video_play, ivVideo, playPosition);

                break;
            case R.id.id_fl_video_expand: //全屏
            case R.id.id_iv_video_expand:
                // Passes the current isFullScreen; fullScreenPlay reads true as "leave full
                // screen".
                fullScreenPlay(ivVideoExpand, isFullScreen);
                break;
            case R.id.id_fl_video_volume:
                // A new popup is built on each click. It is measured before showing so that its
                // size can feed the offsets.
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumePopupWindow = new VolumePopupWindow(getContext(), audiomanager);
                View view = volumePopupWindow.getContentView();
                view.measure(makeDropDownMeasureSpec(volumePopupWindow.getWidth()),
                        makeDropDownMeasureSpec(volumePopupWindow.getHeight()));
                // Example: a popup 120 px wide over a 40 px button gives an x offset of 40.
                int distanceX = Math.abs(volumePopupWindow.getContentView().getMeasuredWidth() - id_fl_video_volume.getWidth()) / 2;
                // showAsDropDown places the popup under the anchor. Moving it up by the popup
                // height plus the anchor height puts the popup's bottom edge on the anchor's top
                // edge.
                int distanceY = -(volumePopupWindow.getContentView().getMeasuredHeight() + id_fl_video_volume.getHeight());
                PopupWindowCompat.showAsDropDown(volumePopupWindow, id_fl_video_volume, distanceX, distanceY, Gravity.START);
                // Converts the volume index to a percentage. Multiplying before dividing keeps
                // precision: 7 of 15 gives 700 / 15 = 46.
                volumePopupWindow.setVolume(currentVolume * 100 / maxVolume);
                break;
            case R.id.id_ll_controller:
                showController();
                break;
            case R.id.id_rl_video_controller:
                toggle();
                break;
        }
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the popup content can pick its own size. A pixel size
     * such as 300 becomes an EXACTLY spec of 300.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (!isFullScreen)
            id_fl_video_back.setVisibility(View.GONE);
    }

    /**
     * Without Wi-Fi, and before the user has confirmed, it shows the dialog instead of playing.
     * The dialog's confirm button starts from playPosition, not from currentPosition.
     */
    public void playVideo(int currentPosition) {
        if (!isWifiConnect() && !alreadyPopDialog) {
            String message = getContext().getString(R.string.str_no_wifi_ask_continue);
            showPlayDialog(message);

        } else {
            videoBusiness.playVideo(id_btn_video_play, id_iv_video_play, ivVideo, currentPosition);

        }

    }

    /**
     * isFullScreen is the current state. True switches to small, hides the back frame and posts
     * VideoScreenEvent(false). False switches to full, shows the back frame and posts true. The
     * isFullScreen field itself changes only through setFullScreen.
     */
    public void fullScreenPlay(View view, boolean isFullScreen) {
        resetTimer();
        videoBusiness.toggleScreenDir(view, isFullScreen);
        if (isFullScreen) {
            mCurrentScreenMode = AliyunScreenMode.Small;
            id_fl_video_back.setVisibility(View.GONE);
            EventBus.getDefault().post(new VideoScreenEvent(false));
        } else {
            mCurrentScreenMode = AliyunScreenMode.Full;
            id_fl_video_back.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new VideoScreenEvent(true));
        }
    }

    public boolean isWifiConnect() {
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The result comes from the Wi-Fi network info's isConnected flag.
        return (info.isConnected());
    }

    /**
     * Cancel leaves alreadyPopDialog false, so the next playVideo call asks again.
     */
    protected void showPlayDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style
                .AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alreadyPopDialog = true;
                videoBusiness.playVideo(id_btn_video_play, id_iv_video_play, ivVideo, playPosition);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Stops parent views from intercepting the swipe while it is in progress.
        getParent().requestDisallowInterceptTouchEvent(true);
        // On finger-up, only a progress swipe needs a commit here, because volume and brightness
        // are applied live on each scroll step. The flag is then cleared for the next gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mProgressIndicator.setVisibility(INVISIBLE);
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                Log.e("进度时间", "targetTime=" + targetTime);
                videoBusiness.seekToPlay(targetTime);
                hideController();
            }
            GESTURE_FLAG = 0x00;
        }
        return progressGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * 手指滑动时触发
     */
    private void setScroll(MotionEvent e, float distanceX, float distanceY) {
        int width = DensityUtil.getScreenWidth(mContext);
        Log.e("屏宽", width + "");
        mProgressIndicator.setVisibility(VISIBLE);
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            progressBar.setVisibility(INVISIBLE);
            id_tv_video_info.setVisibility(VISIBLE);
            GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            // Keeps the bar up during the seek; onTouch hides it after seeking on finger-up.
            endTimer();
            showLong();
        } else {
            progressBar.setVisibility(VISIBLE);
            id_tv_video_info.setVisibility(INVISIBLE);
            if (e.getX() > width / 2) {
                setVideoVolume();
            } else {
                setVideoBrightness();
            }
        }
    }

    class ProgressGestureListenr implements GestureDetector.OnGestureListener {

        /**
         * Set to true on every onDown, so setScroll chooses the gesture type only on the first
         * onScroll.
         */
        private boolean firstScroll = false;
        private int slop;

        @Override
        public boolean onDown(MotionEvent e) {
            // 最小有效滑动距离
            slop = DensityUtil.dp2px(mContext, 2f);
            totalPosition = videoBusiness.getDuration();//获取视频总时长
            firstScroll = true;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggle();
            if (mPlayerState == IPlayer.started) {
                //正在播放
                return false;
            }
            isShow = false;
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 手指滑动时触发
            if (firstScroll) {
                Log.e("xxxxxxx", e1.getX() + "");
                Log.e("yyyyyyy", e1.getY() + "");
                setScroll(e1, distanceX, distanceY);
            }
            switch (GESTURE_FLAG) {
                case GESTURE_MODIFY_PROGRESS: // 跳到指定播放时间
                    setCurrentProgress(distanceX, distanceY, slop);
                    break;
                case GESTURE_MODIFY_VOLUME: // 音量
                    setCurrentVolume(distanceX, distanceY, slop);
                    break;
                case GESTURE_MODIFY_BRIGHTNESS:
                    setCurrentBrightess(distanceX, distanceY, slop);
                    break;
            }
            firstScroll = false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * 进度条手势调节
     */
    private void setCurrentProgress(float distanceX, float distanceY, int slop) {
        if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右方向手势调节播放进度
            if (distanceX >= slop) {// 快退
                mProgressIndicator.setBackgroundResource(R.drawable.kuaitui);
                if (mCurrentPosition > 1000) {
                    mCurrentPosition = Math.max(0, mCurrentPosition - 1500);
                }
            } else if (distanceX <= -slop) {
                mProgressIndicator.setBackgroundResource(R.drawable.kuaijin);
                if (mCurrentPosition < totalPosition) {
                    mCurrentPosition = Math.min(totalPosition, mCurrentPosition + 1500);
                }
            }
        }
        targetTime = mCurrentPosition;
        Log.e("进度时间", "currentPosition=" + mCurrentPosition);
        id_sb_progress.setProgress((int) mCurrentPosition);
        id_video_time.setText(getTimeString((int) mCurrentPosition));
        String text = getTimeString((int) mCurrentPosition) + "/" + getTimeString((int) totalPosition);
        id_tv_video_info.setText(text);
    }

    /**
     * 亮度调节手势调节
     */
    private void setCurrentBrightess(float distanceX, float distanceY, int slop) {
        currentBrightness = getCurrentBrightness();
        if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下方向手势调节亮度
            if (distanceY >= slop) {
                if (currentBrightness < maxBrightness) {
                    currentBrightness = Math.min(maxBrightness, currentBrightness + 8);
                }
            } else if (distanceY <= -slop) {
                if (currentBrightness > 0) {
                    currentBrightness -= 8;
                }
                if (currentBrightness < 0) {
                    currentBrightness = 0;
                }
            }
            mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
            progressBar.setProgress(currentBrightness);
            changeAppBrightness(mContext, currentBrightness);
        }
    }

    /**
     * 音量调节手势调节
     */
    private void setCurrentVolume(float distanceX, float distanceY, int slop) {
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下方向手势调节系统音量
            if (distanceY >= slop) {
                if (currentVolume < maxVolume) {//音量调大
                    currentVolume++;
                }
                mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
            } else if (distanceY <= -slop) {
                if (currentVolume > 0) {
                    currentVolume--;
                    if (currentVolume == 0) {//静音
                        mProgressIndicator.setBackgroundResource(R.drawable.jingying);
                    }
                }
            }
            progressBar.setProgress(currentVolume);
            audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    /**
     * 滑到左侧区更新亮度进度
     */
    private void setVideoBrightness() {
        progressBar.setMax(maxBrightness);
        progressBar.setProgress(currentBrightness);
        mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
        GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
    }

    /**
     * 滑到右侧区更新音量进度
     */
    private void setVideoVolume() {
        progressBar.setMax(maxVolume);
        progressBar.setProgress(currentVolume);
        mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
        GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
    }

    /**
     * 更改当前APP亮度
     */
    public void changeAppBrightness(Context activity, int brightness) {
        Window window = ((Activity) activity).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = (brightness * 1f) / 255;
        }
        window.setAttributes(lp);
    }

    /**
     * 把毫秒转化成xx:xx的模式
     */
    public String getTimeString(int milliseconds) {
        SimpleDateFormat dateFormat;
        if (milliseconds / 1000 / 3600 != 0) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        // 时长不受本地时区偏移影响
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(milliseconds));
    }

    /**
     * Fires for user drags and for programmatic setProgress calls alike, so the time label tracks
     * both.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String time = getTimeString(progress);
        id_video_time.setText(time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        showLong();
    }

    /**
     * Seeks accurately to the released progress, in the same millisecond units that setProgress
     * uses, and restarts the auto-hide.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showController();
        int progress = seekBar.getProgress();
        videoBusiness.seekTo(progress, IPlayer.SeekMode.Accurate);
    }

    /**
     * The default EventBus keeps a reference to each registered subscriber until it is
     * unregistered.
     */
    public void onDestory() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onProgressDialog(ProgressDialogEvent event) {
    }

    /**
     * The weak reference keeps the player from holding the view alive. Once the view is collected,
     * callbacks are dropped.
     */
    private static class VideoPlayerInfoListener implements IPlayer.OnInfoListener {

        private WeakReference<AliVideoController> weakReference;
        private boolean isAdvPlayer = false;

        public VideoPlayerInfoListener(AliVideoController aliyunVodPlayerView, boolean isAdv) {
            weakReference = new WeakReference<>(aliyunVodPlayerView);
            isAdvPlayer = isAdv;
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            AliVideoController aliyunVodPlayerView = weakReference.get();
            if (aliyunVodPlayerView != null) {
                aliyunVodPlayerView.sourceVideoPlayerInfo(infoBean);
            }
        }
    }

    private static class VideoPlayerStateChangedListener implements IPlayer.OnStateChangedListener {

        private WeakReference<AliVideoController> weakReference;
        private boolean isAdvPlayer = false;

        public VideoPlayerStateChangedListener(AliVideoController aliyunVodPlayerView, boolean isAdv) {
            weakReference = new WeakReference<>(aliyunVodPlayerView);
            isAdvPlayer = isAdv;
        }

        @Override
        public void onStateChanged(int newState) {
            AliVideoController aliyunVodPlayerView = weakReference.get();
            if (aliyunVodPlayerView != null) {
                aliyunVodPlayerView.sourceVideoPlayerStateChanged(newState);
            }
        }
    }

    private static class VideoPlayerCompletionListener implements IPlayer.OnCompletionListener {

        private WeakReference<AliVideoController> weakReference;
        private boolean isAdvPlayer = false;

        public VideoPlayerCompletionListener(AliVideoController aliyunVodPlayerView, boolean isAdv) {
            weakReference = new WeakReference<>(aliyunVodPlayerView);
            isAdvPlayer = isAdv;
        }

        @Override
        public void onCompletion() {
            AliVideoController aliyunVodPlayerView = weakReference.get();
        }
    }

    private static class VideoPlayerErrorListener implements IPlayer.OnErrorListener {

        private WeakReference<AliVideoController> weakReference;
        private boolean isAdvPlayer = false;

        public VideoPlayerErrorListener(AliVideoController aliyunVodPlayerView, boolean isAdv) {
            weakReference = new WeakReference<>(aliyunVodPlayerView);
            isAdvPlayer = isAdv;
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            AliVideoController aliyunVodPlayerView = weakReference.get();
            // Errors are forwarded only when isAdvPlayer is false, which is the value
            // setVideoBusiness passes.
            if (aliyunVodPlayerView != null && !isAdvPlayer) {
                aliyunVodPlayerView.sourceVideoPlayerError(errorInfo);
            }
        }
    }
}
