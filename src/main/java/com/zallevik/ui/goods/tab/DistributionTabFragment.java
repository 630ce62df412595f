/*
 * Shows a product's shipping text in a WebView, or a no-data layout when there is none.
 * onCreateContentView reads the "goods" argument and records the text in mContent, which also
 * picks the layout. initView then configures the WebView only when mContent is set.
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

import com.zallevik.R;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.ui.common.TabFragment;

/**
 * 配送信息Fragment
 */
public class DistributionTabFragment extends TabFragment {

    private String mContent;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoodsDetail data = (GoodsDetail) getArguments().getSerializable("goods");
        if (data != null && !TextUtils.isEmpty(data.shipping)) {
            // mContent stays null for a missing detail or empty shipping text. initView depends on
            // this, because only the webview layout contains R.id.webview.
            mContent = data.shipping;
        }
        return inflater.inflate(mContent == null ? R.layout.tab_fragment_nodata : R.layout.tab_fragment_webview, null);
    }

    @Override
    protected void initView(View contentView) {
        if (mContent != null) {
            WebView webView = (WebView) contentView.findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");
            webView.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
            // Html.fromHtml parses the stored markup, and String.format inserts the resulting text
            // (its toString) into the html_js string resource.
            String content = String.format(getString(R.string.html_js), Html.fromHtml(mContent));
            // An empty base URL and history URL are passed, so the page is loaded from the
            // formatted string alone.
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        }
    }
}
