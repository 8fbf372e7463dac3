/*
 * Builds timestamped JPEG paths in a crop folder under FileUtil's root, creating the folder when
 * it is absent.
 */
package com.example.AndroidCaptureCropTags.util;

import java.io.File;

public class PathManager {
	
	/**
	 * 拍照保存图片文件名
	 */
	public static File getCropPhotoPath() {
		// Names use milliseconds, so calls within one millisecond return the same file.
		return new File(getCropPhotoDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpeg");
	}
	
	/**
	 * 拍照保存路径
	 */
	public static File getCropPhotoDir() {
		String path = FileUtil.getRootPath() + "/football/crop/";
		File dir = new File(path);
		// mkdirs also creates missing parent folders.
		if(!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
