/*
 * Sends every request package through one shared AsyncHttpClient. request adds interfaceType=app
 * to the package's parameters, plus the sessionKey when the cache holds one. It then dispatches on
 * the request type to GET, PUT, DELETE or POST, using the package's URL and response handler. The
 * engine is a lazily created singleton, and the client is built on first use with 20-second
 * timeouts.
 */
package com.pelmetra.football.netengine;

import android.content.Context;
import android.text.TextUtils;

import com.pelmetra.football.interfaces.IRequestPackage;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class HttpClientEngine {
    // 默认的超时时间
    private static final int TIMEOUT_CONNECTION = 20000;
    private static final int TIMEOUT_SOCKET = 20000;

    /**
     * Created on the first getInstance call; the context given then is the one kept, and contexts
     * passed on later calls are ignored.
     */
    private static HttpClientEngine mWtHttpClient = null;
    private Context mContext = null;
    private AsyncHttpClient mHttpClient = null;

    private HttpClientEngine(Context context) {
        this.mContext = context;
    }

    public static HttpClientEngine getInstance(Context context) {
        if (mWtHttpClient == null) {
            mWtHttpClient = new HttpClientEngine(context);
        }
        return mWtHttpClient;
    }

    private AsyncHttpClient getHttpClient() {
        if (mHttpClient == null) {
            // AsyncHttpClient takes milliseconds, so both limits are 20 seconds.
            mHttpClient = new AsyncHttpClient();
            mHttpClient.setTimeout(TIMEOUT_CONNECTION);
            mHttpClient.setConnectTimeout(TIMEOUT_SOCKET);
        }
        return mHttpClient;
    }

    public void request(BaseHttpRequestPackage pHttpDataRequest) {
        // The parameters object is changed in place and must not be null, so the added keys also
        // stay in the caller's package.
        RequestParams mRequestParams = pHttpDataRequest.getRequestParams();
        mRequestParams.add("interfaceType", "app");
        // 在加入sessionKey之前记录参数，避免会话凭证写入日志
        LogUtils.i("smarhit", "请求上传的参数:" + pHttpDataRequest.getRequestParams().toString());
        // The session key is read from ACache under "sessionKey"; when it is missing or empty, the
        // request goes out without it.
        String sessionKey = ACache.get(mContext).getAsString("sessionKey");
        if (!TextUtils.isEmpty(sessionKey)) {
            mRequestParams.add("sessionKey", sessionKey);
        }
        switch (pHttpDataRequest.getRequestType()) {
            case IRequestPackage.TYPE_GET:
                getHttpClient().get(pHttpDataRequest.getUrl(), mRequestParams,
                        pHttpDataRequest.getmHttpResponseHandler());
                break;
            case IRequestPackage.TYPE_PUT:
                getHttpClient().put(pHttpDataRequest.getUrl(), mRequestParams,
                        pHttpDataRequest.getmHttpResponseHandler());
                break;
            case IRequestPackage.TYPE_DELETE:
                getHttpClient().delete(pHttpDataRequest.getUrl(), mRequestParams,
                        pHttpDataRequest.getmHttpResponseHandler());
                break;
            case IRequestPackage.TYPE_POST:
                getHttpClient().post(pHttpDataRequest.getUrl(), mRequestParams,
                        pHttpDataRequest.getmHttpResponseHandler());
                break;
            // An unknown request type sends nothing, so its response handler is never called.
            default:
                break;
        }
    }
}
