package com.pelmetra.football.interfaces;

import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;

import java.io.File;

/** 
 * @Description: 网络请求结果回调
 */
public interface IResponseListener {
	
	/**
	 * 
	 * @Description 请求成功
	 *
	 * @param requestTag 请求编号
	 * @param responseStatus
	 * @param baseBean json转bean成功
	 */
	public void onSuccess(int requestTag, int responseStatus, BaseBean baseBean);
	
	/**
	 * 
	 * @Description 文件请求成功
	 *
	 * @param requestTag 请求编号
	 * @param responseStatus
	 * @param file
	 */
	public void onSuccess(int requestTag, int responseStatus, File file);
	
	
	/**
	 * 
	 * @Description 取消请求、网络不可用时
	 *
	 * @param requestTag 请求编号
	 * @param responseStatus
	 * @param e
	 */
	public void onFail(int requestTag, int responseStatus, AppException e);
	
	/**
	 * 
	 * @Description 取消请求、网络不可用时
	 *
	 * @param requestTag 请求编号
	 * @param responseStatus
	 * @param e
	 */
	public void onFail(int requestTag, int responseStatus, AppException e, File file);
	
	/**
	 * 
	 * @Description 下载文件进度
	 */
    public void onProgress(int requestTag, long bytesWritten, long totalSize);
    
    /**
	 * 
	 * @Description 重试
	 *
	 * @param retryCount
	 */
	public void onRetry(int requestTag, int retryCount);
	
}
