/*
 * Shows one category's articles in a two-column grid with pull-to-refresh and load-more. The
 * category is an index into the list kept on CourseApplication. That index is also the request
 * type for getArticleList, so onSuccess accepts only replies for its own category. Each onResume
 * reloads page 1 with enough items to cover every page loaded so far, onRefresh reloads the first
 * 14 items, and onLoadMore asks for the next page of 14. The isRefresh and isLoadMore flags are
 * set by the refresh layout callbacks and decide in onSuccess whether a reply replaces the list or
 * is appended to it.
 */
package com.telvaro.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.telvaro.course.R;
import com.telvaro.course.activity.WebviewActivity;
import com.telvaro.course.adapter.DiscoverAdapter;
import com.telvaro.course.app.CourseApplication;
import com.telvaro.course.bean.AssortListInfo;
import com.telvaro.course.bean.DiscoverListInfoBean;
import com.telvaro.course.network.API;
import com.telvaro.course.network.MyCallback;
import com.telvaro.course.utils.Constants;
import com.telvaro.course.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 资讯具体列表
 * */
public class DiscoverListFragment extends Fragment implements MyCallback, OnRefreshLoadMoreListener {

    @BindView(R.id.recyler_view_discover)
    RecyclerView recylerViewDiscover;

    @BindView(R.id.refresh_layout_discover)
    SmartRefreshLayout refreshLayoutDiscover;


    private DiscoverAdapter discoverAdapter;
    /**
     * Taken from CourseApplication in onCreateView and may be null, in which case initView and
     * getDiscoverList return without doing anything.
     */
    private List<AssortListInfo.AssortInfo> assortInfos = new ArrayList<AssortListInfo.AssortInfo>();
    private List<DiscoverListInfoBean.DiscoverInfo> discoverInfos = new ArrayList<DiscoverListInfoBean.DiscoverInfo>();
    /**
     * Keyed by category index and filled in onSuccess; the item click handler reads the clicked
     * article from here.
     */
    private HashMap<Integer, List<DiscoverListInfoBean.DiscoverInfo>> discoverMap = new HashMap<Integer, List<DiscoverListInfoBean.DiscoverInfo>>();
    /**
     * Pages loaded so far for each category, keyed by the index as a String, unlike discoverMap,
     * which uses Integer keys.
     */
    private HashMap<String, Integer> nowPageMap = new HashMap<String, Integer>();

    private int nowPageIndex = 1;
    /**
     * The flags start as a refresh, so the first reply, from onResume, replaces the list.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = true;
    private int informationType;

    /**
     * informationType is the category index in assortInfos. It is also the request type echoed
     * back to onSuccess and the key in both page maps. It is kept in the arguments, so a page that
     * the framework recreates through the no-argument constructor keeps its category.
     */
    public DiscoverListFragment(int informationType){
        this.informationType = informationType;
        Bundle arguments = new Bundle();
        arguments.putInt("informationType", informationType);
        setArguments(arguments);
    }

    public DiscoverListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_discover_list, container, false);
        ButterKnife.bind(this, rootView);
        informationType = getArguments().getInt("informationType");

        // Must come before initView, which sizes nowPageMap from this list.
        assortInfos = CourseApplication.getAssortInfos();

        initViewRecycler();

        initView();

        refreshLayoutDiscover.setEnableLoadMore(true);
        refreshLayoutDiscover.setEnableRefresh(true);
        refreshLayoutDiscover.setOnRefreshLoadMoreListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new list, so the adapter keeps the one it shows until the reply replaces it.
        discoverInfos = new ArrayList<DiscoverListInfoBean.DiscoverInfo>();
        // Requests page 1 sized to cover every page loaded so far, so the list comes back whole:
        // after three pages the counter is 3, and pageSize is 3 * 14 = 42.
        getDiscoverList(1, nowPageMap.get(informationType + "") * 14);
    }

    private void initViewRecycler() {
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recylerViewDiscover.setLayoutManager(gridLayoutManager);
        discoverAdapter = new DiscoverAdapter(getActivity());
        recylerViewDiscover.setAdapter(discoverAdapter);

        discoverAdapter.setOnItemClickListener((view, position) -> {
            if (!NetworkUtils.hasNetWorkConection(getActivity())) {
                Toast.makeText(getActivity(), R.string.str_no_network_tips, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Position indexes the list last stored for this category, which is the same list
                // the adapter was given.
                DiscoverListInfoBean.DiscoverInfo discoverInfo = discoverMap.get(informationType).get(position);
                Intent intent = new Intent(getActivity(),
                        WebviewActivity.class);
                intent.putExtra(Constants.INTENT_FLAG_LOAD_URL, discoverInfo.getLinkUrl());
                intent.putExtra(Constants.INTENT_FLAG_PAGE_TITLE, "内容详情");
                startActivity(intent);
            }
        });

    }

    private void initView() {
        if(assortInfos == null){
            return;
        }
        for (int i = 0; i < assortInfos.size(); i++) {
            // Every category starts at page 1, keyed as a String to match the lookups in onResume,
            // onLoadMore and onFail.
            nowPageMap.put(i + "", 1);
        }
        recylerViewDiscover.setVisibility(View.VISIBLE);
    }

    /**
     * 获取数据
     * */
    private void getDiscoverList(int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        if(assortInfos == null){
            return;
        }
        // The category code is taken by index, so informationType must be below
        // assortInfos.size().
        params.put("type", assortInfos.get(informationType).getCode());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // informationType is sent as the request type and comes back as the first argument of
        // onSuccess.
        API.getArticleList(params, informationType, this);
    }

    @Override
    public void onSuccess(int informationType, Object bean) {
        // The parameter shadows the field; this.informationType is this page's own category, so
        // replies meant for other pages are dropped.
        if (informationType == this.informationType) {
            DiscoverListInfoBean discoverListInfoBean = (DiscoverListInfoBean) bean;

            // A reply shorter than 14 items means there is no further page, so load-more is
            // switched off: 9 items disable it, while 14 keep it on.
            if (discoverListInfoBean.getList().size() < 14) {
                refreshLayoutDiscover.setEnableLoadMore(false);
            } else {
                refreshLayoutDiscover.setEnableLoadMore(true);
            }
            refreshLayoutDiscover.setEnableRefresh(true);

            // If isLoadMore is still set when onResume reloads, discoverInfos is a fresh empty
            // list, so appending leaves just the reply.
            if (isLoadMore) {
                refreshLayoutDiscover.finishLoadMore(true);
                discoverInfos.addAll(discoverListInfoBean.getList());
            } else if (isRefresh) {
                // A refresh reloads only page 1, so the page counter goes back to 1.
                nowPageMap.put(informationType + "", 1);
                discoverInfos = discoverListInfoBean.getList();
                refreshLayoutDiscover.finishRefresh(true);
            }
            discoverAdapter.setDiscoverList(discoverInfos);
            discoverAdapter.notifyDataSetChanged();
            // Stored again on every reply because a refresh swaps discoverInfos for the reply's
            // list.
            discoverMap.put(informationType, discoverInfos);
        }
    }

    @Override
    public void onSuccessList(int requestType, List list) {

    }

    @Override
    public void onFail(int requestType, String msg) {
        // Neither flag is cleared here; they stay set until the next refresh or load-more callback
        // changes them.
        if (isLoadMore) {
            // The page that failed is asked for again by the next load-more.
            nowPageMap.put(informationType + "", nowPageMap.get(informationType + "") - 1);
            refreshLayoutDiscover.finishLoadMore(false);
        } else if (isRefresh) {
            refreshLayoutDiscover.finishRefresh(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        isLoadMore = true;
        isRefresh = false;
        // The counter advances when the request is sent and steps back in onFail. From page 2 this
        // requests page 3 with 14 items.
        int nowPageNo = nowPageMap.get("" + informationType) + 1;
        getDiscoverList(nowPageNo, 14);
        nowPageMap.put(this.informationType + "", nowPageNo);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isRefresh = true;
        isLoadMore = false;
        // Always asks for page 1 with 14 items, and onSuccess resets the page counter to match.
        getDiscoverList(1, 14);
    }
}
