/*
 * Stand-in for RongCloud IM's kit (io.rong.imkit), because neither the SDK nor its service can be
 * had. A small in-app replacement written from the app's callers: it hands the calls on to the
 * in-app RongIMClient and opens the app's chat screen through the implicit intent that
 * ConversationActivity reads: ACTION_VIEW on rong://<package>/conversation/<type>?targetId=<id>
 * (type private, discussion or chatroom; the manifest gives ConversationActivity that filter).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    private static RongIMClient client() {
        return RongIMClient.getInstance();
    }

    /** Opens the chat screen for a conversation, putting it in the connected user's list. */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        client().startConversation(type, targetId, title);
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetUserId, title);
    }

    /** A chat room's messages are open to everyone who opens it; it is made when first written to. */
    public void startChatRoomChat(Context context, String chatRoomId, boolean createIfNotExist) {
        startConversation(context, ConversationType.CHATROOM, chatRoomId, null);
    }

    /** Makes a discussion of the connected user and the given users, then opens it. */
    public void createDiscussionChat(final Context context, List<String> targetUserIds, final String title) {
        client().createDiscussion(title, targetUserIds, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String discussionId) {
                startConversation(context, ConversationType.DISCUSSION, discussionId, title);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(context, "聊天未连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        client().getDiscussion(discussionId, callback);
    }

    public void setDiscussionName(String discussionId, String name, RongIMClient.OperationCallback callback) {
        client().setDiscussionName(discussionId, name, callback);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, RongIMClient.OperationCallback callback) {
        client().addMemberToDiscussion(discussionId, userIds, callback);
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        client().quitDiscussion(discussionId, callback);
    }

    /** Discussions are read from the store each time, so there is no copy to refresh. */
    public void refreshDiscussionCache(Discussion discussion) {
    }

    /** Keeps the name the user is shown by. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        client().setUserName(userInfo.getUserId(), userInfo.getName());
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        client().getConversationList(callback);
    }

    public void removeConversation(ConversationType type, String targetId) {
        client().removeConversation(type, targetId, null);
    }

    public void removeConversation(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().removeConversation(type, targetId, callback);
    }

    public void clearMessages(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().clearMessages(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        client().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        client().removeFromBlacklist(userId, callback);
    }

    public void logout() {
        client().logout();
    }

    public void disconnect() {
        client().disconnect();
    }

    /** What the chat screen may handle itself (each answers whether it did). */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
