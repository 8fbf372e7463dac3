/*
 * Stand-in for ShareSDK's Platform (a social network). With no network to post to, a share is
 * handed back to the listener as done, with what was shared.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    private static final int ACTION_SHARE = 9;

    public Platform(String name) {
    }

    public void share(HashMap<String, Object> params, PlatformActionListener listener) {
        if (listener != null) {
            // Always reports success at once, where the real platform posts to the network and may
            // end in onError or onCancel.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }
}
