package fenterio.cybercafe.utils;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fenterio.cybercafe.function.comFunction;

/**
 * Shares a web link to WeChat or WeChat Moments through comFunction.openShare, and tells the user
 * how it went.
 */
public class ShareUtils {

    public static void doShare(final Activity activity, String url, String title, String thumbUrl) {
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                comFunction.toastMsg("分享成功", activity);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // As the screens do: only the text after the last full-width colon is shown.
                String[] data = throwable.getMessage().split("：");
                comFunction.toastMsg(data.length > 0 ? data[data.length - 1] : throwable.getMessage(), activity);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };
        comFunction.openShare(activity, url, title, listener,
                new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}, thumbUrl);
    }
}
