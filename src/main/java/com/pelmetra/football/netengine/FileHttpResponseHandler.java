/*
 * Writes a download into a file through the loopj file handler and forwards each callback
 * (success, failure, progress and retry) to an IResponseListener. Each call is tagged with mWhat
 * so one listener can tell several transfers apart. When the listener is null, every callback is
 * dropped.
 */
package com.pelmetra.football.netengine;

import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件异步请求监听实现类
 */
public class FileHttpResponseHandler extends FileAsyncHttpResponseHandler {
    /**
     * Caller-chosen request code passed back as the first argument of every listener call.
     */
    private int mWhat;
    private IResponseListener mListener;

    /**
     * Creates a new FileHttpResponseHandler
     *
     * @param file Default file that response should be written to
     */
    public FileHttpResponseHandler(int what, File file, IResponseListener listener) {
        super(file);
        this.mWhat = what;
        this.mListener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, File file) {
        if (mListener != null) {
            // The throwable is wrapped in AppException, and the file passed to this failure
            // callback is handed on to the listener.
            mListener.onFail(mWhat, statusCode, new AppException(throwable), file);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (mListener != null) {
            mListener.onSuccess(mWhat, statusCode, file);
        }
    }

    @Override
    public void onProgress(long current, long total) {
        if (mListener != null) {
            mListener.onProgress(mWhat, current, total);
        }
    }

    @Override
    public void onRetry(int retryNo) {
        if (mListener != null) {
            mListener.onRetry(mWhat, retryNo);
        }
    }
}
