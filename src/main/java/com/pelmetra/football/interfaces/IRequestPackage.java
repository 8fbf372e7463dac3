package com.pelmetra.football.interfaces;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
  * <b>功能描述</b>  请求包接口 <br>
 */
public interface IRequestPackage {
	
	/**
	 * GET 请求
	 */
	public static final int TYPE_GET = 1;
	/**
	 * POST 请求
	 */
	public static final int TYPE_POST = 2;
	/**
	 * PUT 请求
	 */
	public static final int TYPE_PUT = 3;
	
	/**
	 * DELETE 请求
	 */
	public static final int TYPE_DELETE = 4;
	
	
	
	/**
	 * 
	 * @Description 获取请求类型
	 *
	 * @return 返回get或者post请求 {@link IRequestPackage#TYPE_GET}  {@link IRequestPackage#TYPE_POST}
	 */
	public int getRequestType();
	
	/**
	 * 
	 * @Description 获取请求地址
	 *
	 * @return
	 */
	public String getUrl();
	
	/**
	 * 
	 * @Description 获取请求参数，会直接被拼接在该url的后面。不需要可以直接返回null。
	 *
	 * @return
	 */
	public RequestParams getRequestParams();
	
	/**
	 * 
	 * @Description 获取用户自定义的请求头
	 *
	 * @return
	 */
	public Header[] getUserRequestHeaders();

}
