/*
 * Stand-in for the RongCloud IM kit (a chat service that can't be had here). connect answers
 * through its callback; user and group infos are cached; the chats the app opens are recorded as
 * conversations.
 */
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static RongIM sInstance;

    private final Map<String, UserInfo> mUsers = new HashMap<String, UserInfo>();
    private final Map<String, Group> mGroups = new HashMap<String, Group>();
    private final RongIMClient mClient = new RongIMClient();

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new RongIM();
        }
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /** Connects with a token; an empty one is refused as incorrect. */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        init(null);
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else {
            // This stub passes the token as the user id, unlike RongCloud, which answers with the
            // user id.
            callback.onSuccess(token);
        }
        return sInstance.mClient;
    }

    public RongIMClient getRongIMClient() {
        return mClient;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUsers.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        mGroups.put(group.getId(), group);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        mClient.open(new Conversation(targetId));
    }

    public void startGroupChat(Context context, String targetId, String title) {
        mClient.open(new Conversation(targetId));
    }

    public void disconnect() {
        mClient.disconnect();
    }
}
