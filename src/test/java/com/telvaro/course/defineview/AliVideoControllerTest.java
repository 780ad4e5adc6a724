/*
 * Robolectric tests for the video controls on the course detail screen. setUp opens
 * CourseDetailActivity for course 1 and waits until the player reports prepared, and tearDown
 * takes it through pause, stop and destroy. The tests drive the controller with clicks, seek-bar
 * callbacks, synthetic swipes over the gesture area and dialog buttons. They advance the main
 * looper by hand so posted work and delayed hiding run. Results are read from the player status,
 * the controller's position and the activity's views, window attributes and audio service.
 */
package com.telvaro.course.defineview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.player.IPlayer;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.activity.CourseDetailActivity;
import com.telvaro.course.utils.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AliVideoControllerTest {
    /**
     * Kept so tearDown can run the remaining lifecycle steps after each test.
     */
    private ActivityController<CourseDetailActivity> screen;
    private Activity a;
    private AliVideoController controller;
    private AliyunVideoView video;

    @Before
    public void setUp() {
        TestSupport.server();
        screen = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("courseId", 1)).setup();
        a = screen.get();
        controller = a.findViewById(R.id.video_ali_controller);
        video = a.findViewById(R.id.video_view_course_detail);
        // Tests begin from the prepared state, so the first play click starts playback instead of
        // racing the load.
        TestSupport.waitUntil(() -> video.mPlayerStatus == IPlayer.prepared);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Reads the resource id an image's drawable was created from. The image must already have
        // a drawable.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by the given milliseconds, running only tasks that fall due
     * within that span.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags a finger over the gesture area from (x, y) by (dx, dy) in three steps. */
    private void swipe(float x, float y, float dx, float dy) {
        View area = a.findViewById(R.id.id_ll_video_gesture_progress);
        long t = SystemClock.uptimeMillis();
        // All events share down time t. Moves come at 10 ms steps with the finger at x + dx * i,
        // so a call with dx = 20 ends 60 px right of its start and releases at t + 40.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx * 3, y + dy * 3, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playPauseSeekFullScreenAndHide() {
        assertEquals("01:30", text(R.id.id_video_totaltime));
        click(R.id.id_fl_video_play);
        assertEquals(IPlayer.started, video.mPlayerStatus);
        assertEquals(R.mipmap.icon_zanting, icon(R.id.id_btn_video_play));
        click(R.id.id_fl_video_play);
        assertEquals(IPlayer.paused, video.mPlayerStatus);
        assertEquals(R.mipmap.icon_bofang, icon(R.id.id_btn_video_play));

        SeekBar bar = a.findViewById(R.id.id_sb_progress);
        // Setting progress alone does not seek. The stop-tracking callback moves playback, here to
        // 65000 ms, shown as 01:05.
        bar.setProgress(65000);
        controller.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65000, controller.getmCurrentPosition());
        assertEquals("01:05", text(R.id.id_video_time));
        // The 90 s total reads 01:30 with no hour field, while 3723000 ms (3723 s, or 1 h 2 min 3
        // s) gets one.
        assertEquals("01:02:03", controller.getTimeString(3723000));

        click(R.id.id_iv_video_expand);
        assertEquals(View.GONE, a.findViewById(R.id.ll_course_detail_info).getVisibility());
        assertEquals(R.drawable.icon_shrink, icon(R.id.id_iv_video_expand));
        click(R.id.id_fl_video_expand);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_course_detail_info).getVisibility());
        assertEquals(R.drawable.icon_expand, icon(R.id.id_iv_video_expand));

        View controls = a.findViewById(R.id.id_ll_controller);
        // Controls hide 5000 ms after the last interaction. They are still visible at 4900 ms and
        // gone after 100 ms more.
        idle(4900);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(100);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void swipesSeekSetVolumeAndBrightness() {
        int width = DensityUtil.getScreenWidth(a);
        // A 60 px horizontal swipe across the middle moves the position. After play and one idle
        // second the position is 5500 ms, more than one second of playback alone would give.
        swipe(width / 2f, 100, 20, 0);
        click(R.id.id_fl_video_play);
        idle(1000);
        assertEquals(5500, controller.getmCurrentPosition());

        AudioManager audio = (AudioManager) a.getSystemService(Activity.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Swiping up 60 px on the right half raises the music volume by exactly 3 steps. Swiping
        // down on the left quarter changes window brightness to a value strictly between 0 and 1.
        swipe(width * 3 / 4f, 200, 0, -20);
        assertEquals(volume + 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        float brightness = a.getWindow().getAttributes().screenBrightness;
        swipe(width / 4f, 100, 0, 20);
        float dimmer = a.getWindow().getAttributes().screenBrightness;
        assertTrue(dimmer > 0 && dimmer < 1 && dimmer != brightness);

        click(R.id.id_fl_video_volume);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        SeekBar level = (SeekBar) ((ViewGroup) popup.getContentView()).getChildAt(0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The popup seek bar shows volume as a percentage of the stream maximum using integer
        // division. Four DPAD-right presses raise it, and the stream volume must follow as
        // progress * max / 100.
        assertEquals((volume + 3) * 100 / max, level.getProgress());
        for (int i = 0; i < 4; i++) {
            level.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals(level.getProgress() * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume + 3);
    }

    @Test
    public void offWifiPlayAsksOnce() {
        // playVideo first asks before playing. The negative button leaves the player prepared, and
        // the next call shows a new dialog whose positive button starts playback.
        controller.playVideo(0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.str_no_wifi_ask_continue),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IPlayer.prepared, video.mPlayerStatus);

        controller.playVideo(0);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        ((AlertDialog) again).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IPlayer.started, video.mPlayerStatus);

        // Once continuing has been accepted, another playVideo call shows no new dialog and pauses
        // the playing video.
        controller.playVideo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(IPlayer.paused, video.mPlayerStatus);
    }
}
