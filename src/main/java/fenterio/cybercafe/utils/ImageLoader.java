package fenterio.cybercafe.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import fenterio.cybercafe.function.comFunction;

/**
 * Loads pictures into views with Glide. The server gives pictures as paths on its image host
 * (comFunction.imgUrl); full URLs and local files are loaded as they are.
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Cut to a circle.
     */
    public void loadAvatar(String url, ImageView imageView) {
        Glide.with(context).load(fullUrl(url)).bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool())).into(imageView);
    }

    public void loadNormalImage(String url, ImageView imageView) {
        Glide.with(context).load(fullUrl(url)).centerCrop().crossFade().into(imageView);
    }

    private static String fullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("/") || url.contains("://"))
            return url;
        return comFunction.imgUrl + url;
    }
}
