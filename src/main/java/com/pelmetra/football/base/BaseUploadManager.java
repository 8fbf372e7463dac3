/*
 * Fetches an upload token for a storage bucket from the server and passes it to subclasses through
 * setToken. requestUploadToken sends the bucket name, and the response handler is given this
 * object, so the result comes back through onSuccess or onFail here. On success the token is read
 * from the JSON in the response data; on failure, empty data or a parse error, subclasses get null
 * instead. The file, progress and retry callbacks do nothing.
 */
package com.pelmetra.football.base;

import android.content.Context;
import android.text.TextUtils;

import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.QiniuBucketEnum;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUploadManager implements IResponseListener {

	protected Context mContext;

	public BaseUploadManager(Context context) {
		mContext = context;
	}

	protected void requestUploadToken(QiniuBucketEnum type) {
		// A null bucket falls back to the default bucket rather than sending no bucket name.
		type = (type == null) ? QiniuBucketEnum.getDefaultBucket() : type;
		RequestParams params = new RequestParams();
		params.add("bucket", type.getBucket());
		HttpUtils.getInstance(mContext).getUploadToken(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}

	@Override
	public void onSuccess(int what, int format, File file) {
		
	}

	@Override
	public void onSuccess(int what, int statusCode, BaseBean responseBean) {
		String token = null;
		if (!TextUtils.isEmpty(responseBean.getData())) {
			try {
				// The data must be a JSON object with a "token" string; a missing key throws
				// JSONException, which is caught, so the token stays null.
				token = new JSONObject(responseBean.getData()).getString("token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setToken(token);
	}

	@Override
	public void onFail(int what, int statusCode, AppException error) {
		setToken(null);
	}

	@Override
	public void onFail(int what, int statusCode, AppException error, File file) {
		
	}

	@Override
	public void onProgress(int what, long progress, long totalSize) {
		
	}

	@Override
	public void onRetry(int what, int tryNo) {
		
	}

	/**
	 * Receives the parsed token, or null when the request failed or no token could be read.
	 */
	protected abstract void setToken(String token);
}
