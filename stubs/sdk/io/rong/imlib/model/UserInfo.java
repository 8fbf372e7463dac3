/*
 * Stand-in for RongCloud's UserInfo: a chat user's id, name and picture.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String mUserId;

    /**
     * This stub drops the name and portrait, unlike RongCloud, which keeps them.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
