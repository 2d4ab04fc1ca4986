package fenterio.cybercafe.function;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import fenterio.cybercafe.interfacetool.BaseClickableSpan;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Gps;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.net.httpUtil;
import fenterio.cybercafe.utils.StatusBarUtil;

/**
 * 公共方法：网络请求、提示、文字编码与显示、时间格式、图片上传、分享等
 */
public class comFunction {
    //图片、分享页面的地址（与 httpUtil 相同）
    public static String taskImgUrl = httpUtil.getTaskImgUrl();
    public static String imgUrl = "http://images.example/";
    public static String shareUrlCode = httpUtil.getShareUrlCode();
    public static String shareArticleDetail = httpUtil.getShareArticleDetail();
    public static String shareMatchDetail = httpUtil.getShareTeamDetail();
    public static String shareLuck = httpUtil.getShareLuck();
    //Bugly 的 App ID
    public static String bugly = "YOUR_BUGLY_APP_ID";

    //阿里云 OSS：图片上传的空间和默认地址
    private static final String OSS_BUCKET = "cybercafe";
    private static final String OSS_ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    private static final String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    //手机号加密（接口 zkncry、sign 参数）的 AES 密钥
    private static final String AES_KEY = "fenterio.cybcafe";

    /**
     * 评论中 @某人 的点击
     */
    public interface OnCommentReplyAtClickListener {
        void setInfoClick(View v, String personId);
    }

    /**
     * 动态内容中链接、话题、@某人（setInfoClick）的点击
     */
    public interface OnCircleContentClickListener extends OnCommentReplyAtClickListener {
        void setUrlClick(View v, String url);

        void setTopicClick(View v, String topicId, String topicName);
    }

    /**
     * Shows a short toast; like any toast it must be called from a thread with a Looper, normally
     * the main thread.
     */
    public static void toastMsg(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorId 颜色资源 id
     */
    public static void notification(Activity activity, int colorId) {
        StatusBarUtil.setStatusBarColor(activity, colorId);
    }

    /**
     * GET 请求，在后台线程调用
     *
     * @return [0] 响应码："200" 时 [1] 为返回的 JSON；"500" 或无网络时的 "net_error" 时 [1] 为提示语
     */
    public static String[] getAllFromServer_G(Context context, Map params, String action, boolean checkHeader, String userLoginId, String accessToken) {
        // With no WiFi or mobile connection no request is sent. The caller still gets the
        // two-element shape with code "net_error", so it can branch on element 0 alone.
        if (!isWiFi_3G(context)) {
            return new String[]{"net_error", "网络连接异常,请检查网络!"};
        }
        return httpUtil.allStringForGet(params, action, checkHeader, userLoginId, accessToken);
    }

    /**
     * POST 请求（JSON 请求体），在后台线程调用；返回值同 getAllFromServer_G
     */
    public static String[] getDataFromServer_P(Context context, String action, JSONObject body, boolean checkHeader, String userLoginId, String accessToken) {
        if (!isWiFi_3G(context)) {
            return new String[]{"net_error", "网络连接异常,请检查网络!"};
        }
        return httpUtil.queryStringForPost(action, body, checkHeader, userLoginId, accessToken);
    }

    /**
     * 是否连着 WiFi 或移动网络
     */
    public static boolean isWiFi_3G(Context context) {
        // getActiveNetworkInfo is null when no network is active, which gives false. Other
        // transports, such as Ethernet, also count as not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isNullorSpace(String str) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为手机号：1 开头的 11 位数字
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit: a 1, then a digit from 3 to 9, then nine more
        // digits. A leading +86, spaces or hyphens make it fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码格式：6-16 位，只含字母和数字，且两者都有
     */
    public static boolean isNumAndABC(String str) {
        // The two lookaheads require at least one digit and one letter anywhere. The class then
        // allows only 6-16 letters or digits, so "abc123" passes while "abcdef" and "abc_123"
        // fail.
        return str != null && str.matches("(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}");
    }

    /**
     * 把文字转为 \\uXXXX 形式（发送评论、动态时使用）
     */
    public static String string2Unicode(String string) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }

    /**
     * 把文字中的 \\uXXXX 还原，其他字符原样保留
     */
    public static String decodeUnicode(String string) {
        // Null gives an empty string, never null.
        if (string == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < string.length()) {
            if (string.startsWith("\\u", i) && i + 6 <= string.length()
                    && string.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(string.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(string.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    public static CharSequence getRealComment(Context context, String content) {
        return getRealComment(context, content, null);
    }

    /**
     * 评论内容：回复的格式为 "$$昵称$$被回复者partyId$$编码后的文字"，显示为可点击的 "@昵称 " 加文字；
     * 其他内容解码后显示
     */
    public static CharSequence getRealComment(Context context, String content, final OnCommentReplyAtClickListener listener) {
        // Text that does not start with $$ is treated as a plain comment and only unescaped.
        if (content == null || !content.startsWith("$$")) {
            return decodeUnicode(content);
        }
        String[] parts = content.split("\\$\\$");
        final String personId = parts.length > 2 ? parts[2] : "";
        SpannableStringBuilder ssb = new SpannableStringBuilder("@" + (parts.length > 1 ? parts[1] : "") + " ");
        ssb.setSpan(new BaseClickableSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setInfoClick(v, personId);
                }
            }
        }, ContextCompat.getColor(context, R.color.zhu_zi)), 0, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(parts.length > 3 ? decodeUnicode(parts[3]) : "");
        return ssb;
    }

    /**
     * 动态内容：解码后，文中的 #话题#、@某人 和网址可点击
     */
    public static CharSequence getRealArticleContent(Context context, String content, List<NewArticle.ArticlesBean.LinkListBean> linkList,
                                                     List<NewArticle.ArticlesBean.TopicListBean> topicList, final OnCircleContentClickListener listener) {
        // Matching runs on the unescaped text, and ssb starts as a copy of it, so match offsets
        // can be used directly as span offsets.
        String text = decodeUnicode(content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int color = ContextCompat.getColor(context, R.color.zhu_zi);
        if (topicList != null) {
            for (final NewArticle.ArticlesBean.TopicListBean topic : topicList) {
                // A topic matches between full-width or half-width # signs in any mix.
                // Pattern.quote keeps symbols in the name literal, and every occurrence gets its
                // own span.
                Matcher matcher = Pattern.compile("[#＃]" + Pattern.quote(topic.getTopicName()) + "[#＃]").matcher(text);
                while (matcher.find()) {
                    ssb.setSpan(new BaseClickableSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.setTopicClick(v, topic.getTopicId(), topic.getTopicName());
                        }
                    }, color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (linkList != null) {
            for (final NewArticle.ArticlesBean.LinkListBean link : linkList) {
                // A mention is @ followed by the exact nickname with no boundary check after it.
                // For nickname Tom, the text @Tommy gets a span over its first four characters.
                Matcher matcher = Pattern.compile("@" + Pattern.quote(link.getNickname())).matcher(text);
                while (matcher.find()) {
                    ssb.setSpan(new BaseClickableSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.setInfoClick(v, link.getPartyId());
                        }
                    }, color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            final String url = matcher.group().startsWith("http") ? matcher.group() : "http://" + matcher.group();
            ssb.setSpan(new BaseClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setUrlClick(v, url);
                }
            }, color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * 距离（公里数）：不到 1 公里显示米，否则显示公里
     */
    public static String getDistance(String distance) {
        double km;
        try {
            // Null or non-numeric input gives an empty string.
            km = Double.parseDouble(distance);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        // The input is kilometres. Below 1 km it is rounded to whole metres, so "0.3456" gives
        // 346m; otherwise two decimals are shown, so "3.456" gives 3.46km. Locale.CHINA keeps the
        // dot as the decimal sign.
        if (km < 1) {
            return Math.round(km * 1000) + "m";
        }
        return String.format(Locale.CHINA, "%.2fkm", km);
    }

    /**
     * 动态、评论的发布时间（毫秒数）：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm 或 yyyy-MM-dd；
     * 不是毫秒数的原样返回
     */
    public static String circleTheDay(String time) {
        long millis;
        try {
            millis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // Text that is not a millisecond count, such as an already formatted time, is returned
            // as it is; null gives an empty string.
            return time == null ? "" : time;
        }
        // Elapsed minutes are truncated, so 59 seconds gives 0 and 刚刚, and 119 seconds gives 1分钟前.
        // A time in the future gives a negative count and also shows 刚刚.
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        Date date = new Date(millis);
        // Past an hour, calendar days decide: the same day shows whole hours, so 150 minutes gives
        // 2小时前. The previous day shows 昨天 with the clock time, even when only 61 minutes have
        // passed across midnight.
        int days = daysBefore(date);
        if (days == 0) {
            return minutes / 60 + "小时前";
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Earlier dates in the current year show month, day and time; dates in other years show
        // only the full date.
        return new SimpleDateFormat(isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 消息时间（yyyy-MM-dd HH:mm:ss）：今天显示 HH:mm，昨天显示 昨天，今年显示 MM-dd，更早显示 yyyy-MM-dd；
     * 不是这种格式的原样返回
     */
    public static String theDay(String time) {
        Date date;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and parse ignores any text after the seconds.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time == null ? "" : time;
        }
        int days = daysBefore(date);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (days == 1) {
            return "昨天";
        }
        return new SimpleDateFormat(isThisYear(date) ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 接口的时间戳参数：把 yyyy-MM-dd HH:mm:ss 转为 yyyyMMddHHmmss
     */
    public static String timestamp(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            // The same parse rules apply as in theDay; unparsable or null input gives an empty
            // string.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * 秒数转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String secToTime(int time) {
        // For example, 3725 seconds gives 01:02:05 and 125 seconds gives 02:05; the hours field
        // appears only from 3600 seconds up.
        int hours = time / 3600;
        int minutes = time % 3600 / 60;
        int seconds = time % 60;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    //日期在今天之前几天（0 为今天）
    private static int daysBefore(Date date) {
        // Both dates are cut to local midnight before subtracting. The day count is rounded rather
        // than truncated, so a 23- or 25-hour day across a daylight-saving change still counts as
        // one. A future date gives a negative number.
        return (int) Math.round((startOfDay(new Date()) - startOfDay(date)) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static boolean isThisYear(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 上传图片的文件名前缀
     */
    public static String photoTime() {
        // The resolution is one second, so two calls in the same second return the same prefix.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 手机号（或 partyId）加密：AES/ECB/PKCS5Padding 后 Base64
     */
    public static String creatAesMobile(String mobile) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The UTF-8 bytes of AES_KEY are used directly as the key. ECB mode has no IV, so the
            // same input always gives the same output.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the Base64 text on one line. Any failure, including a null mobile,
            // gives an empty string.
            return Base64.encodeToString(cipher.doFinal(mobile.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 高德（GCJ-02）坐标转百度（BD-09）坐标
     */
    public static Gps gcj02_To_Bd09(double gg_lat, double gg_lon) {
        double x = gg_lon, y = gg_lat;
        // x is the longitude and y the latitude. The point is turned into a radius and an angle,
        // each nudged by a small term that depends on the other coordinate. It is then turned back
        // and shifted by constant offsets: the sine part goes into the first Gps argument and the
        // cosine part into the second.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new Gps(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    //OSS 地址：设置了 fenterio.server 时为它（本机替身服务器），否则为默认地址；
    //地址为 IP 时 SDK 把空间的域名放在 Host 头里
    private static OSSClient ossClient(Context context) {
        String root = System.getProperty("fenterio.server");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(OSS_BUCKET + "." + Uri.parse(OSS_ENDPOINT).getHost());
        // A new client is built for each upload and holds only the application context, so no
        // activity is kept alive by a pending upload.
        return new OSSClient(context.getApplicationContext(), root == null || root.isEmpty() ? OSS_ENDPOINT : root,
                new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET), conf);
    }

    /**
     * Results are only logged. A caller that needs to react passes its own callback to the
     * four-argument OSSBendiPhoto.
     */
    private static OSSCompletedCallback<PutObjectRequest, PutObjectResult> logCallback() {
        return new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("OSS", "uploaded " + request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e("OSS", "upload failed " + request.getObjectKey() + " " + clientException + " " + serviceException);
            }
        };
    }

    /**
     * 上传相册等 Uri 指向的图片到 OSS，对象名为 objectName
     */
    public static void OSSPhoto(Uri uri, Context context, String objectName) {
        ossClient(context).asyncPutObject(new PutObjectRequest(OSS_BUCKET, objectName, uri), logCallback());
    }

    /**
     * 上传本地图片文件到 OSS，对象名为 objectName
     */
    public static void OSSBendiPhoto(String path, Context context, String objectName) {
        OSSBendiPhoto(path, context, objectName, logCallback());
    }

    public static void OSSBendiPhoto(String path, Context context, String objectName, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        ossClient(context).asyncPutObject(new PutObjectRequest(OSS_BUCKET, objectName, path), callback);
    }

    /**
     * Uri 对应的文件路径（媒体库）
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        return getRealFilePath(context, contentUri);
    }

    /**
     * Uri 对应的文件路径：file 直接取路径，content 从媒体库查询
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Other Uris are queried for the media DATA column. A null or empty cursor gives null, and
        // the cursor is closed whenever it was returned.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 下载网络图片（在后台线程调用）
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            is = conn.getInputStream();
            // decodeStream gives null for data that is not an image, and any exception also gives
            // null. The stream and connection are closed in every case.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 当前版本名
     */
    public static String getVersion(Context context) {
        try {
            // This is versionName from the manifest; a missing package gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 通讯录里的手机号
     */
    public static List<String> bookPhone(Context context) {
        List<String> phones = new ArrayList<>();
        // Reading contacts needs the contacts permission; without it the query throws.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Spaces and hyphens are removed so numbers can be compared in plain digit form.
                // Other punctuation and country prefixes are kept, and duplicates stay in the
                // list.
                phones.add(cursor.getString(0).replace(" ", "").replace("-", ""));
            }
            cursor.close();
        }
        return phones;
    }

    public static void openShare(Activity activity, String url, String title, UMShareListener listener, SHARE_MEDIA[] displayList) {
        openShare(activity, url, title, listener, displayList, null);
    }

    /**
     * 打开分享面板，分享网页链接
     *
     * @param thumbUrl 缩略图地址，可为 null
     */
    public static void openShare(Activity activity, String url, String title, UMShareListener listener, SHARE_MEDIA[] displayList, String thumbUrl) {
        ShareAction action = new ShareAction(activity).setDisplayList(displayList)
                .withTitle(title).withText(title).withTargetUrl(url).setListenerList(listener);
        // An image is attached only when a thumbnail address is given.
        if (thumbUrl != null) {
            action.withMedia(new UMImage(activity, thumbUrl));
        }
        action.open();
    }
}
