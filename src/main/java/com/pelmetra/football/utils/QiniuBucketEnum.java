/*
 * Names the upload buckets; IMAGES is the only one and is what getDefaultBucket returns.
 */
package com.pelmetra.football.utils;

/**
 * The storage buckets uploads go to.
 */
public enum QiniuBucketEnum {
	IMAGES("images");

	private final String bucket;

	QiniuBucketEnum(String bucket) {
		this.bucket = bucket;
	}

	public static QiniuBucketEnum getDefaultBucket() {
		return IMAGES;
	}

	public String getBucket() {
		return bucket;
	}
}
