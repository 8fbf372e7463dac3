/*
 * Uploads one file to Qiniu cloud storage and reports the outcome to an IResponseListener tagged
 * with mWhat. startUploadFile uploads at once when the UploadFileBean already carries a token;
 * otherwise it asks the base class for a token for the bean's space. setToken then either saves a
 * non-empty token into the bean and uploads, or reports failure. Progress is reported as a
 * percentage, and cancelUpload sets a flag that Qiniu polls through the cancellation signal.
 */
package com.pelmetra.football.netengine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.base.BaseUploadManager;
import com.pelmetra.football.bean.UploadFileBean;
import com.pelmetra.football.bean.UploadFileResultBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.interfaces.IResponseListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

/**
 * desc:文件上传管理类
 * <p/>
 */
public class FileUploadManager extends BaseUploadManager {

    private UploadFileBean mUploadFileInfo;
    private IResponseListener mResponseListener;
    private int mWhat=0;// 默认标识为0
    /**
     * Read by the upload's UpCancellationSignal while the transfer runs; once set to true it stays
     * true for this instance, since nothing here clears it.
     */
    private boolean isCancel=false;// 是否取消上传

    public FileUploadManager(Context context, UploadFileBean mUploadFileInfo,
                             int mWhat, IResponseListener mResponseListener) {
        super(context);
        this.mUploadFileInfo = mUploadFileInfo;
        this.mResponseListener = mResponseListener;
        this.mWhat=mWhat;
    }

    /**
     * 开始上传
     */
    public void startUploadFile() {
        if (TextUtils.isEmpty(mUploadFileInfo.getToken()))
            requestUploadToken(mUploadFileInfo.getSpace());
        else
            uploadFile();// 上传到指定的空间
    }

    /**
     * 取消上传
     */
    public void cancelUpload(){
        this.isCancel=true;
    }

    /**
     * 文件上传处理
     */
    private void uploadFile() {
        // A new UploadManager is created on every call, and the bean's file name is used as the
        // storage key.
        UploadManager mUploadManager = new UploadManager();
        mUploadManager.put(mUploadFileInfo.getFile(),
                mUploadFileInfo.getFileName(), mUploadFileInfo.getToken(),
                new UpCompletionHandler() {
                    @Override
                    /**
                     * @param key   文件名称
                     * @param info  响应信息
                     * @param jsonData  上传结果
                     */
                    public void complete(String key, ResponseInfo info,
                                         JSONObject jsonData) {
                        if (mResponseListener != null){
                            // On success the JSON returned by Qiniu is mapped to
                            // UploadFileResultBean and reported with a fixed status of 200. On
                            // failure the real status code and the error text from ResponseInfo
                            // are reported.
                            if (info.isOK()) {
                                UploadFileResultBean result = JSON.parseObject(
                                        jsonData.toString(),
                                        UploadFileResultBean.class);
                                mResponseListener.onSuccess(mWhat, 200,
                                        result);
                            } else
                                mResponseListener.onFail(mWhat, info.statusCode,
                                        new AppException(info.error));
                        }
                    }
                }, new UploadOptions(null, null, true,
                        new UpProgressHandler() {

                            @Override
                            public void progress(String key, double percent) {
                                if (mResponseListener != null)
                                    mResponseListener.onProgress(mWhat, (long) (100*percent), 100L);

                            }
                        }, new UpCancellationSignal() {

                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }
                }));

    }

    /**
     * 获取token之后的处理
     *
     * @param uploadToken
     */
    @Override
    protected void setToken(final String uploadToken) {
        if (!TextUtils.isEmpty(uploadToken)) {
            mUploadFileInfo.setToken(uploadToken);
            uploadFile();
        } else {
            if (mResponseListener != null)
                mResponseListener.onFail(mWhat, 500, new AppException("获取token失败！"));
        }
    }
}
