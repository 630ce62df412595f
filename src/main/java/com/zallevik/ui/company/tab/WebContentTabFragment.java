/*
 * Renders the "content" argument as HTML in a WebView with a transparent background and
 * single-column layout, so the fragment's own background shows through.
 */
package com.zallevik.ui.company.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zallevik.R;
import com.zallevik.ui.common.TabFragment;

public class WebContentTabFragment extends TabFragment {

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_webview, null);
	}

	@Override
	protected void initView(View contentView) {
		WebView webView = (WebView) contentView.findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Html.fromHtml parses the content first, and its text is substituted into the html_format
		// string resource. The result is loaded as UTF-8 HTML against a fixed base URL, which
		// relative links in it resolve against.
		String content = getArguments().getString("content");
		String htmlStr = String.format(getString(R.string.html_format),
				Html.fromHtml(content));
		webView.loadDataWithBaseURL("http://203.0.113.1", htmlStr,
				"text/html", "utf-8", "");
	}

}
