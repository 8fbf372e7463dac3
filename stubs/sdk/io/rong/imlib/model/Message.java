/*
 * Stand-in for RongCloud's Message: a chat message and the conversation it belongs to.
 */
package io.rong.imlib.model;

public class Message {

    private final String mTargetId;

    public Message(String targetId) {
        mTargetId = targetId;
    }

    public String getTargetId() {
        return mTargetId;
    }
}
