/*
 * Stand-in for Qiniu's UploadOptions (cloud storage): what goes with one upload.
 */
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {

    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    /**
     * This stub drops params, mimeType and checkCrc, unlike Qiniu, which sends them with the
     * upload.
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
