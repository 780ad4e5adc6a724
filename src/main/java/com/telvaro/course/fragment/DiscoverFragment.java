/*
 * Shows article categories as tabs over a view pager, with one list page per category. When the
 * view is created it shows the network-error panel if offline. Otherwise it reuses categories it
 * already holds or requests them with request type 4097. onSuccess stores the reply in
 * CourseApplication, where each page reads it, before building the pager. onFail and the refresh
 * button switch between the error and loading panels, and refresh repeats the same request. The
 * pager adapter shares mFragmentList with the fragment and takes its tab titles from assortInfos,
 * so both lists must have the same length and order.
 */
package com.telvaro.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaro.course.R;
import com.telvaro.course.activity.SettingActivity;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.AssortListInfo;
import com.telvaro.course.defineview.ForbiddenScrollViewPager;
import com.telvaro.course.defineview.PagerSlidingTabStrip;
import com.telvaro.course.network.API;
import com.telvaro.course.network.MyCallback;
import com.telvaro.course.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 浏览资讯
 * */
public class DiscoverFragment extends Fragment implements MyCallback {

    @BindView(R.id.discover_tabs)
    PagerSlidingTabStrip discoverTabs;
    @BindView(R.id.viewpager_discover_page)
    ForbiddenScrollViewPager viewpagerDiscoverPage;
    @BindView(R.id.iv_network_error)
    ImageView ivNetworkError;
    @BindView(R.id.tv_course_no_network)
    TextView tvCourseNoNetwork;
    @BindView(R.id.tv_course_refresh)
    TextView tvCourseRefresh;
    @BindView(R.id.rl_network_error)
    RelativeLayout rlNetworkError;
    @BindView(R.id.pb_course_main)
    ProgressBar pbCourseMain;
    @BindView(R.id.rl_course_loading)
    RelativeLayout rlCourseLoading;

    /**
     * Page fragments in pager order; the adapter keeps a reference to this same list object, so
     * getCount and getItem read it directly.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Categories in tab order: index i is the category that page i loads and the title shown on
     * tab i.
     */
    private List<AssortListInfo.AssortInfo> assortInfos = new ArrayList<>();
    ContactPagerAdapter contactPagerAdapter;

    private int currentPosition = 0;

    public void setAssortInfos(List<AssortListInfo.AssortInfo> assortInfos) {
        this.assortInfos = assortInfos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // Fields marked with BindView are only set after this call, so all view access in this
        // method comes after it.
        ButterKnife.bind(this, rootView);


        if (!NetworkUtils.hasNetWorkConection(getActivity())) {
            rlNetworkError.setVisibility(View.VISIBLE);
        } else {
            rlNetworkError.setVisibility(View.GONE);
            // Categories passed in through setAssortInfos, or loaded before the view was recreated,
            // skip the request; a null or empty list triggers a fetch.
            if (this.assortInfos == null || this.assortInfos.size() == 0) {
                // The reply arrives in onSuccess or onFail, and both act only on request type
                // 4097.
                API.getAssort("article", 4097, this);
            } else {
                initViewPager();
            }
        }

        return rootView;
    }

    @OnClick({R.id.rl_discover_setting, R.id.tv_course_refresh})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_discover_setting) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_course_refresh) {
            if (!NetworkUtils.hasNetWorkConection(getActivity())) {
                Toast.makeText(getActivity(), R.string.str_no_network_tips, Toast.LENGTH_SHORT).show();
                return;
            } else {
                rlNetworkError.setVisibility(View.GONE);
                // The loading panel stays visible until onSuccess or onFail hides it.
                rlCourseLoading.setVisibility(View.VISIBLE);
                API.getAssort("article", 4097, this);
            }
        }
    }

    private void initViewPager() {
        // Cleared first so that a second category reply does not append a duplicate set of pages.
        mFragmentList.clear();
        for (int i = 0; i < assortInfos.size(); i++) {
            // Each page gets only its index and looks up its category in the list stored on
            // CourseApplication, so that list must be set before the page's view is created.
            mFragmentList.add(new DiscoverListFragment(i));
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, which
        // is where a list page requests its articles.
        contactPagerAdapter = new ContactPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList);
        viewpagerDiscoverPage.setAdapter(contactPagerAdapter);
        // Three or more categories keep tabs at their natural width; one or two are stretched to
        // fill the strip, for example 2 categories give setShouldExpand(true).
        if (assortInfos.size() > 2) {
            discoverTabs.setShouldExpand(false);
        } else {
            discoverTabs.setShouldExpand(true);
        }
        discoverTabs.setViewPager(viewpagerDiscoverPage);
        viewpagerDiscoverPage.setCurrentItem(0);
    }

    @Override
    public void onSuccess(int informationType, Object bean) {
        // Only the category request is handled here; replies with any other request type are
        // ignored.
        if (informationType == 4097) {//请求category
            rlCourseLoading.setVisibility(View.GONE);
            assortInfos = ((AssortListInfo) bean).getList();
            // Stored on the application so that each DiscoverListFragment reads this same list in
            // its onCreateView.
            CourseApplication.setAssortInfos(assortInfos);
            initViewPager();
        }
    }

    @Override
    public void onSuccessList(int requestType, List list) {

    }

    @Override
    public void onFail(int requestType, String msg) {
        if (requestType == 4097) {
            // The error panel's refresh button asks again.
            rlCourseLoading.setVisibility(View.GONE);
            rlNetworkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 资讯分类页适配器
     */
    public class ContactPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        /**
         * Replaced in the constructor by the fragment's own mFragmentList, so the page count
         * follows that list.
         */
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public ContactPagerAdapter(FragmentManager mFragmentManager,
                                   int behavior, List<Fragment> mFragmentList) {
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }


        /**
         * Reads the outer fragment's assortInfos, so tab index i must match the category index
         * given to page i.
         */
        @Override
        public String getPageTitlestr(int index) {
            return assortInfos.get(index).getName();
        }
    }
}
