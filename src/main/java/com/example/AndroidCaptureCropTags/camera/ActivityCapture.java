/*
 * Stand-in for the camera screen (a device that isn't here): it "takes" a plain one-colour photo,
 * writes it where the camera would, and returns its path as "photo_path".
 */
package com.example.AndroidCaptureCropTags.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.example.AndroidCaptureCropTags.util.PathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The photo is written to PathManager's crop path, and its absolute path is what the
		// caller receives as "photo_path".
		File photo = PathManager.getCropPhotoPath();
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The whole 200x200 ARGB_8888 bitmap, 200*200*4 = 160000 bytes, is filled with one colour
		// before JPEG encoding at quality 90.
		bitmap.eraseColor(Color.rgb(0x2E, 0x9E, 0x4F));
		try {
			FileOutputStream out = new FileOutputStream(photo);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The path is returned only after the stream is closed. An IOException returns
			// RESULT_CANCELED with no path.
			setResult(RESULT_OK, new Intent().putExtra("photo_path", photo.getAbsolutePath()));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
