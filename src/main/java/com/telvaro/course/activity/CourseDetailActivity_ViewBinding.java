/*
 * Binds each annotated view of CourseDetailActivity by id into its fields and wires two click
 * targets to its onClick. Each lookup is required, so a missing id or a wrong view type fails
 * during binding rather than later. The constructor keeps the two clickable views in fields so
 * that unbind can detach their listeners. unbind then nulls every bound field, and a second unbind
 * throws because the target is already cleared.
 */
package com.telvaro.course.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaro.course.R;
import com.telvaro.course.defineview.AliVideoController;
import com.telvaro.course.defineview.AliyunVideoView;
import com.telvaro.course.defineview.CircleImageView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null marks the binding as released.
     */
    private CourseDetailActivity target;
    /**
     * These two views are kept only so that unbind can remove their click listeners.
     */
    private View view7f080146;
    private View view7f08014e;

    public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
        // Binds against the window's decor view, so every id is searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
        // class, and the string names the field in that error.
        target.videoViewCourseDetail = Utils.findRequiredViewAsType(source, R.id.video_view_course_detail, "field 'videoViewCourseDetail'", AliyunVideoView.class);
        target.videoAliController = Utils.findRequiredViewAsType(source, R.id.video_ali_controller, "field 'videoAliController'", AliVideoController.class);
        target.ivVideoPreload = Utils.findRequiredViewAsType(source, R.id.iv_video_preload, "field 'ivVideoPreload'", ImageView.class);
        target.rlVideoViewCourseDetail = Utils.findRequiredViewAsType(source, R.id.rl_video_view_course_detail, "field 'rlVideoViewCourseDetail'", RelativeLayout.class);
        target.tvCourseDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_title, "field 'tvCourseDetailTitle'", TextView.class);
        target.tvCourseDetailCalorie = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_calorie, "field 'tvCourseDetailCalorie'", TextView.class);
        target.tvCourseDetailDevice = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_device, "field 'tvCourseDetailDevice'", TextView.class);
        target.tvCourseDetailExplain = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_explain, "field 'tvCourseDetailExplain'", TextView.class);
        target.tvCourseDetailFitPeople = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_fit_people, "field 'tvCourseDetailFitPeople'", TextView.class);
        target.tvCourseDetailTips = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_tips, "field 'tvCourseDetailTips'", TextView.class);
        target.llCourseDetailInfo = Utils.findRequiredViewAsType(source, R.id.ll_course_detail_info, "field 'llCourseDetailInfo'", LinearLayout.class);
        // The back button is found, cast and stored in two steps because it needs a listener as
        // well as a field.
        view = Utils.findRequiredView(source, R.id.rl_course_detail_back, "field 'rlCourseDetailBack' and method 'onClick'");
        target.rlCourseDetailBack = Utils.castView(view, R.id.rl_course_detail_back, "field 'rlCourseDetailBack'", RelativeLayout.class);
        view7f080146 = view;
        // DebouncingOnClickListener drops rapid repeated clicks and then forwards the view to
        // onClick, which tells the targets apart by identity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCourseDetailVideo = Utils.findRequiredViewAsType(source, R.id.ll_course_detail_video, "field 'llCourseDetailVideo'", LinearLayout.class);
        target.tvCourseDetailSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_sub_title, "field 'tvCourseDetailSubTitle'", TextView.class);
        target.roundTrainerPhoto = Utils.findRequiredViewAsType(source, R.id.round_trainer_photo, "field 'roundTrainerPhoto'", CircleImageView.class);
        target.tvTrainerNickname = Utils.findRequiredViewAsType(source, R.id.tv_trainer_nickname, "field 'tvTrainerNickname'", TextView.class);
        target.tvTrainerSummary = Utils.findRequiredViewAsType(source, R.id.tv_trainer_summary, "field 'tvTrainerSummary'", TextView.class);
        target.tvTrainerDesc = Utils.findRequiredViewAsType(source, R.id.tv_trainer_desc, "field 'tvTrainerDesc'", TextView.class);
        target.tvTrainerDescTitle = Utils.findRequiredViewAsType(source, R.id.tv_trainer_desc_title, "field 'tvTrainerDescTitle'", TextView.class);
        // Uses the same pattern for the trainer block, cast as a LinearLayout to match its field
        // type.
        view = Utils.findRequiredView(source, R.id.rl_trainer_course_detail, "field 'rlTrainerCourseDetail' and method 'onClick'");
        target.rlTrainerCourseDetail = Utils.castView(view, R.id.rl_trainer_course_detail, "field 'rlTrainerCourseDetail'", LinearLayout.class);
        view7f08014e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CourseDetailActivity target = this.target;
        // A second call finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        // Nulls each bound field, so activity code that runs after unbind sees null views.
        target.videoViewCourseDetail = null;
        target.videoAliController = null;
        target.ivVideoPreload = null;
        target.rlVideoViewCourseDetail = null;
        target.tvCourseDetailTitle = null;
        target.tvCourseDetailCalorie = null;
        target.tvCourseDetailDevice = null;
        target.tvCourseDetailExplain = null;
        target.tvCourseDetailFitPeople = null;
        target.tvCourseDetailTips = null;
        target.llCourseDetailInfo = null;
        target.rlCourseDetailBack = null;
        target.llCourseDetailVideo = null;
        target.tvCourseDetailSubTitle = null;
        target.roundTrainerPhoto = null;
        target.tvTrainerNickname = null;
        target.tvTrainerSummary = null;
        target.tvTrainerDesc = null;
        target.tvTrainerDescTitle = null;
        target.rlTrainerCourseDetail = null;

        // Removing the listeners stops the views from holding the activity through the captured
        // target.
        view7f080146.setOnClickListener(null);
        view7f080146 = null;
        view7f08014e.setOnClickListener(null);
        view7f08014e = null;
    }
}
