/*
 * Stand-in for RongCloud's Group: a chat group's id, name and picture.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {

    private final String mId;

    /**
     * This stub drops the name and portrait, unlike RongCloud, which keeps them.
     */
    public Group(String id, String name, Uri portraitUri) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
