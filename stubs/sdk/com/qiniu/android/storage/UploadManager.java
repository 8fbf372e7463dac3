/*
 * Replacement for Qiniu's UploadManager (cloud storage that can't be had here). put stores the file
 * under a local folder, the setting "qiniu.dir" (default: qiniu in the temp folder), by its key,
 * and answers {key, hash}, the hash being the SHA-1 of the file. An empty token, a missing file or a
 * cancel fails the upload.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UploadManager {

    private static File storageDir() {
        return new File(System.getProperty("qiniu.dir", new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
    }

    /**
     * Runs on the caller's thread and calls the handler before it returns, unlike Qiniu's put,
     * which uploads in the background.
     */
    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        if (token == null || token.isEmpty()) {
            completionHandler.complete(key, new ResponseInfo(401, "bad token"), null);
            return;
        }
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            completionHandler.complete(key, new ResponseInfo(-2, "cancelled by user"), null);
            return;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            File dir = storageDir();
            dir.mkdirs();
            Files.copy(file.toPath(), new File(dir, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (options != null && options.progressHandler != null) {
                // There is one progress call here, at 1.0, unlike Qiniu, which reports progress as
                // the upload goes.
                options.progressHandler.progress(key, 1.0);
            }
            JSONObject response = new JSONObject();
            response.put("key", key);
            response.put("hash", sha1(bytes));
            completionHandler.complete(key, new ResponseInfo(200, null), response);
        } catch (IOException | JSONException e) {
            completionHandler.complete(key, new ResponseInfo(-1, e.getMessage()), null);
        }
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
