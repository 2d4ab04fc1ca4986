/*
 * Builds and caches one Retrofit instance for the app's API, with Gson parsing and RxJava2 call
 * adapters. retrofit() is synchronized and rebuilds the instance whenever baseUrl() returns an
 * address other than the cached one's. Because of this, a changed fenterio.server property takes
 * effect on the next call. Each request passes through an interceptor that reads the saved login
 * from SPUtils at send time.
 */
package fenterio.cybercafe.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import fenterio.cybercafe.utils.SPUtils;

/**
 * Retrofit 客户端：Gson 解析，RxJava2 回调；已登录时每个请求带上 userLoginId 和 accessToken 头
 */
public class ApiClient {
    private static Retrofit mRetrofit;

    /**
     * 服务器地址：设置了系统属性 fenterio.server（本机替身服务器的根地址）时用它，否则用 ApiStores.BASEURL
     */
    public static String baseUrl() {
        String root = System.getProperty("fenterio.server");
        return root == null || root.isEmpty() ? ApiStores.BASEURL : root + "pashanhuapp/ver3.7/";
    }

    public static synchronized Retrofit retrofit() {
        String baseUrl = baseUrl();
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            SPUtils spUtils = SPUtils.getInstance();
                            Request.Builder builder = chain.request().newBuilder();
                            // Read per request rather than at build time, so logging in or out
                            // changes the headers without a rebuild. An empty token sends no auth
                            // headers.
                            if (!spUtils.getString("fenterio_accessToken").isEmpty()) {
                                builder.header("userLoginId", spUtils.getString("fenterio_userLoginId"))
                                        .header("accessToken", spUtils.getString("fenterio_accessToken"));
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
