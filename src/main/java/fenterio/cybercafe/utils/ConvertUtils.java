/*
 * Turns request parameters into a JSON body, and wraps HTML fragments into a complete page.
 */
package fenterio.cybercafe.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 接口请求体与网页内容的转换
 */
public class ConvertUtils {

    /**
     * 把参数表转为 JSON 请求体
     */
    public static RequestBody ApiBody(Map map) {
        // A new Gson serializes the raw map as it stands. The media type declares UTF-8 for the
        // resulting text.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * 把接口返回的 HTML 片段补成完整网页：按屏宽显示，图片不超出屏幕
     */
    public static String getCompletedWebContent(String content) {
        // The fragment goes in unchanged between a fixed head, with the viewport and image-width
        // style, and the closing tags.
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + content + "</body></html>";
    }
}
