/*
 * Shows a product's description in a WebView and up to six "may like" product slots, all read from
 * the "goods" argument. initView finds the WebView and wraps the six slot views in LikeItem
 * objects, then calls setData to fill them. The shared click listener opens the detail screen for
 * the Goods stored as the clicked slot's tag.
 */
package com.zallevik.ui.goods.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendTabFragment extends TabFragment {

    private WebView mWebView;
    private List<LikeItem> mLikeItem;
    private GoodsDetail mData;

    /**
     * All six slots share this listener. The Goods comes from the tag that bindData sets, so a
     * slot that was never bound has a null tag and the click does nothing.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Goods info = (Goods) v.getTag();
            if (info != null) {
                GoodsDetailActivity.startGoodsDetailActivity(getActivity(), info);
            }
        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_recommend, null);
    }

    @Override
    protected void initView(View contentView) {
        // The list is rebuilt each time initView runs. Its order, likeGoods1 to likeGoods6, fixes
        // which maylike index each slot shows.
        mLikeItem = new ArrayList<>();
        mWebView = (WebView) contentView.findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        mLikeItem.add(new LikeItem(contentView.findViewById(R.id.likeGoods1), mListener));
        mLikeItem.add(new LikeItem(contentView.findViewById(R.id.likeGoods2), mListener));
        mLikeItem.add(new LikeItem(contentView.findViewById(R.id.likeGoods3), mListener));
        mLikeItem.add(new LikeItem(contentView.findViewById(R.id.likeGoods4), mListener));
        mLikeItem.add(new LikeItem(contentView.findViewById(R.id.likeGoods5), mListener));
        mLikeItem.add(new LikeItem(contentView.findViewById(R.id.likeGoods6), mListener));

        // setData must run after mWebView and mLikeItem are set up, because it writes into both.
        setData();
    }

    private void setData() {
        mData = (GoodsDetail) getArguments().getSerializable("goods");
        if (mData != null) {
            // Without description text the WebView is left unloaded, but the slots are still
            // bound.
            if (!TextUtils.isEmpty(mData.content)) {
                String content = String.format(getString(R.string.html_js), Html.fromHtml(mData.content));
                mWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
            }
            // Slot i gets maylike[i] when it exists and null otherwise. For example, with four
            // suggestions, slots 5 and 6 are hidden, and any suggestions past the sixth are
            // ignored. maylike must be non-null because size() is called on it.
            for (int i = 0; i < mLikeItem.size(); i++) {
                Goods info = null;
                if (i < mData.maylike.size()) {
                    info = mData.maylike.get(i);
                }
                mLikeItem.get(i).bindData(info);
            }
        }
    }

    /**
     * Holds one suggestion slot's views. The constructor attaches the shared click listener once,
     * and bindData updates the slot's visibility, image, name and tag.
     */
    private class LikeItem {
        public View itemView;
        public ImageView image;
        public TextView tvName;

        public LikeItem(View itemView, View.OnClickListener listener) {
            this.itemView = itemView;
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.itemView.setOnClickListener(listener);
        }

        public void bindData(Goods info) {
            if (info == null) {
                // INVISIBLE keeps the slot's space in the layout, so the remaining slots do not
                // shift position.
                this.itemView.setVisibility(View.INVISIBLE);
            } else {
                this.itemView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(info.picurl, image);
                this.tvName.setText(info.name);
                this.itemView.setTag(info);
            }
        }
    }


}
