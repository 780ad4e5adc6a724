/*
 * Builds the main screen from two panes in one layout: a tab strip over a non-swipeable pager of
 * course lists, and a container holding the discover fragment. onCreate binds the views, fills the
 * pager from the category list kept in CourseApplication, adds the discover fragment, shows the
 * course pane and then calls getVersion. Taps on the two labels reach onClick through the binding
 * class and only toggle visibility, so neither pane's fragments are removed while hidden.
 */
package com.telvaro.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaro.course.R;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.CategoryListInfo;
import com.telvaro.course.defineview.ForbiddenScrollViewPager;
import com.telvaro.course.defineview.PagerSlidingTabStrip;
import com.telvaro.course.fragment.CourseListFragment;
import com.telvaro.course.fragment.DiscoverFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with two sections, 课程 (one course list page per category) and 发现 (DiscoverFragment),
 * switched by the two labels. Checks for a new version on start.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_main_course)
    TextView tvMainCourse;
    @BindView(R.id.tv_main_discover)
    TextView tvMainDiscover;
    @BindView(R.id.ll_main_course)
    LinearLayout llMainCourse;
    @BindView(R.id.course_tabs)
    PagerSlidingTabStrip courseTabs;
    @BindView(R.id.viewpager_course)
    ForbiddenScrollViewPager viewpagerCourse;
    @BindView(R.id.fl_main_discover)
    FrameLayout flMainDiscover;

    /**
     * Pager pages: index i holds the CourseListFragment built for category i, and the adapter is
     * handed this same list.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<CategoryListInfo.CategoryInfo> categoryInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the lookups search the window's views; every
        // later step uses the bound fields.
        ButterKnife.bind(this);

        initViewPager();
        // The discover section is added once, hidden until its label is tapped.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the earlier DiscoverFragment itself, so
            // adding another here would put a second one in the container.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_discover, new DiscoverFragment()).commit();
        }
        // Runs on every creation, so a recreated activity opens on the course pane whichever pane
        // was showing before.
        showSection(true);

        getVersion();
    }

    /**
     * One course list page per stored category ("全部" first); no tabs without categories.
     */
    private void initViewPager() {
        // This static list is null until setCategoryInfos runs; the early return then leaves the
        // pager with no adapter.
        categoryInfos = CourseApplication.getCategoryInfos();
        if (categoryInfos == null || categoryInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < categoryInfos.size(); i++) {
            // The index passed in is the same position getPageTitlestr uses for the title, so
            // fragment i and category i must stay aligned.
            mFragmentList.add(new CourseListFragment(i));
        }
        // With this behaviour only the visible page's fragment is resumed; the other pages stop at
        // started.
        viewpagerCourse.setAdapter(new CoursePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList));
        // Must come after setAdapter, because setViewPager reads the adapter's count and titles
        // and casts it to IconTabProvider.
        courseTabs.setViewPager(viewpagerCourse);
        viewpagerCourse.setCurrentItem(0);
    }

    @OnClick({R.id.tv_main_course, R.id.tv_main_discover})
    public void onClick(View view) {
        // Any id other than the course label selects discover; only these two views are wired to
        // this method.
        showSection(view.getId() == R.id.tv_main_course);
    }

    /**
     * Shows the course section (true) or the discover section (false) and marks its label.
     */
    private void showSection(boolean course) {
        llMainCourse.setVisibility(course ? View.VISIBLE : View.GONE);
        flMainDiscover.setVisibility(course ? View.GONE : View.VISIBLE);
        tvMainCourse.setSelected(course);
        tvMainDiscover.setSelected(!course);
    }

    /**
     * 课程分类页适配器
     */
    public class CoursePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        List<Fragment> fragmentList;

        public CoursePagerAdapter(FragmentManager mFragmentManager, int behavior, List<Fragment> mFragmentList) {
            super(mFragmentManager, behavior);
            this.fragmentList = mFragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public String getPageTitlestr(int index) {
            // The title comes from the outer categoryInfos at the same index, which matches
            // because both lists were filled in the same order.
            return categoryInfos.get(index).getName();
        }
    }

    /**
     * Views of the update dialog (layout_new_version_dialog), used by BaseActivity.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_new_version_dialog_title)
        TextView tvNewVersionDialogTitle;
        @BindView(R.id.tv_new_version_dialog_tips)
        TextView tvNewVersionDialogTips;
        @BindView(R.id.tv_new_version_dialog_confirm)
        TextView tvNewVersionDialogConfirm;
        @BindView(R.id.tv_new_version_dialog_cancel)
        TextView tvNewVersionDialogCancel;
        @BindView(R.id.tv_update_cancel_install)
        TextView tvUpdateCancelInstall;
        @BindView(R.id.iv_update_dialog)
        ImageView ivUpdateDialog;
        @BindView(R.id.ll_new_version_dialog)
        LinearLayout llNewVersionDialog;
        @BindView(R.id.pb_new_version_dialog)
        ProgressBar pbNewVersionDialog;
        @BindView(R.id.tv_new_version_dialog_download)
        TextView tvNewVersionDialogDownload;

        ViewHolder(View view) {
            // Binds the dialog views under the given view into this holder's fields; the returned
            // Unbinder is not kept here.
            ButterKnife.bind(this, view);
        }
    }
}
