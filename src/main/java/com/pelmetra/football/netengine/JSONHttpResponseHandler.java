/*
 * Turns each raw server reply into a typed result and passes the outcome to an IResponseListener.
 * parseResponse first rewrites bare false values to null and reads the common BaseBean envelope.
 * It then does one of three things: returns the envelope, returns the envelope's data parsed into
 * the requested class, or queues a failure through sendFailureMessage and returns null. The
 * library then calls onSuccess with the returned object, or onFailure with the queued code. Both
 * forward to the listener tagged with the request code set at construction, as do the progress and
 * retry callbacks.
 */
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装公司后台返回的数据
 */
public class JSONHttpResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

	/** A JSON string literal, or a bare false outside one. */
	private static final Pattern STRING_OR_FALSE = Pattern.compile("\"(?:[^\"\\\\]++|\\\\.)*+\"|false");

	/**
	 * When null, success, failure, progress and retry callbacks are all dropped.
	 */
	private IResponseListener mResponseListener;

	/**
	 * Echoed back in every listener call so one listener can tell its requests apart; constructors
	 * without it leave 0.
	 */
	private int mRequestCode = 0;
	
	/**
	 * Target type for the envelope's data field; passing BaseBean.class makes parseResponse hand
	 * back the envelope itself.
	 */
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

	@SuppressWarnings("unchecked")
	@Override
	protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		
		LogUtils.i("smarhit", "http响应返回的原始数据：" + rawJsonData);
		
		if (isFailure || TextUtils.isEmpty(rawJsonData)) {
			return null;
		}
		
		
		// Every false value in the raw text becomes null, so keys read null where the server sent
		// false; the text inside string values is kept as it is.
		Matcher matcher = STRING_OR_FALSE.matcher(rawJsonData);
		StringBuffer json = new StringBuffer();
		while (matcher.find()) {
			// Matched string literals are put back unchanged, and quoteReplacement stops any $ or
			// backslash inside them from being read as a group reference; for example
			// {"a":false,"b":"false"} becomes {"a":null,"b":"false"}.
			matcher.appendReplacement(json, "false".equals(matcher.group()) ? "null" : Matcher.quoteReplacement(matcher.group()));
		}
		rawJsonData = matcher.appendTail(json).toString();
		BaseBean mBaseBean = JSON.parseObject(rawJsonData, BaseBean.class);
		
		
		// 200 is the only code that can yield a result; 202 and every other code are sent as
		// failures that carry that code as their statusCode.
		if (mBaseBean.getErrorCode() == 200) {
			
			String data = mBaseBean.getData();
			
			try {
				// Empty data also falls back to the envelope below, so the caller gets a BaseBean
				// whenever there is nothing to parse.
				if(mClazz == BaseBean.class||data==null){
					return (T) mBaseBean;
				}
				if(!"".equals(data)){
					T bean = JSON.parseObject(mBaseBean.getData(), mClazz);
					if (bean == null) {
						// The parse code is passed on as the statusCode of the failure callback,
						// not as an HTTP status.
						this.sendFailureMessage(AppException.EXCEPTION_CODE_PARSE, null, rawJsonData.getBytes(),new Throwable("JSON解析异常！"));
						return null;
					}
					return (T) bean;
				}else{
					return (T) mBaseBean;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// A payload whose datalist is false fails as empty; any other parse failure fails
				// as a parse error.
				if(data.contains("datalist")){
					JSONObject jsonResult = new JSONObject(data);
					try {
						if (jsonResult.getString("datalist").equals("false")) {
							this.sendFailureMessage(AppException.EXCEPTION_CODE_PARSE, null, rawJsonData.getBytes(),new Throwable("数据为空"));
							return null;
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				this.sendFailureMessage(AppException.EXCEPTION_CODE_PARSE, null, rawJsonData.getBytes(),new Throwable("JSON解析异常！"));
				
				
			}
			
			
			
		} else if (mBaseBean.getErrorCode() == 202) {
			
			this.sendFailureMessage(mBaseBean.getErrorCode(), null, rawJsonData.getBytes(),
					new Throwable("请您重新登录"));
			
		} else {
			
			this.sendFailureMessage(mBaseBean.getErrorCode(), null, rawJsonData.getBytes(),
					new Throwable(mBaseBean.getMessage()));
		}
			
		// Every failure branch ends here, so onSuccess receives null and forwards nothing.
		return null;
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, T errorResponse) {
		if (mResponseListener != null) {
			// statusCode may be the server errorCode or the parse code rather than an HTTP status,
			// and it becomes the AppException code the listener sees.
			mResponseListener.onFail(mRequestCode, statusCode, new AppException(statusCode, throwable.getMessage()));
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
			T response) {

		if (mResponseListener != null) {

			// Null results are not forwarded, and the cast requires T to be BaseBean or a
			// subclass.
			if (response != null) {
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
