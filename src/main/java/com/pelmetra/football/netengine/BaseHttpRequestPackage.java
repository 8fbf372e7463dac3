/*
 * Holds everything needed to send one HTTP request: context, request type, URL, parameters,
 * headers and the response handler, which HttpClientEngine.request reads back through the getters.
 * The shorter constructors delegate to the five-argument one and fill the missing values with
 * null. No constructor sets the response handler, so it has to be supplied through the setter or
 * by a subclass before the package reaches the engine.
 */
package com.pelmetra.football.netengine;

import android.content.Context;

import com.pelmetra.football.interfaces.IRequestPackage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class BaseHttpRequestPackage implements IRequestPackage {

    protected Context mContext;
    protected String mUrl;
    protected RequestParams mRequestParams;
    protected Header[] mHeaders;
    protected AsyncHttpResponseHandler mHttpResponseHandler;
    /**
     * Matched against the IRequestPackage TYPE_ constants in HttpClientEngine.request; a value
     * that matches none of them sends nothing.
     */
    protected int mRequestType;

    public BaseHttpRequestPackage(Context mContext, int requestType) {
        this(mContext, requestType, null, null, null);
    }

    public BaseHttpRequestPackage(Context mContext, int requestType, String url) {
        this(mContext, requestType, url, null, null);
    }

    public BaseHttpRequestPackage(Context context, int requestType, String url,
                                  RequestParams mRequestParams) {
        this(context, requestType, url, mRequestParams, null);
    }

    public BaseHttpRequestPackage(Context context, int requestType, String url,
                                  RequestParams mRequestParams, Header[] header) {
        this.mContext = context;
        this.mRequestType = requestType;
        this.mUrl = url;
        this.mRequestParams = mRequestParams;
        this.mHeaders = header;
    }

    @Override
    public Header[] getUserRequestHeaders() {
        return mHeaders;
    }

    @Override
    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getRequestType() {
        return mRequestType;
    }

    public AsyncHttpResponseHandler getmHttpResponseHandler() {
        return mHttpResponseHandler;
    }

    public void setmHttpResponseHandler(
            AsyncHttpResponseHandler mHttpResponseHandler) {
        this.mHttpResponseHandler = mHttpResponseHandler;
    }
}
