package com.pelmetra.football.netengine;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.pelmetra.football.utils.LogUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 封装公司后台返回的数据
 */
public class JSONHttpResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

	private IResponseListener mResponseListener;

	private int mRequestCode = 0;
	
	private Class<T> mClazz;
	
	public JSONHttpResponseHandler(Class<T> clazz) {
		this.mClazz = clazz;
	}
	public JSONHttpResponseHandler(IResponseListener mResponseListener, Class<T> clazz) {
		this(clazz);
		this.mResponseListener = mResponseListener;
	}

	public JSONHttpResponseHandler(IResponseListener mResponseListener, Class<T> clazz, int requestCode) {
		this(mResponseListener, clazz);
		this.mRequestCode = requestCode;
	}

	/**
	 * Returns null both on failure and when sendFailureMessage has already been queued, so
	 * onSuccess drops null and never hands a null response to the listener.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		
		LogUtils.i("smarhit", "http响应返回的原始数据：" + rawJsonData);
		
		if (isFailure || TextUtils.isEmpty(rawJsonData)) {
			return null;
		}
		
		
		// Every "false" in the raw text becomes null, including inside string values; keys can
		// then read null where the server sent false.
		rawJsonData = rawJsonData.replace("false", "null");
		BaseBean mBaseBean = JSON.parseObject(rawJsonData, BaseBean.class);
		
		
		if (mBaseBean.getErrorCode() == 200) {
			
			String data = mBaseBean.getData();
			
			try {
				// With BaseBean as the target, or no data field, the envelope itself is the
				// result, so callers then unpack getData() themselves.
				if(mClazz == BaseBean.class||data==null){
					return (T) mBaseBean;
				}
				if(!"".equals(data)){
					T bean = JSON.parseObject(mBaseBean.getData(), mClazz);
					if (bean == null) {
						// Status code 2 is passed on as the statusCode of the failure callback,
						// not as an HTTP status.
						this.sendFailureMessage(2, null, rawJsonData.getBytes(),new Throwable("JSON解析异常！"));
						return null;
					}
					return (T) bean;
				}else{
					return  (T) mBaseBean;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Only a payload whose text contains "datalist" is checked further; any other
				// parse failure falls through and returns null with no callback.
				if(data.contains("datalist")){
					JSONObject Jsonresult = new JSONObject(data);
					try {
						if (Jsonresult.getString("dataList").equals("false")) {
							this.sendFailureMessage(2, null, rawJsonData.getBytes(),new Throwable("数据为空"));
							return null;
						}else{
							return null;
						}
					} catch (Exception ee) {
						ee.printStackTrace();
						return null;
					}
				}
				
				
			}
			
			
			
		} else if (mBaseBean.getErrorCode() == 202) {
			
			// Code 202 asks the user to log in again; the listener gets 202 as its status.
			this.sendFailureMessage(mBaseBean.getErrorCode(), null, rawJsonData.getBytes(),
					new Throwable("请您重新登录"));
			
		} else {
			
			this.sendFailureMessage(mBaseBean.getErrorCode(), null, rawJsonData.getBytes(),
					new Throwable(mBaseBean.getMessage()));
		}
			
		return null;
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, T errorResponse) {
		// With no listener, failures are dropped silently.
		if (mResponseListener != null) {
			mResponseListener.onFail(mRequestCode, statusCode, new AppException(statusCode, throwable.getMessage()));
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
			T response) {

		if (mResponseListener != null) {

			if (response != null) {
				// The cast holds only when T is BaseBean or a subclass; any other T throws
				// ClassCastException here.
				mResponseListener.onSuccess(mRequestCode, statusCode, (BaseBean) response);
			}
		}
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		if (mResponseListener != null) {
			mResponseListener.onProgress(mRequestCode, bytesWritten, totalSize);
		}
	}

	@Override
	public void onRetry(int retryNo) {
		if (mResponseListener != null) {
			mResponseListener.onRetry(mRequestCode, retryNo);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
