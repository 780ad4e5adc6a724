/*
 * Adapts a list of discover articles to RecyclerView rows showing a cover, a title, and a line
 * with the release time and read count. Callers set the list and an optional click listener;
 * onBindViewHolder fills each row from its entry and attaches the listener at bind time. A null
 * list and an empty list both produce zero rows.
 */
package com.telvaro.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvaro.course.R;
import com.telvaro.course.bean.DiscoverListInfoBean;
import com.telvaro.course.defineview.RoundImageView;
import com.telvaro.course.utils.StringUtils;

import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {

    private Context mContext;

    private List<DiscoverListInfoBean.DiscoverInfo> discoverInfoList;

    private DiscoverAdapter.OnItemClickListener onItemClickListener;

    public DiscoverAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the list reference only; the caller is responsible for refreshing the adapter
     * afterwards.
     */
    public void setDiscoverList(List<DiscoverListInfoBean.DiscoverInfo> discoverInfoList) {
        this.discoverInfoList = discoverInfoList;
    }

    /**
     * The listener is captured during binding, so it must be set before rows are bound to take
     * effect on them.
     */
    public void setOnItemClickListener(DiscoverAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DiscoverAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated from item_discover without a parent view group.
        View view = View.inflate(mContext, R.layout.item_discover, null);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DiscoverAdapter.ViewHolder holder, int position) {

        if (discoverInfoList != null && discoverInfoList.size() != 0) {

            DiscoverListInfoBean.DiscoverInfo discoverInfo = discoverInfoList.get(position);

            holder.tvItemDiscoverTitle.setText(discoverInfo.getTitle());

            //加载圆角图片
            Glide.with(mContext)
                    .load(discoverInfo.getCover())
                    .error(R.drawable.pic_proload)
                    .into(holder.ivItemDiscover);

            // An empty visit count shows "0阅读". Otherwise the string is parsed as an int, which
            // throws NumberFormatException for non-numeric text, and formatted by
            // StringUtils.getCountStr. Either way it is placed after the release time and three
            // spaces.
            if (StringUtils.isEmpty(discoverInfo.getVisits())) {
                holder.tvItemDiscoverReader.setText(discoverInfo.getReleaseTime() + "   0阅读");
            } else {
                holder.tvItemDiscoverReader.setText(discoverInfo.getReleaseTime() + "   "
                        + StringUtils.getCountStr(Integer.parseInt(discoverInfo.getVisits())) + "阅读");
            }

            if (onItemClickListener != null) {
                // The position is fixed when the row is bound and is passed to onItemClick
                // unchanged.
                holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, keeping onBindViewHolder from being called at all in
        // that case.
        return (discoverInfoList != null && discoverInfoList.size() != 0) ? discoverInfoList.size() : 0;
    }

    /**
     * Row holder whose annotated views are filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_discover)
        RoundImageView ivItemDiscover;
        @BindView(R.id.tv_item_discover_title)
        TextView tvItemDiscoverTitle;
        @BindView(R.id.tv_item_discover_reader)
        TextView tvItemDiscoverReader;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
