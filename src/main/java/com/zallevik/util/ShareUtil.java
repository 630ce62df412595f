/*
 * Initialises ShareSDK and opens its one-key share panel. The title and site name come from the
 * app name, and the text comes from the caller's content.
 */
package com.zallevik.util;

import android.content.Context;

import com.zallevik.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtil
{
    /**
     * Sets up ShareSDK with the given context; onekeyShare relies on this having been done.
     */
    public static void init(Context context)
    {
        ShareSDK.initSDK(context);
    }

    public static void onekeyShare(Context context, String content)
    {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(context.getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText(content);
        // url
        oks.setUrl("http://sharesdk.cn");
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(context);
    }
}
