/*
 * Stand-in for the RongCloud IM client (a chat service that can't be had here): the conversations
 * the app opened.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** With no chat service here, no message ever arrives for the listener. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
    }

    private final List<Conversation> mConversations = new ArrayList<Conversation>();
    public void open(Conversation conversation) {
        for (Conversation c : mConversations) {
            if (c.getTargetId().equals(conversation.getTargetId())) {
                mConversations.remove(c);
                break;
            }
        }
        mConversations.add(0, conversation);
    }

    public List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(mConversations);
    }

    /** There is no connection to close here. */
    public void disconnect() {
    }
}
