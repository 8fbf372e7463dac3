/*
 * Stand-in for RongCloud's Conversation: a chat with one user or one group.
 */
package io.rong.imlib.model;

public class Conversation {

    private final String mTargetId;

    public Conversation(String targetId) {
        mTargetId = targetId;
    }

    public String getTargetId() {
        return mTargetId;
    }
}
