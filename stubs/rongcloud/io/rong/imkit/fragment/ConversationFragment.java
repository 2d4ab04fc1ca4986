/*
 * Stand-in for RongCloud IM's kit (io.rong.imkit), because neither the SDK nor its service can be
 * had. A small in-app replacement written from the app's callers: the chat itself, for the screen
 * whose layout hosts it (<fragment android:name="io.rong.imkit.fragment.ConversationFragment">). It
 * reads the conversation from the activity's intent data (path /conversation/<type>, query
 * targetId), lists its messages, sends text, and marks it read.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {

    private ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = ConversationType.fromName(uri.getLastPathSegment());
        targetId = uri.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(inflater.getContext());
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        adapter = new ArrayAdapter<Message>(inflater.getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, messages) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Message message = getItem(position);
                RongIMClient client = RongIMClient.getInstance();
                ((TextView) row.findViewById(android.R.id.text1)).setText(
                        message.getSenderUserId().equals(client.getCurrentUserId()) ? "我" : client.getUserName(message.getSenderUserId()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(message.getContent());
                return row;
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        // This stub's input bar can send only plain text. RongCloud's conversation screen also has
        // voice input and plugins such as pictures and location.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) return;
                RongIMClient.getInstance().sendMessage(type, targetId, text, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        input.setText("");
                        load();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing here listens for new messages, so messages from others appear only on resume or
        // after the user's own send. RongCloud's screen adds incoming messages as they arrive.
        load();
    }

    private void load() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        RongIMClient.getInstance().getHistoryMessages(type, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                messages.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
