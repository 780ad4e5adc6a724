/*
 * Shows one category's courses in a three-column grid. onCreateView binds the views, sets up the
 * adapter and its click handling, then asks the server for the list of the category picked by
 * index; onSuccess stores the answer and hands it to the adapter. The stored list is also read by
 * the click handler, which maps a clicked position back to its item. Failures and list answers are
 * ignored, so on failure the grid simply stays empty.
 */
package com.telvaro.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaro.course.R;
import com.telvaro.course.activity.CourseDetailActivity;
import com.telvaro.course.activity.WebviewActivity;
import com.telvaro.course.adapter.CourseAdapter;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.CourseListInfoBean;
import com.telvaro.course.network.API;
import com.telvaro.course.network.MyCallback;
import com.telvaro.course.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 课程具体列表
 * */
public class CourseListFragment extends Fragment implements MyCallback {

    @BindView(R.id.recyler_view_course)
    RecyclerView recylerViewCourse;

    private static final int REQUEST_COURSE_LIST = 4098;

    private CourseAdapter courseAdapter;
    private List<CourseListInfoBean.CourseInfo> courseInfos;
    private int index;

    /**
     * index is the category index in CourseApplication.getCategoryInfos(); 0 is "全部". It is kept in
     * the arguments, so a page that the framework recreates keeps its category.
     */
    public CourseListFragment(int index) {
        this.index = index;
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        setArguments(arguments);
    }

    /**
     * Used when the framework recreates the page; index then comes from the saved arguments in
     * onCreateView.
     */
    public CourseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_course_list, container, false);
        ButterKnife.bind(this, rootView);
        // Needs the bundle set by the index constructor; reading it here, rather than trusting the
        // field, gives a recreated page the same category.
        index = getArguments().getInt("index");

        initViewRecycler();

        Map<String, String> params = new HashMap<String, String>();
        // The request is sent on every view creation, so returning to this page from the back
        // stack loads the list again.
        params.put("type", CourseApplication.getCategoryInfos().get(index).getCode());
        API.getCourseList(params, REQUEST_COURSE_LIST, this);
        return rootView;
    }

    private void initViewRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recylerViewCourse.setLayoutManager(gridLayoutManager);
        courseAdapter = new CourseAdapter(getActivity());
        recylerViewCourse.setAdapter(courseAdapter);

        // Positions index into courseInfos, the same list passed to the adapter in onSuccess, so a
        // position and its item line up.
        courseAdapter.setOnItemClickListener((view, position) -> {
            CourseListInfoBean.CourseInfo courseInfo = courseInfos.get(position);
            Intent intent;
            // 广告位打开其链接，课程打开详情
            if (courseInfo.getIsBanner() == 1) {
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra(Constants.INTENT_FLAG_LOAD_URL, courseInfo.getLinkUrl());
            } else {
                intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("courseId", courseInfo.getId());
            }
            startActivity(intent);
        });
    }

    @Override
    public void onSuccess(int requestCode, Object bean) {
        // The request code tells this answer apart from any other request that reports to this
        // callback.
        if (requestCode == REQUEST_COURSE_LIST) {
            courseInfos = ((CourseListInfoBean) bean).getList();
            courseAdapter.setCourseList(courseInfos);
            // A full refresh, because the whole list is replaced.
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccessList(int requestCode, List list) {

    }

    @Override
    public void onFail(int requestCode, String msg) {

    }
}
