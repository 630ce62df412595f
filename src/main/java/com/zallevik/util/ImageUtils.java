/*
 * Wraps the Universal Image Loader singleton to display images in ImageViews. init must run once
 * before any display call. Both public loaders pass one of two option sets, which differ only in
 * placeholder drawable, to the three-argument loadImage, which handles null views, empty paths and
 * server-relative paths.
 */
package com.zallevik.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zallevik.R;
import com.zallevik.provider.http.MyVolley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageUtils
{
    /**
     * The same placeholder serves as the stub, empty-URI and failure image; loaded images are
     * cached in memory and on disk.
     */
    private static final DisplayImageOptions defaultOption =
            new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image).
                    showImageForEmptyUri(R.drawable.default_image).showImageOnFail(
                    R.drawable.default_image).cacheInMemory(true).cacheOnDisc(true).build();

    private static final DisplayImageOptions headImageOption =
            new DisplayImageOptions.Builder().showStubImage(R.drawable.default__head_image).
                    showImageForEmptyUri(R.drawable.default__head_image).showImageOnFail(
                    R.drawable.default__head_image).cacheInMemory(true).cacheOnDisc(true).build();

    public static void init(Context context)
    {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static void loadImage(String imagePath, ImageView imageView)
    {
        loadImage(imagePath, imageView, defaultOption);
    }

    public static void loadHeadImage(String imagePath, ImageView imageView)
    {
        loadImage(imagePath, imageView, headImageOption);
    }

    public static void loadImage(String imagePath, ImageView imageView,
            DisplayImageOptions option)
    {
        // A null view makes the whole call do nothing.
        if(imageView != null)
        {
            if (TextUtils.isEmpty(imagePath))
            {
                // A null or empty path skips the loader and shows the failure placeholder
                // directly.
                imageView.setImageDrawable(option.getImageOnFail(imageView.getResources()));
            }
            else
            {
                // relative paths are resolved against the image server
                if(imagePath.startsWith("/"))
                {
                    // For example, "/img/a.jpg" becomes the MyVolley server address followed by
                    // "/img/a.jpg"; paths without a leading slash pass through unchanged.
                    imagePath = MyVolley.getServer()+imagePath;
                }

                ImageLoader.getInstance().displayImage(imagePath, imageView, option);
            }
        }
    }
}
