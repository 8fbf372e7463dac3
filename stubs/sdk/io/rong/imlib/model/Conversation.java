/*
 * Stand-in for RongCloud's Conversation: a chat with one user or one group.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP
    }

    private final ConversationType mType;
    private final String mTargetId;
    private final String mTitle;

    public Conversation(ConversationType type, String targetId, String title) {
        mType = type;
        mTargetId = targetId;
        mTitle = title;
    }

    public ConversationType getConversationType() {
        return mType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getConversationTitle() {
        return mTitle;
    }
}
