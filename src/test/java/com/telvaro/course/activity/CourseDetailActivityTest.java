/*
 * Tests the course detail screen against the local course server. Each test opens the screen with
 * a course id in the intent, waits for the loading dialog to close or a toast to appear, then
 * checks the filled texts, which optional trainer fields are hidden, the player state and the load
 * timeout toast. Every opened controller is recorded so tearDown can destroy it before the next
 * test. Waiting mixes real time through TestSupport.waitUntil, for network answers, with the
 * looper's fake clock through idle, for timers.
 */
package com.telvaro.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    /**
     * Each controller built through open, so tearDown can pause, stop and destroy all of them.
     */
    private final List<ActivityController<CourseDetailActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // The screens stay registered with the shared EventBus until destroyed.
        for (ActivityController<CourseDetailActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    private CourseDetailActivity open(int courseId) {
        Intent intent = new Intent().putExtra("courseId", courseId);
        // setup runs create, start, post-create, resume and visible, so the screen begins loading
        // at once.
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    private static String text(CourseDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(CourseDetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void idle(long ms) {
        // Advances the looper's fake clock and runs what falls due, so an eight-second timer takes
        // no real time; network answers still need waitUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void showsCoursePreparesPlayerOpensTrainerAndBacksOutOfFullScreen() {
        CourseDetailActivity a = open(1);
        // Captured right after opening, before a later dialog could become the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        TestSupport.waitUntil(() -> !loading.isShowing());
        // The closed dialog is taken as the point where the player has reached prepared.
        assertEquals(IPlayer.prepared, a.videoViewCourseDetail.mPlayerStatus);
        assertEquals("哑铃全身力量入门", text(a, R.id.tv_course_detail_title));
        assertEquals("零基础也能上手的全身塑形", text(a, R.id.tv_course_detail_sub_title));
        assertEquals("25分钟 | 180大卡", text(a, R.id.tv_course_detail_calorie));
        assertEquals("哑铃", text(a, R.id.tv_course_detail_device));
        assertTrue(text(a, R.id.tv_course_detail_explain).startsWith("以深蹲、硬拉"));
        assertEquals("健身新手、希望提升基础力量的人群", text(a, R.id.tv_course_detail_fit_people));
        assertEquals("林浩", text(a, R.id.tv_trainer_nickname));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_trainer_summary));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_trainer_desc));
        // Eight seconds on the looper clock is when an unknown course shows its timeout toast, so
        // no toast here shows the timeout did not fire once the video was prepared.
        idle(8000);
        assertNull(ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rl_trainer_course_detail).performClick();
        // Launches are only recorded; getNextStartedActivity returns null when nothing was
        // started.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/trainer/T001", web.getStringExtra("LOAD_URL"));

        // Expanding hides the info block; the first back press only leaves full screen and brings
        // it back, the second one finishes.
        a.findViewById(R.id.id_iv_video_expand).performClick();
        assertEquals(View.GONE, shown(a, R.id.ll_course_detail_info));
        a.onBackPressed();
        assertEquals(View.VISIBLE, shown(a, R.id.ll_course_detail_info));
        // Under the xhdpi qualifier (density 2.0), 40 pixels is 20dp.
        assertEquals(40, a.findViewById(R.id.rl_video_view_course_detail).getPaddingLeft());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFieldsAreLeftOut() {
        // Three screens open at once; judged by the assertions, course 8 has neither calorie value
        // nor trainer, course 3 lacks a trainer summary and course 4 a trainer description.
        CourseDetailActivity noCalorieNoTrainer = open(8);
        CourseDetailActivity noSummary = open(3);
        CourseDetailActivity noDescription = open(4);
        // One wait covers all three screens: the trainer nickname for the two with a trainer, the
        // title for the one without.
        TestSupport.waitUntil(() -> text(noDescription, R.id.tv_trainer_nickname).length() > 0
                && text(noSummary, R.id.tv_trainer_nickname).length() > 0
                && text(noCalorieNoTrainer, R.id.tv_course_detail_title).length() > 0);
        // Without a calorie value only the duration is shown, with no separator.
        assertEquals("12分钟", text(noCalorieNoTrainer, R.id.tv_course_detail_calorie));
        assertEquals(View.GONE, shown(noCalorieNoTrainer, R.id.rl_trainer_course_detail));
        assertEquals(View.GONE, shown(noSummary, R.id.tv_trainer_summary));
        assertEquals(View.VISIBLE, shown(noSummary, R.id.tv_trainer_desc));
        assertEquals(View.VISIBLE, shown(noDescription, R.id.tv_trainer_summary));
        assertEquals(View.GONE, shown(noDescription, R.id.tv_trainer_desc));
        assertEquals(View.GONE, shown(noDescription, R.id.tv_trainer_desc_title));
        // Without a trainer the block is not clickable into the web page.
        noCalorieNoTrainer.findViewById(R.id.rl_trainer_course_detail).performClick();
        // Null means no launch was recorded.
        assertNull(shadowOf(noCalorieNoTrainer).getNextStartedActivity());
    }

    @Test
    public void failedPlayAuthToastsOnceWithoutTimeout() {
        // Course 101's play authorisation fails.
        CourseDetailActivity a = open(101);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("播放凭证获取失败，请检查视频是否正常", ShadowToast.getTextOfLatestToast());
        // The loading dialog is closed on this failure too.
        assertFalse(loading.isShowing());
        idle(8000);
        // Eight more seconds on the looper clock show the timeout went with the failure: the count
        // stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
        // No source was ever prepared, so the player stays idle.
        assertEquals(IPlayer.idle, a.videoViewCourseDetail.mPlayerStatus);
    }

    @Test
    public void unknownCourseTimesOutAfterEightSeconds() {
        // Course 999 is unknown: the dialog closes but no video gets prepared.
        open(999);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        // Splitting the wait into 7900 and 100 ms pins the toast to eight seconds on the looper
        // clock: not before, but by then.
        idle(7900);
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals("视频加载超时，请退出重进试试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // Leaving before the timeout leaves no toast behind.
        open(999);
        // Index 1 is the second screen; destroying it before its timer fires has to drop the
        // pending timeout, so the count stays at one.
        started.remove(1).pause().stop().destroy();
        idle(8000);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
