/*
 * Adapts a list of course entries to RecyclerView rows, each row showing a cover image, a title
 * and an info line. Callers set the list and an optional click listener, and RecyclerView then
 * calls onCreateViewHolder and onBindViewHolder, which choose between advert and course
 * presentation for each row. A null list and an empty list both produce zero rows.
 */
package com.telvaro.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvaro.course.R;
import com.telvaro.course.bean.CourseListInfoBean;
import com.telvaro.course.utils.StringUtils;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    /**
     * Context used for row inflation and Glide image loads.
     */
    private Context mContext;

    private List<CourseListInfoBean.CourseInfo> courseInfos;

    private CourseAdapter.OnItemClickListener onItemClickListener;

    public CourseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only stores the reference; no notify call is made here, so rows change only when the caller
     * triggers a refresh.
     */
    public void setCourseList(List<CourseListInfoBean.CourseInfo> courseInfos) {
        this.courseInfos = courseInfos;
    }

    /**
     * The listener is read during binding, so rows bound before it is set get no click handler
     * until they are bound again.
     */
    public void setOnItemClickListener(CourseAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout params from the item's root are not
        // resolved against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_course, null);

        return new CourseAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CourseAdapter.ViewHolder holder, int position) {

        if (courseInfos != null && courseInfos.size() != 0) {

            CourseListInfoBean.CourseInfo courseInfo = courseInfos.get(position);

            holder.tvItemCourseTitle.setText(courseInfo.getCourseTitle());

            // isBanner == 1 marks an advert: its info line is hidden, its image comes from
            // getTerminalImageUrl, and its title becomes getTerminalTitle when that is non-empty.
            // Any other value is treated as a course.
            if (courseInfo.getIsBanner() == 1) {
                //广告没有课程信息
                holder.tvItemCourse.setVisibility(View.GONE);

                // Glide shows pic_proload if the image fails to load.
                Glide.with(mContext)
                        .load(courseInfo.getTerminalImageUrl())
                        .error(R.drawable.pic_proload)
                        .into(holder.ivItemCourse);

                if (!StringUtils.isEmpty(courseInfo.getTerminalTitle())) {
                    holder.tvItemCourseTitle.setText(courseInfo.getTerminalTitle());
                }

            } else {
                Glide.with(mContext)
                        .load(courseInfo.getCourseBigCover())
                        .error(R.drawable.pic_proload)
                        .into(holder.ivItemCourse);

                // Made visible explicitly because a recycled holder may have been hidden by an
                // advert row bound earlier.
                holder.tvItemCourse.setVisibility(View.VISIBLE);

                // A calorie value of 0 drops the calorie part. For example, equipment "Mat" and
                // duration 20 give "Mat | 20分钟", while a calorie value of 150 gives "Mat | 20分钟 |
                // 150 大卡".
                if (courseInfo.getCalorie() == 0) {
                    holder.tvItemCourse.setText(courseInfo.getCourseEquitment() + " | " + courseInfo.getDuration() + "分钟");
                } else {
                    holder.tvItemCourse.setText(courseInfo.getCourseEquitment() + " | " + courseInfo.getDuration() + "分钟 | " + courseInfo.getCalorie() + " 大卡");
                }
            }

            if (onItemClickListener != null) {
                // The lambda captures the position at bind time, and that value is what gets
                // reported to the listener.
                holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0, so onBindViewHolder is never called with an index
        // into a missing list.
        return (courseInfos != null && courseInfos.size() != 0) ? courseInfos.size() : 0;
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields from the row view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_course)
        ImageView ivItemCourse;
        @BindView(R.id.tv_item_course)
        TextView tvItemCourse;
        @BindView(R.id.tv_item_course_title)
        TextView tvItemCourseTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
