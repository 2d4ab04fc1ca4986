/*
 * Builds share-page addresses from one base host and sends JSON POST or query-string GET requests
 * to the app server, folding every outcome into a two-element String array. queryStringForPost and
 * allStringForGet each build the full URL from the fenterio.server system property plus a fixed
 * versioned path. Each adds an Accept header and, when asked, userLoginId and accessToken headers,
 * then runs the request through getHttpResponse. Index 0 holds the status as text and index 1 the
 * body or a message; a non-200 status, a body not wrapped in braces, or an IOException is all
 * reported as "500". The calls block until the response arrives, so Android callers must run them
 * off the main thread.
 */
package fenterio.cybercafe.net;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class httpUtil
{
    //分享页面的地址
    static String taskImgUrl = "http://share.example:12436/pashanhu";
    /**
     * Callers append the code value directly after the trailing "=".
     */
    static String shareUrlCode = taskImgUrl + "/dataFile/PaShanHuWebCodeShare/share.html?code=";
    static String shareTeamDetail = taskImgUrl + "/dataFile/PaShanHuWeb_Share/activity_share.html?";
    //赛事分享
    public static String shareMatchDetail = taskImgUrl + "/dataFile/PaShanHuSaiShiShare/saishi.html?matchId=";
    static String shareArticleDetail = taskImgUrl + "/dataFile/PaShanHuWeb_Share/article_detail_share.html?";
    public static String shareInfo = taskImgUrl + "/dataFile/PaShanHuZiXunShare/zixunshare.html";
    public static String shareLuck = taskImgUrl + "/dataFile/PaShanHuChouJiangShare/choujianghare.html?";
    /**
     * This is a String.format template: %1$s and %2$s take the party and topic ids as text, and
     * %3$d takes the topic type as an integer.
     */
    public static String shareTopic = taskImgUrl + "/dataFile/PaShanHuHuaTiShare/huatishare.html?partyId=%1$s&topicId=%2$s&topicType=%3$d";



    public static String getShareLuck() {
        // Returns an empty string if the public static field has been reassigned to null.
        return shareLuck == null ? "" : shareLuck;
    }

    public static String getShareArticleDetail() {
        return shareArticleDetail == null ? "" : shareArticleDetail;
    }


    public static String getShareTeamDetail() {
        return shareTeamDetail == null ? "" : shareTeamDetail;
    }


    public static String getShareUrlCode() {
        return shareUrlCode;
    }

    public static String getTaskImgUrl() {
        return taskImgUrl;
    }




    public static HttpPost getHttpPost(String url)
    {
        return new HttpPost(url);
    }
    public static HttpGet getHttpGet(String url)
    {
        return new HttpGet(url);
    }

    public static HttpResponse getHttpResponse(HttpPost request) throws IOException {
        HttpClient httpClient = new DefaultHttpClient();
        // Each call builds a new client, so no connections or cookies carry over from one request
        // to the next.
        return httpClient.execute(request);
    }
    public static HttpResponse getHttpResponse(HttpGet request) throws IOException {
        HttpClient httpClient = new DefaultHttpClient();
        return httpClient.execute(request);
    }


    public static String[] queryStringForPost(String action, JSONObject jsonbj, boolean isCheckHeader, String userLoginId, String accessToken){
        Gson gson = new Gson();
        String[] strResults = new String[2];//[0] 返回响应码 [1] 返回执行信息(包含code,data or message)
        String url = System.getProperty("fenterio.server", "http://203.0.113.10:80/") + "pashanhuapp/ver3.7/"+action;
        HttpPost httpPost = httpUtil.getHttpPost(""+url); //获取全地址
        StringBuilder sb = new StringBuilder();
        try {
            // jsonbj must be non-null: a NullPointerException here is not caught by the
            // IOException handler.
            httpPost.setEntity(new StringEntity(jsonbj.toString(), "UTF-8"));
            httpPost.addHeader("Accept","application/json"); //请求数据 服务器将响应数据
            if (isCheckHeader)
            {
                httpPost.addHeader("userLoginId",userLoginId);
                httpPost.addHeader("accessToken",accessToken);
            }
            HttpResponse httpResponse = httpUtil.getHttpResponse(httpPost);
            strResults[0] = httpResponse.getStatusLine().getStatusCode()+"";
            if (!strResults[0].equals("200"))
            {
                Log.e("qwert", action+"=="+jsonbj+"=="+strResults[0]+"=="+strResults[1]);
                // Every non-200 status is flattened to "500" with a fixed message, so callers
                // cannot tell which status the server sent.
                strResults[0] = "500";strResults[1]="服务器出错了！";
            }else
            {
                strResults[1] = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                // 响应不是JSON时按网络异常处理
                if (strResults[1].startsWith("{") && strResults[1].endsWith("}"))
                {

                }else
                {
                    // Any body that does not start with { and end with }, such as an HTML error
                    // page sent with status 200, is reported as a connection problem.
                    Log.e("qwert", action+"=="+jsonbj+"=="+strResults[1]);
                    strResults[1] = "网络连接异常,请检查网络!";strResults[0] = "500";
                }
            }
        } catch (IOException e)
        {
            strResults[0] = "500";
            // The exception text becomes the result; if it is null, index 1 stays null and only
            // the stack trace is printed.
            strResults[1] = e.getMessage();
            if (strResults[1]==null)
            {
                e.printStackTrace();
            }
        }
        return  strResults;
    }


    public static String[] allStringForGet(Map map, String action, boolean isCheckHeader, String userLoginId, String accessToken) //all params & get method
    {
        String strFullUrl = System.getProperty("fenterio.server", "http://203.0.113.10:80/") + "pashanhuapp/ver3.7/"+action;
        String[] strResults = new String[2];//[0] 返回响应码 [1] 返回执行信息(包含code,data or message)
        try {
            if(!map.isEmpty())
            {
                strFullUrl += "?";
            }
            Iterator itr = map.keySet().iterator();
            String key = null;
            Object value = null;
            while (itr.hasNext()) {
                // Keys must be Strings; another key type throws a ClassCastException that is not
                // caught here.
                key = (String)itr.next();
                value = map.get(key);
                if (value instanceof String){
                    String strValue = (String) value;
                    // Null or blank keys and values are skipped, and values are trimmed before
                    // they are URL-encoded.
                    if (key==null || key.trim().equals("") || strValue==null || strValue.trim().equals(""))
                    {
                        continue;
                    }
                    strFullUrl += key.trim()+"="+URLEncoder.encode(strValue.trim(), "UTF-8")+"&";
                }else if (value instanceof Integer){
                    int intValue = (Integer) value;
                    strFullUrl += key.trim()+"="+intValue+"&";
                }
            }
            if(!map.isEmpty())
            {
                // Removes the last character: the trailing & after the final pair, or the lone ?
                // when every entry was skipped. For example, {a="x y", b=3} gives ?a=x+y&b=3, with
                // pairs in the map's iteration order.
                strFullUrl = strFullUrl.substring(0,strFullUrl.length()-1);
            }
            Log.i("qwer", strFullUrl);
            HttpGet httpGet = httpUtil.getHttpGet(strFullUrl);
            httpGet.addHeader("Accept","application/json");//请求数据 服务器将响应数据
            if (isCheckHeader)
            {
                httpGet.addHeader("userLoginId",userLoginId);
                httpGet.addHeader("accessToken",accessToken);
                Log.d("qwer", "allStringForGet: "+userLoginId);
            }
            HttpResponse httpResponse = httpUtil.getHttpResponse(httpGet);
            strResults[0] = httpResponse.getStatusLine().getStatusCode() + "";
            if(!strResults[0].equals("200"))
            {
                Log.e("qwerr", action+"~"+map+"~"+strResults[0]+"~"+strResults[1]);
                strResults[0] = "500";
                strResults[1] = "服务器出错了！";
            }else
            {
                strResults[1] = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                // 响应不是JSON时按网络异常处理
                if (strResults[1].startsWith("{") && strResults[1].endsWith("}"))
                {
                }else
                {
                    Log.e("qwerr", action+"~"+map+"~"+strResults[1]);
                    strResults[1] = "网络连接异常,请检查网络!";
                    strResults[0] = "500";
                }
            }
        } catch (IOException e) {
            strResults[0] = "500";
            strResults[1] = e.getMessage();
            if (strResults[1]==null){
                e.printStackTrace();
            }
        }
        return  strResults;
    }
}
