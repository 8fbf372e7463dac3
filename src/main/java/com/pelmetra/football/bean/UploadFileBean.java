package com.pelmetra.football.bean;

import com.pelmetra.football.utils.QiniuBucketEnum;

import java.io.File;

/**
 * A file to upload: the local file, the name it gets in the bucket, and the token that allows it.
 */
public class UploadFileBean {
	private File file;
	private String fileName;
	private QiniuBucketEnum space;
	/**
	 * The constructor does not set it, so it stays null until setToken is called.
	 */
	private String token;

	/**
	 * file, fileName and space are fixed once the object is built.
	 */
	public UploadFileBean(File file, String fileName, QiniuBucketEnum space) {
		this.file = file;
		this.fileName = fileName;
		this.space = space;
	}

	public File getFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}

	public QiniuBucketEnum getSpace() {
		return space;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
