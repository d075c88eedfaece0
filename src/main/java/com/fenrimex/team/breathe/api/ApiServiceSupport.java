/*
 * Builds and holds one Retrofit setup for the app's REST API and hands out its UserAction,
 * WiseAction and TaylorAction services. getInstance creates everything on first use: build makes
 * one Retrofit on an OkHttpClient whose interceptors run in order. The last interceptor adds the
 * stored token, a fixed supplier_id and the push registration ID to each request's query string
 * and tags the request with the current network type. The services live in static fields, so all
 * callers share them once built.
 */
package com.fenrimex.team.breathe.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.base.MyApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceSupport {


    public static final String TAG = "NeolionServiceSupport";


    /**
     * Retrofit requires a base URL ending in "/", so only the slash-terminated constants can be
     * passed to getRestAdapter; build uses API_URL.
     */
    public static final String BASE_API_URL = "https://api.service.example/server.php/api/v1";
    public static final String API_URL = "https://api.service.example/server.php/api/v1/";
    public static final String BASE_API_URL3 = "https://api.service.example/server.php/api/v1/";


    public static final String API_URL2 = "http://203.0.113.10/BShare/server.php/api/app/gcontent";
    // headers



    private static final String HEADER_ACCESS_TOKEN = "ACCESSTOKEN";

    private static final String HEADER_FROM = "FROM";

    // param
    private static final String PARAM_USER_ID = "userid";
    private static final String PARAM_TOKEN = "token";
    private static final String CLIENT_DEVICE = "android";

    // custom event
    private static final String EVENT_ERROR_IO = "EVENT_ERROR_IO";
    private static final String EVENT_ERROR_DATA = "EVENT_ERROR_DATA";
    private static final String EVENT_ERROR_OTHER = "EVENT_ERROR_OTHER";

    /**
     * Set lazily by build; the service fields below are set in the same call and stay null until
     * then.
     */
    private static ApiServiceSupport instance;

    private static UserAction userAction;
    private static WiseAction wiseAction;

    private static TaylorAction taylorAction;

    // header info
    private static String appVersionName = "";
    private static ConnectivityManager mConnMgr;
    private static final String HEADER_APP_VERSION = "APPVERSION";
    private static final String HEADER_NETWORK = "APPNETWORK";
    private static String netWorkType = "";//网络类型
    private static Gson gson = null;

    public static String areaID = "1";

    /**
     * The first call builds the instance and all services; later calls return the same instance.
     */
    public static ApiServiceSupport getInstance() {
        if (instance == null) {
            build();
        }
        return instance;
    }

    /**
     * When the system property breathe.api.url is set, it replaces API_URL as the base URL. All
     * three services come from one Retrofit, so they share one client, its interceptors and its
     * timeout. Calling build again replaces all of them.
     */
    protected static void build() {
        instance = new ApiServiceSupport();
        Retrofit restAdapter = getRestAdapter(System.getProperty("breathe.api.url", API_URL));

        userAction = restAdapter
                .create(UserAction.class);

        wiseAction = restAdapter
                .create(WiseAction.class);

        taylorAction = restAdapter
                .create(TaylorAction.class);


    }

    /**
     * Responses are decoded into the bean types with Gson through a default GsonConverterFactory.
     */
    private static Retrofit getRestAdapter(String url) {

        return new Retrofit.Builder()

                .addConverterFactory(GsonConverterFactory.create())
                .client(getNewClient())
                .baseUrl(url)
                .build();
    }




    public UserAction getUserAction() {
        return userAction;
    }

    public WiseAction getWiseAction() {
        return wiseAction;
    }

    public TaylorAction getTaylorAction() {
        return taylorAction;
    }


    /**
     * OkHttp runs application interceptors in the order they are added, so logging sees each
     * request before MyInterceptor and CustomInterceptor change it. Only the connect timeout is
     * set, to 10 seconds; read and write keep OkHttp's defaults.
     */
    private static OkHttpClient getNewClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request URLs and bodies carry passwords and tokens, so they are not logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new MyInterceptor())
                .addInterceptor(new CustomInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 得到网络类型数据
     *
     * @return
     */
    public static String getNetworkType() {
        // Starts as "NoNetwork" and keeps that value when there is no connectivity service, no
        // active network, or the active network is neither Wi-Fi nor mobile. Mobile connections
        // are labelled by radio subtype, for example NETWORK_TYPE_LTE gives "LTE" and
        // NETWORK_TYPE_1xRTT gives "RTT"; unlisted subtypes give "MOBILE".
        String netType = "NoNetwork";
        TelephonyManager tm = (TelephonyManager) SampleApplicationContext.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connMgr = getConnectivityManager();
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // The telephony service is consulted only on a mobile connection.
                    int nSubType = tm.getNetworkType();
                    switch (nSubType) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = "CDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            netType = "EDGE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netType = "EVDO_0";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netType = "EVDO_A";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netType = "GPRS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netType = "HSDPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netType = "HSPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            netType = "HSUPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netType = "UMTS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = "EHRPD";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netType = "EVDOB";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = "HSPAP";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = "IDEN";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = "LTE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = "RTT";
                            break;
                        default:
                            netType = "MOBILE";
                            break;
                    }
                }
            }
        }
        return netType;
    }

    /**
     * 获取链接管理器
     *
     * @return
     */
    private static ConnectivityManager getConnectivityManager() {
        // Returns the cached manager if one is set; otherwise it looks up the system service from
        // the application context on each call. A null service gives null, which getNetworkType
        // treats as no network.
        if (mConnMgr != null) {
            return mConnMgr;
        }
        Object conected = SampleApplicationContext.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (conected == null) ? null
                : (ConnectivityManager) conected;
    }



    /**
     * Rewrites every outgoing request. Query parameters supplier_id=1 and device, the JPush
     * registration ID, are always appended. token comes before them only when the stored
     * preference is non-empty, so with no saved token none is sent.
     */
    public static class CustomInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // 创建一个带token的新的Request

            HttpUrl httpUrl;
            // The token is read from the default shared preferences of MyApplication.context,
            // while the device ID and network type use SampleApplicationContext.context; both
            // contexts must be set before the first request.
            if (!PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString("token", "").equals("")) {
                httpUrl = original.url().newBuilder()
                        .addQueryParameter("token", PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString("token", ""))
                        .addQueryParameter("supplier_id", "1")
                        .addQueryParameter("device", JPushInterface.getRegistrationID(SampleApplicationContext.context))
                        .build();

            } else {
                httpUrl = original.url().newBuilder()
                        .addQueryParameter("supplier_id", "1")
                        .addQueryParameter("device", JPushInterface.getRegistrationID(SampleApplicationContext.context))
                        .build();

            }
            // header() replaces any same-named header already on the request, and getNetworkType
            // queries connectivity again for every request.
            Request.Builder builder = original.newBuilder()
                    .header("type", "Android")
                    .header("NetworkType", getNetworkType())
                    .url(httpUrl);

            Request request = builder.build();
            return chain.proceed(request);
        }


    }

}
