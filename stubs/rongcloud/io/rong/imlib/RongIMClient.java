/*
 * Stand-in for RongCloud IM (io.rong.imlib / io.rong.imkit), because neither the SDK nor its
 * service can be had. A small in-app replacement written from the app's callers: the client keeps
 * the connected user, each user's conversations, messages and blacklist, and the discussions, in
 * the app's own storage (a SharedPreferences file), and delivers a message to the other person or
 * the discussion's members there. A token names its user: it reads rong-<userId>-<any suffix>
 * (the backend hands it out at login); any other token is incorrect. Callbacks are answered at
 * once, on the calling thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---- the stored state

    private static class Store {
        String currentUserId;
        Map<String, Discussion> discussions = new HashMap<>();
        Map<String, UserData> users = new HashMap<>();
        Map<String, String> userNames = new HashMap<>();
        Map<String, List<Message>> chatRooms = new HashMap<>();
    }

    private static class UserData {
        List<String> blacklist = new ArrayList<>();
        List<Record> conversations = new ArrayList<>();
    }

    private static class Record {
        ConversationType type;
        String targetId;
        String title;
        int unread;
        List<Message> messages = new ArrayList<>();
    }

    private static SharedPreferences preferences() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("rc_im", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    private static Store load() {
        Store store = new Gson().fromJson(preferences().getString("store", null), Store.class);
        return store == null ? new Store() : store;
    }

    private static void save(Store store) {
        preferences().edit().putString("store", new Gson().toJson(store)).apply();
    }

    private static UserData user(Store store, String userId) {
        UserData data = store.users.get(userId);
        if (data == null) {
            data = new UserData();
            store.users.put(userId, data);
        }
        return data;
    }

    private static Record record(UserData user, ConversationType type, String targetId) {
        for (Record record : user.conversations) {
            if (record.type == type && record.targetId.equals(targetId)) return record;
        }
        return null;
    }

    private static Record ensureRecord(UserData user, ConversationType type, String targetId, String title) {
        Record record = record(user, type, targetId);
        if (record == null) {
            record = new Record();
            record.type = type;
            record.targetId = targetId;
            user.conversations.add(record);
        }
        if (title != null) record.title = title;
        return record;
    }

    private static String nameOf(Store store, String userId) {
        String name = store.userNames.get(userId);
        return name == null ? userId : name;
    }

    // ---- connection

    public static void connect(String token, ConnectCallback callback) {
        // The token is only parsed here and checked against nothing, and onError is never called.
        // For example, "rong-alice-x" has its last dash at index 10, so the user is substring(5,
        // 10) = "alice". "rong--x" has its last dash at index 5, which is not above 5, so it
        // counts as incorrect. RongCloud's SDK checks the token with its server.
        int end = token == null ? -1 : token.lastIndexOf('-');
        String userId = token != null && token.startsWith("rong-") && end > 5 ? token.substring(5, end) : "";
        if (userId.isEmpty()) {
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        Store store = load();
        store.currentUserId = userId;
        save(store);
        if (callback != null) callback.onSuccess(userId);
    }

    /** The connected user, or null. */
    public String getCurrentUserId() {
        return load().currentUserId;
    }

    public void logout() {
        // Here logout and disconnect do the same thing. In RongCloud's SDK, a disconnected user
        // still gets push notifications, while logout stops them.
        disconnect();
    }

    public void disconnect() {
        Store store = load();
        store.currentUserId = null;
        save(store);
    }

    /** Keeps the name a user is shown by (titles of their private chats, senders of messages). */
    public void setUserName(String userId, String name) {
        Store store = load();
        store.userNames.put(userId, name);
        save(store);
    }

    public String getUserName(String userId) {
        return nameOf(load(), userId);
    }

    // ---- conversations and messages

    /** The connected user's conversations, the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        Store store = load();
        if (store.currentUserId == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        List<Conversation> list = new ArrayList<>();
        for (Record record : user(store, store.currentUserId).conversations) {
            Message latest = record.messages.isEmpty() ? null : record.messages.get(record.messages.size() - 1);
            String title = record.type == ConversationType.PRIVATE && record.title == null
                    ? nameOf(store, record.targetId) : record.title;
            list.add(new Conversation(record.type, record.targetId, title, record.unread, latest));
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(time(b), time(a));
            }

            private long time(Conversation c) {
                return c.getLatestMessage() == null ? 0 : c.getLatestMessage().getSentTime();
            }
        });
        callback.onSuccess(list);
    }

    /** Makes sure the connected user has this conversation in the list (with that title, if given). */
    public void startConversation(ConversationType type, String targetId, String title) {
        Store store = load();
        if (store.currentUserId == null || type == ConversationType.CHATROOM) return;
        ensureRecord(user(store, store.currentUserId), type, targetId, title);
        save(store);
    }

    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = load();
        if (store.currentUserId == null) {
            if (callback != null) callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        UserData user = user(store, store.currentUserId);
        boolean removed = user.conversations.remove(record(user, type, targetId));
        save(store);
        if (callback != null) callback.onSuccess(removed);
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = load();
        Record record = store.currentUserId == null ? null : record(user(store, store.currentUserId), type, targetId);
        if (record != null) {
            record.messages.clear();
            record.unread = 0;
            save(store);
        }
        if (callback != null) callback.onSuccess(record != null);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = load();
        Record record = store.currentUserId == null ? null : record(user(store, store.currentUserId), type, targetId);
        if (record != null) {
            record.unread = 0;
            save(store);
        }
        if (callback != null) callback.onSuccess(record != null);
    }

    /** The messages of a conversation of the connected user (of a chat room: everyone's), oldest first. */
    public void getHistoryMessages(ConversationType type, String targetId, ResultCallback<List<Message>> callback) {
        // All stored messages come back in one answer. The SDK's history calls take an oldest
        // message id and a count, and page through the history.
        Store store = load();
        if (type == ConversationType.CHATROOM) {
            List<Message> room = store.chatRooms.get(targetId);
            callback.onSuccess(room == null ? new ArrayList<Message>() : room);
            return;
        }
        if (store.currentUserId == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        Record record = record(user(store, store.currentUserId), type, targetId);
        callback.onSuccess(record == null ? new ArrayList<Message>() : record.messages);
    }

    /**
     * Sends a text from the connected user: it goes into the sender's conversation and into the
     * other person's (unless they blacklisted the sender) or every other member's of a discussion.
     */
    public void sendMessage(ConversationType type, String targetId, String text, ResultCallback<Message> callback) {
        // Only text can be sent, and it is written only to this app's preferences on this device.
        // The recipient therefore sees it only when signed in on the same installation. The SDK
        // sends message content objects through RongCloud's servers.
        Store store = load();
        String me = store.currentUserId;
        if (me == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        Message message = new Message(me, text, System.currentTimeMillis());
        if (type == ConversationType.CHATROOM) {
            List<Message> room = store.chatRooms.get(targetId);
            if (room == null) store.chatRooms.put(targetId, room = new ArrayList<>());
            room.add(message);
        } else if (type == ConversationType.DISCUSSION) {
            Discussion discussion = store.discussions.get(targetId);
            if (discussion == null || !discussion.getMemberIdList().contains(me)) {
                callback.onError(ErrorCode.NOT_IN_DISCUSSION);
                return;
            }
            for (String member : discussion.getMemberIdList()) {
                deliver(store, member, type, targetId, discussion.getName(), message, !member.equals(me));
            }
        } else {
            ensureRecord(user(store, me), type, targetId, null).messages.add(message);
            if (!user(store, targetId).blacklist.contains(me)) {
                deliver(store, targetId, type, me, null, message, true);
            }
        }
        save(store);
        callback.onSuccess(message);
    }

    private static void deliver(Store store, String userId, ConversationType type, String targetId, String title,
                                Message message, boolean unread) {
        Record record = ensureRecord(user(store, userId), type, targetId, title);
        record.messages.add(message);
        if (unread) record.unread++;
    }

    // ---- discussions

    /** Makes a discussion of the connected user (first) and the given users, and answers its id. */
    public void createDiscussion(String name, List<String> userIds, ResultCallback<String> callback) {
        Store store = load();
        if (store.currentUserId == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        LinkedHashSet<String> members = new LinkedHashSet<>();
        members.add(store.currentUserId);
        members.addAll(userIds);
        String id = UUID.randomUUID().toString();
        Discussion discussion = new Discussion(name, new ArrayList<>(members));
        store.discussions.put(id, discussion);
        for (String member : members) ensureRecord(user(store, member), ConversationType.DISCUSSION, id, name);
        save(store);
        callback.onSuccess(id);
    }

    private Discussion joined(Store store, String discussionId) {
        Discussion discussion = store.discussions.get(discussionId);
        return discussion != null && store.currentUserId != null
                && discussion.getMemberIdList().contains(store.currentUserId) ? discussion : null;
    }

    /** Answers the discussion, or NOT_IN_DISCUSSION when the connected user is not one of its members. */
    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        Discussion discussion = joined(load(), discussionId);
        if (discussion == null) callback.onError(ErrorCode.NOT_IN_DISCUSSION);
        else callback.onSuccess(discussion);
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        Store store = load();
        Discussion discussion = joined(store, discussionId);
        if (discussion == null) {
            callback.onError(ErrorCode.NOT_IN_DISCUSSION);
            return;
        }
        discussion.setName(name);
        for (String member : discussion.getMemberIdList()) {
            Record record = record(user(store, member), ConversationType.DISCUSSION, discussionId);
            if (record != null) record.title = name;
        }
        save(store);
        callback.onSuccess();
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        Store store = load();
        Discussion discussion = joined(store, discussionId);
        if (discussion == null) {
            callback.onError(ErrorCode.NOT_IN_DISCUSSION);
            return;
        }
        for (String userId : userIds) {
            if (discussion.getMemberIdList().contains(userId)) continue;
            discussion.getMemberIdList().add(userId);
            ensureRecord(user(store, userId), ConversationType.DISCUSSION, discussionId, discussion.getName());
        }
        save(store);
        callback.onSuccess();
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        Store store = load();
        Discussion discussion = joined(store, discussionId);
        if (discussion == null) {
            callback.onError(ErrorCode.NOT_IN_DISCUSSION);
            return;
        }
        discussion.getMemberIdList().remove(store.currentUserId);
        save(store);
        callback.onSuccess();
    }

    // ---- blacklist

    public void addToBlacklist(String userId, OperationCallback callback) {
        changeBlacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        changeBlacklist(userId, false, callback);
    }

    private void changeBlacklist(String userId, boolean add, OperationCallback callback) {
        Store store = load();
        if (store.currentUserId == null) {
            if (callback != null) callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        List<String> blacklist = user(store, store.currentUserId).blacklist;
        blacklist.remove(userId);
        if (add) blacklist.add(userId);
        save(store);
        if (callback != null) callback.onSuccess();
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        Store store = load();
        if (store.currentUserId == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        callback.onSuccess(user(store, store.currentUserId).blacklist.contains(userId)
                ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    // ---- callback and status types

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Callbacks in this stub run before the call returns. In the SDK, most of them answer later,
     * once the server has replied.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * This stub has only these two of the SDK's error codes, so callers never see any other kind
     * of failure.
     */
    public enum ErrorCode {
        IPC_DISCONNECT(-2),
        NOT_IN_DISCUSSION(21406);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0),
        NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
