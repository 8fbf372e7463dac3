/*
 * An application exception that carries an int code next to its message and cause. Constructors
 * without a code use EXCEPTION_CODE_DEFAULT. The static factories build the HTTP, parse and null
 * cases with fixed messages. EXCEPTION_CODE_SERVICE has no factory here.
 */
package com.pelmetra.football.exception;

/**
 * @Description: 自定义异常类
 */
public class AppException extends Exception {

	/**
	 * serialVersionUID : long
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 默认异常代码
	 */
	public static final int EXCEPTION_CODE_DEFAULT = 0;
	
	/**
	 * HttpManager访问或返回数据有误时代码
	 */
	public static final int EXCEPTION_CODE_HTTP = 1;
	
	/**
	 * 数据解析有误时异常代码
	 */
	public static final int EXCEPTION_CODE_PARSE = 2;
	
	/**
	 * 数据为NULL时异常代码
	 */
	public static final int EXCEPTION_CODE_NULL = 3;
	
	/**
	 * 服务器端返回数据异常
	 */
	public static final int EXCEPTION_CODE_SERVICE = 4;
	
	
	/**
	 * 异常代码
	 */
	private int mExceptionCode;
	

	/**
	 * Leaves the message null; the code is 0 because int fields start at 0, which equals
	 * EXCEPTION_CODE_DEFAULT.
	 */
	public AppException() {
	}

	public AppException(String detailMessage) {
		this(EXCEPTION_CODE_DEFAULT, detailMessage);
	}
	
	/**
	 * Any int is accepted; nothing checks that it is one of the constants.
	 */
	public AppException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.mExceptionCode = exceptionCode;
	}

	
	public AppException(String detailMessage, Throwable throwable) {
		this(EXCEPTION_CODE_DEFAULT, detailMessage, throwable);
	}
	
	public AppException(int exceptionCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.mExceptionCode = exceptionCode;
	}

	/**
	 * Throwable(Throwable) takes its message from the cause's toString when the cause is not null.
	 */
	public AppException(Throwable throwable) {
		this(EXCEPTION_CODE_DEFAULT, throwable);
	}
	
	public AppException(int exceptionCode, Throwable throwable) {
		super(throwable);
		this.mExceptionCode = exceptionCode;
	}

	/**
	 * Holds one of the EXCEPTION_CODE constants.
	 */
	public int getExceptionCode() {
		return mExceptionCode;
	}

	/**
	 * The code can be changed after the exception is built, for example to mark a default
	 * exception as EXCEPTION_CODE_SERVICE.
	 */
	public void setExceptionCode(int exceptionCode) {
		this.mExceptionCode = exceptionCode;
	}
	
	/**
	 * 
	 * @Description 生成HttpManager访问或返回数据有误时代码AppException
	 */
	public static AppException newHttpException() {
		// Each call returns a new instance, so callers can change its code without affecting other
		// calls.
		return new AppException(EXCEPTION_CODE_HTTP, "网络异常！");
	}
	
	/**
	 * 
	 * @Description 生成数据解析有误时AppException
	 */
	public static AppException newParseException() {
		return new AppException(EXCEPTION_CODE_PARSE, "数据解析异常！");
	}
	
	/**
	 * 
	 * @Description 生成数据为NULL时异常AppException
	 */
	public static AppException newNullException() {
		return new AppException(EXCEPTION_CODE_NULL, "数据Null异常！");
	}

}
