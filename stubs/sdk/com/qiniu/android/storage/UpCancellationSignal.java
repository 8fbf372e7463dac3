/*
 * Stand-in for Qiniu's UpCancellationSignal (cloud storage): asked whether to stop an upload.
 */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
