/*
 * Shows one course's details and plays its video with the Aliyun player. onCreate reads courseId,
 * requests the course detail and starts an 8-second loading timeout. A successful detail reply
 * fills the text views and the trainer section, then requests a play credential. A successful
 * credential reply builds a VidAuth and prepares the player. Loading and screen-mode events arrive
 * through EventBus, and the flags alreadyLoadError and alreadyConnectSuccess are shared by those
 * handlers, onFail and the timeout runnable, so that a recorded error or success keeps the timeout
 * quiet. Full-screen and small layouts swap window flags, container size and paddings, and back or
 * an exit event returns to the small layout before leaving.
 */
package com.telvaro.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.VidAuth;
import com.bumptech.glide.Glide;
import com.telvaro.course.R;
import com.telvaro.course.bean.CourseDetailBean;
import com.telvaro.course.bean.CourseListInfoBean;
import com.telvaro.course.bean.VideoAuthInfo;
import com.telvaro.course.defineview.AliVideoController;
import com.telvaro.course.defineview.AliyunVideoView;
import com.telvaro.course.defineview.CircleImageView;
import com.telvaro.course.event.VideoLoadingEvent;
import com.telvaro.course.event.VideoScreenEvent;
import com.telvaro.course.network.API;
import com.telvaro.course.utils.Constants;
import com.telvaro.course.utils.DensityUtil;
import com.telvaro.course.utils.FileUtils;
import com.telvaro.course.utils.GlobalPlayerConfig;
import com.telvaro.course.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives API results through the overridden onSuccess and onFail, which tell the replies apart
 * by request code.
 */
public class CourseDetailActivity extends BaseActivity {
    @BindView(R.id.video_view_course_detail)
    AliyunVideoView    videoViewCourseDetail;
    @BindView(R.id.video_ali_controller)
    AliVideoController videoAliController;
    @BindView(R.id.iv_video_preload)
    ImageView          ivVideoPreload;
    @BindView(R.id.rl_video_view_course_detail)
    RelativeLayout rlVideoViewCourseDetail;
    @BindView(R.id.tv_course_detail_title)
    TextView       tvCourseDetailTitle;
    @BindView(R.id.tv_course_detail_calorie)
    TextView       tvCourseDetailCalorie;
    @BindView(R.id.tv_course_detail_device)
    TextView       tvCourseDetailDevice;
    @BindView(R.id.tv_course_detail_explain)
    TextView       tvCourseDetailExplain;
    @BindView(R.id.tv_course_detail_fit_people)
    TextView       tvCourseDetailFitPeople;
    @BindView(R.id.tv_course_detail_tips)
    TextView       tvCourseDetailTips;
    @BindView(R.id.ll_course_detail_info)
    LinearLayout   llCourseDetailInfo;
    @BindView(R.id.rl_course_detail_back)
    RelativeLayout rlCourseDetailBack;
    @BindView(R.id.ll_course_detail_video)
    LinearLayout   llCourseDetailVideo;
    @BindView(R.id.tv_course_detail_sub_title)
    TextView       tvCourseDetailSubTitle;
    @BindView(R.id.round_trainer_photo)
    CircleImageView roundTrainerPhoto;
    @BindView(R.id.tv_trainer_nickname)
    TextView        tvTrainerNickname;
    @BindView(R.id.tv_trainer_summary)
    TextView        tvTrainerSummary;
    @BindView(R.id.tv_trainer_desc)
    TextView        tvTrainerDesc;
    @BindView(R.id.tv_trainer_desc_title)
    TextView        tvTrainerDescTitle;
    @BindView(R.id.rl_trainer_course_detail)
    LinearLayout    rlTrainerCourseDetail;
    /**
     * Tracks the current layout mode. setVideoSmall and setVideoFull keep it in step with the
     * controller's own full-screen flag, and back handling reads it.
     */
    private boolean                      isFullScreen = false;
    /**
     * Stays 0 when the launching intent has no courseId extra, and 0 is then sent to the detail
     * request.
     */
    private int                          courseId;
    /**
     * Null until the course detail request succeeds. setAliPlayAuth and the trainer click read it
     * afterwards.
     */
    private CourseListInfoBean.CourseInfo courseInfo;
    int  screenWidth;
    int  screenHeight;
    private String             videoUrl        = "http://203.0.113.10/mv/app/teachingVideo/SH-O9001Z.mp4";
    AliPlayer                  aliyunVodPlayer;
    /**
     * Request codes that onSuccess and onFail use to tell the course-detail reply from the
     * play-credential reply, so the two values must differ.
     */
    private int                REQUEST_COURSE_DETAIL           = 4100;
    private int                REQUEST_PLAY_AUTH               = 4101;
    private Handler            mHandler                        = new Handler();
    /**
     * Set by the timeout runnable once it has run.
     */
    private boolean            alreadyTimeOut                  = false;
    /**
     * Set once a loading error has been shown, either from the player or from a failed credential
     * request, so the timeout and later error events stay silent.
     */
    private boolean            alreadyLoadError                = false;
    /**
     * Set when the player reports it is prepared, which keeps the timeout from toasting.
     */
    private boolean            alreadyConnectSuccess           = false;
    /**
     * Filled from the credential reply and then passed into VidAuth.
     */
    private String             videoPlayAuth                   = "";
    /**
     * Milliseconds the loading dialog may stay open before the timeout runnable dismisses it.
     */
    private static final long  LOADING_TIMEOUT                 = 8000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Views must be bound before registering with EventBus, because the subscriber methods
        // touch bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Screen size is read before setVideoSmall, which derives the 16:9 container height from
        // screenWidth.
        screenWidth = DensityUtil.getScreenWidth(this);
        screenHeight = DensityUtil.getScreenHeight(this);
        if (getIntent() != null) {
            courseId = getIntent().getIntExtra("courseId", 0);
        }
        // The reply arrives in onSuccess or onFail under REQUEST_COURSE_DETAIL and starts the rest
        // of the loading chain.
        API.getCourseDetail(courseId, REQUEST_COURSE_DETAIL, this);
        // The timeout starts here, so its 8 seconds cover both network requests and player
        // preparation.
        startCountDownLoading();
        showDialog("视频加载中，请稍后。。。");
        // Starts in the small layout, and the player config is applied before any data source
        // exists.
        setVideoSmall();
        initVideoPlayer();
    }

    /**
     * 初始化课程教练View
     */
    private void initTrainerView() {
        // Without a trainer id the whole trainer block is hidden, which also removes its click
        // target.
        if (courseInfo == null || StringUtils.isEmpty(courseInfo.getTrainerId())) {
            rlTrainerCourseDetail.setVisibility(View.GONE);
            return;
        }
        // Falls back to the launcher icon if the avatar fails to load.
        Glide.with(this).load(courseInfo.getAvatar()).error(R.mipmap.ic_launcher).into(roundTrainerPhoto);
        tvTrainerNickname.setText(courseInfo.getNickname());
        if (StringUtils.isEmpty(courseInfo.getSummary())) {
            tvTrainerSummary.setVisibility(View.GONE);
        } else {
            tvTrainerSummary.setVisibility(View.VISIBLE);
            tvTrainerSummary.setText(courseInfo.getSummary());
        }
        // The description title is shown or hidden together with the description text.
        if (StringUtils.isEmpty(courseInfo.getDescription())) {
            tvTrainerDesc.setVisibility(View.GONE);
            tvTrainerDescTitle.setVisibility(View.GONE);
        } else {
            tvTrainerDesc.setVisibility(View.VISIBLE);
            tvTrainerDescTitle.setVisibility(View.VISIBLE);
            tvTrainerDesc.setText(courseInfo.getDescription());
        }
    }

    /**
     * 视频加载定时器，超时关闭加载框并提示。
     */
    private void startCountDownLoading() {
        // Runs once after LOADING_TIMEOUT. It always closes the dialog but toasts only when
        // neither success nor an already-shown error has been recorded. onDestroy removes it if
        // the activity ends first.
        mHandler.postDelayed(() -> {
            dismissDialog();
            alreadyTimeOut = true;
            if (!alreadyConnectSuccess && !alreadyLoadError) {
                Toast.makeText(this, "视频加载超时，请退出重进试试", Toast.LENGTH_SHORT).show();
            }

        }, LOADING_TIMEOUT);
    }

    /**
     * 视频加载状态监听，关闭加载框等，是用于处理播放器组件内的加载提示，那种和业务无关的东西。
     */
    @Subscribe
    public void videoLoadingStatus(VideoLoadingEvent event) {
        // A loading error closes the dialog and toasts at most once. Prepared records success so
        // the timeout runnable stays silent.
        if (event.getLoadingStatus() == Constants.VIDEO_LOADING_ERROR) {
            // The dialog is dismissed on every error event, even when the toast is suppressed.
            dismissDialog();
            if (!alreadyLoadError) {
                Toast.makeText(this, "视频加载错误，请退出重进试试", Toast.LENGTH_SHORT).show();
                alreadyLoadError = true;
            }
        } else if (event.getLoadingStatus() == Constants.VIDEO_ALREADY_PREPARED) {
            alreadyConnectSuccess = true;
            dismissDialog();
        }
    }


    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        // The controller is given the video view before the player config is applied.
        videoAliController.setVideoBusiness(videoViewCourseDetail);
        initPlayerConfig();
    }


    /**
     * 设置播放器宽高，高度为0时不修改高度
     */
    private void setVideoContainerParam(int width, int height) {
        // Edits the existing layout params and sets them back so the container lays out again.
        ViewGroup.LayoutParams param = rlVideoViewCourseDetail.getLayoutParams();
        param.width = width;
        // For example, setVideoContainerParam(1080, 0) changes only the width.
        if (height != 0) {
            param.height = height;
        }
        rlVideoViewCourseDetail.setLayoutParams(param);
    }

    @Subscribe
    public void videoScreenChanged(VideoScreenEvent event) {
        // An exit event while already in the small layout means the user asked to leave, so the
        // activity finishes.
        if (event.isFullScreen()) {
            setVideoFull();
        } else {
            if (isFullScreen) {
                setVideoSmall();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onstop", "status" + videoViewCourseDetail.mPlayerStatus);
        // Autoplay is turned off and the controller stopped only when the player is started.
        // onResume restores them under the same condition, so the two checks must agree.
        if (videoViewCourseDetail != null && videoViewCourseDetail.mPlayerStatus == IPlayer.started) {
            videoViewCourseDetail.setAutoPlay(false);
            videoAliController.onStop();
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onresume", "status" + videoViewCourseDetail.mPlayerStatus);
        if (videoViewCourseDetail != null && videoViewCourseDetail.mPlayerStatus == IPlayer.started) {
            videoViewCourseDetail.setAutoPlay(true);
            videoAliController.onResume();
        }
    }

    private void setVideoSmall() {
        // Restores the normal window before resizing the container.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The height is screenWidth*9/16 in integer pixels, so a width of 1080 gives 9720/16 =
        // 607.
        setVideoContainerParam(screenWidth, screenWidth * 9 / 16);
        // Small mode adds 20dp of horizontal padding and 5dp of bottom padding, which setVideoFull
        // removes.
        rlVideoViewCourseDetail.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_20), 0, getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_5));
        rlCourseDetailBack.setVisibility(View.VISIBLE);
        llCourseDetailInfo.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_5), getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_5));
        llCourseDetailInfo.setVisibility(View.VISIBLE);
        isFullScreen = false;
        // The controller is told the mode so that its own UI matches.
        videoAliController.setFullScreen(false);
    }

    /**
     * 设置全屏
     */
    private void setVideoFull() {
        // The info area and back button are hidden so the video can fill the screen.
        llCourseDetailInfo.setVisibility(View.GONE);
        rlCourseDetailBack.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky mode hides the status and navigation bars. A swipe shows them briefly,
        // and then they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The container takes the full screen size measured in onCreate.
        setVideoContainerParam(screenWidth, screenHeight);
        rlVideoViewCourseDetail.setPadding(0, 0, 0, 0);
        llCourseDetailVideo.setPadding(0, 0, 0, 0);
        isFullScreen = true;
        videoAliController.setFullScreen(true);
    }


    /**
     * 初始化播放器配置
     */
    private void initPlayerConfig() {
        // There is nothing to configure if binding left the view null.
        if (videoViewCourseDetail == null) {
            return;
        }
        // Starts from the view's current config so that fields not copied keep their values, then
        // overwrites the buffering, network and frame settings from GlobalPlayerConfig.PlayConfig.
        PlayerConfig playerConfig = videoViewCourseDetail.getPlayerConfig();
        playerConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration;
        playerConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration;
        playerConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration;
        playerConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime;
        /**
         * 网络超时时间
         */
        playerConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout;
        /**
         * 最大检测流数据体长度
         */
        playerConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize;

        /**
         * referrer
         */
        playerConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer;
        /**
         * HttpProxy http代理
         */
        playerConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy;

        /**
         * 网络重试次数。
         */
        playerConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount;
        playerConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei;
        /**
         * 是否在stop时清理Frame
         */
        playerConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop;
        // The edited config takes effect only once it is set back on the view.
        videoViewCourseDetail.setPlayerConfig(playerConfig);
        //设置缓存配置
        initCacheConfig();
    }

    /**
     * 设置缓存配置
     */
    private void initCacheConfig() {
        CacheConfig cacheConfig = new CacheConfig();
        // Also writes the cache directory into the shared GlobalPlayerConfig.PlayCacheConfig, so
        // other readers of that object see this path.
        GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(this) + GlobalPlayerConfig.CACHE_DIR_PATH;
        cacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache;
        cacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir;
        cacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS;
        cacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB;
        videoViewCourseDetail.setCacheConfig(cacheConfig);
    }


    @Override
    protected void onDestroy() {
        // Unregisters first so that no event handler runs against released views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoViewCourseDetail != null) {
            videoViewCourseDetail.release();
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        if (videoAliController != null) {
            videoAliController.onDestory();
        }
        // Drops the pending timeout runnable so it cannot dismiss or toast after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @OnClick({R.id.rl_course_detail_back, R.id.rl_trainer_course_detail})
    public void onClick(View view) {
        // Compares against the bound views by identity, since both ids are routed here through the
        // click binding.
        if (view == rlCourseDetailBack) {
            finish();
        } else if (view == rlTrainerCourseDetail) {
            // The trainer block does nothing until course details with a link have loaded.
            if (courseInfo == null || StringUtils.isEmpty(courseInfo.getLinkUrl())) {
                return;
            }
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra(Constants.INTENT_FLAG_LOAD_URL, courseInfo.getLinkUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to the small layout.
        if (isFullScreen) {
            setVideoSmall();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The first reply fills the page, and setCourseDetail then issues the credential request.
        if (requestCode == REQUEST_COURSE_DETAIL) {
            // The cast expects a CourseDetailBean for this code. A null course is handled by
            // setCourseDetail and initTrainerView.
            courseInfo = ((CourseDetailBean) result).getCourse();
            setCourseDetail(courseInfo);
            initTrainerView();
            return;
        }
        if (requestCode == REQUEST_PLAY_AUTH) {
            VideoAuthInfo authInfo = (VideoAuthInfo) result;
            // A null credential reply returns silently and leaves the dialog to the timeout.
            if (authInfo == null) {
                return;
            }
            videoPlayAuth = authInfo.getPlayAuth();
            // courseInfo is non-null here, because the credential request is only sent from
            // setCourseDetail after a non-null course has been stored.
            setAliPlayAuth();
        }
    }

    @Override
    public void onFail(int requestCode, String errorMsg) {
        super.onFail(requestCode, errorMsg);
        // alreadyLoadError 记录是否已经提示了错误信息，避免视频状态错误时再次提示。
        dismissDialog();
        // Only a credential failure is toasted here. A failed detail request just closes the
        // dialog, and since no flag is set, the timeout still toasts later.
        if (requestCode == REQUEST_PLAY_AUTH) {
            alreadyLoadError = true;
            Toast.makeText(CourseDetailActivity.this, "播放凭证获取失败，请检查视频是否正常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 课程详情处理
     *
     * @param course 获取课程信息接口返回的数据
     */
    private void setCourseDetail(CourseListInfoBean.CourseInfo course) {
        // A null course leaves the page empty and sends no credential request, so playback never
        // starts.
        if (course == null) {
            return;
        }
        Glide.with(this).load(course.getCourseBigCover()).into(ivVideoPreload);
        tvCourseDetailTitle.setText(course.getCourseTitle());
        tvCourseDetailSubTitle.setText(course.getCourseSubTitle());
        // A calorie value of 0 hides the calorie part: a duration of 30 gives "30分钟", and a
        // calorie value of 200 gives "30分钟 | 200大卡".
        if (course.getCalorie() == 0) {
            tvCourseDetailCalorie.setText(course.getDuration() + "分钟");
        } else {
            tvCourseDetailCalorie.setText(course.getDuration() + "分钟 | " + course.getCalorie() + "大卡");
        }
        tvCourseDetailDevice.setText(course.getCourseEquitment());
        tvCourseDetailExplain.setText(course.getCourseDescription());
        tvCourseDetailFitPeople.setText(course.getFitPeople());
        // The player is initialised with the cover and title before a credential exists, and
        // setAliPlayAuth supplies the source later.
        videoViewCourseDetail.initPlayer(this, videoAliController, course.getCourseBigCover(), course.getCourseTitle());
        // The reply comes back under REQUEST_PLAY_AUTH.
        API.getVideoAuth(course.getVideoSourceId(), REQUEST_PLAY_AUTH, this);
    }

    /**
     * 阿里云播放鉴权
     */
    private void setAliPlayAuth() {
        // Pairs the course's video id with the fetched credential, the cover and the global
        // region.
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(courseInfo.getVideoSourceId());
        vidAuth.setPlayAuth(videoPlayAuth);
        vidAuth.setCoverPath(courseInfo.getCourseBigCover());
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        videoViewCourseDetail.setDataSource(vidAuth);
        videoViewCourseDetail.setSurfaceType(AliyunVideoView.SurfaceType.SURFACE_VIEW);
        // prepare comes last, after the source and surface type are set.
        videoViewCourseDetail.prepare();
    }
}
