/*
 * Builds a package from the URL, parameters and response handler in one constructor and logs the
 * URL, so it is ready for HttpClientEngine.request without calling the setter; headers stay null.
 */
package com.pelmetra.football.netengine;

import android.content.Context;

import com.pelmetra.football.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 一般请求组装
 *
 */
public class HttpRequestPackage extends BaseHttpRequestPackage {

    public HttpRequestPackage(Context mContext, int requestType, String url, RequestParams pRequestParams,
                              AsyncHttpResponseHandler httpResponseHandler) {
        super(mContext, requestType, url);
        // Assigned after the three-argument super call, because that constructor leaves the
        // parameters null.
        this.mRequestParams = pRequestParams;
        this.mHttpResponseHandler = httpResponseHandler;
        LogUtils.i("smarhit","请求地址"+url);
    }

    @Override
    public RequestParams getRequestParams() {
        return mRequestParams;
    }
}
