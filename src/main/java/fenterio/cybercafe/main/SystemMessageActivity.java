package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleSystemAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.MessageCount;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.model.QueryMessage;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack, llPush, llCybercafe, llTask, llTeam;
    private ImageView pushRed, cybercafeRed, taskRed, teamRed;
    private TextView tvHead, taskTime, pushTime, tvTaskMessage, tvCybercafeMessage, tvPushMessage, cybercafeTime, teamTime, tvTeamMessage;
    private String partyId, messageType = "", accessToken, userLoginId, errorMessage;
    private boolean loadingEnabled = true, hasTaskMessage, hasCybercafeMessage, hasTeamMessage, hasPushMessage;
    private sPreferences preferences;
    private MessageCountTask messageCountTask;
    private QueryMessageTask queryMessageTask;
    private QueryMessage queryMessage;
    private Messages currentMessage;
    private MessageCount messageCount;
    private CommonResult commonResult;
    private RecyclerView recyclerView;
    private RecycleSystemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this, R.color.zhu_beijing);
        preferences = new sPreferences(this);
        accessToken = preferences.getSp().getString("m_accessToken", "");
        userLoginId = preferences.getSp().getString("m_userLoginId", "");
        partyId = preferences.getSp().getString("m_partyId", "");
        initViews();
        if (queryMessageTask == null) {
            queryMessageTask = new QueryMessageTask();
            queryMessageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        if (messageCountTask == null) {
            messageCountTask = new MessageCountTask();
            messageCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferences.updateSp("hasSystemMessage", hasCybercafeMessage || hasTeamMessage || hasTaskMessage || hasPushMessage);
    }

    private void initViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        llPush = (LinearLayout) findViewById(R.id.ll_push);
        llPush.setOnClickListener(this);
        llCybercafe = (LinearLayout) findViewById(R.id.ll_cybercafe);
        llCybercafe.setOnClickListener(this);
        llTask = (LinearLayout) findViewById(R.id.ll_task);
        llTask.setOnClickListener(this);
        pushRed = (ImageView) findViewById(R.id.push_red);
        cybercafeRed = (ImageView) findViewById(R.id.cybercafe_red);
        taskRed = (ImageView) findViewById(R.id.task_red);
        tvHead = (TextView) findViewById(R.id.tv_head);
        taskTime = (TextView) findViewById(R.id.task_time);
        pushTime = (TextView) findViewById(R.id.push_time);
        tvTaskMessage = (TextView) findViewById(R.id.tv_task_message);
        tvCybercafeMessage = (TextView) findViewById(R.id.tv_cybercafe_message);
        tvPushMessage = (TextView) findViewById(R.id.tv_push_message);
        cybercafeTime = (TextView) findViewById(R.id.cybercafe_time);
        teamRed = (ImageView) findViewById(R.id.team_red);
        llTeam = (LinearLayout) findViewById(R.id.ll_team);
        llTeam.setOnClickListener(this);
        tvTeamMessage = (TextView) findViewById(R.id.tv_team_message);
        teamTime = (TextView) findViewById(R.id.team_time);
        recyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        tvHead.setText("消息");
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new RecycleSystemAdapter(this, queryMessage.getMessages());
        adapter.setOnItemClickListener(new RecycleSystemAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_task:
                messageType = "2";
                hasTaskMessage = false;
                taskRed.setVisibility(View.GONE);
                taskTime.setVisibility(View.GONE);
                tvTaskMessage.setVisibility(View.GONE);
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("messageType", messageType);
                intent.setClass(this, SystemPushActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_cybercafe:
                messageType = "3";
                hasCybercafeMessage = false;
                cybercafeRed.setVisibility(View.GONE);
                cybercafeTime.setVisibility(View.GONE);
                tvCybercafeMessage.setVisibility(View.GONE);
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("messageType", messageType);
                intent.setClass(this, SystemPushActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_push:
                messageType = "4";
                hasPushMessage = false;
                pushRed.setVisibility(View.GONE);
                pushTime.setVisibility(View.GONE);
                tvPushMessage.setVisibility(View.GONE);
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("messageType", messageType);
                intent.setClass(this, SystemPushActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_team:
                hasTeamMessage = false;
                teamRed.setVisibility(View.GONE);
                teamTime.setVisibility(View.GONE);
                tvTeamMessage.setVisibility(View.GONE);
                Intent intentJoinList = new Intent(this, MatchJoinListActivity.class);
                intentJoinList.putExtra("fromMessage", true);
                startActivity(intentJoinList);
                break;
            default:
                break;
        }

    }

    class QueryMessageTask extends AsyncTask {
        Map params = new HashMap();
        Gson gson = new Gson();
        int resultCode = 200;
        String url;
        String resultError;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchQueryMessage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleQueryResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            url = "/message/queryMessage";
            params.put("partyId", preferences.getSp().getString("m_partyId", ""));
            params.put("messageType", "6");
            params.put("timestamp", "");
        }

        protected String fetchQueryMessage(String... par) {
            String[] strings = comFunction.getAllFromServer_G(SystemMessageActivity.this, params, url, loadingEnabled, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                queryMessage = gson.fromJson(strings[1], QueryMessage.class);
                if (queryMessage.getCode() != 200) {
                    String errorMessage = queryMessage.getMessage();
                    resultCode = queryMessage.getCode();
                    if (errorMessage == null) {
                        resultError = "抱歉，执行有误";
                    } else {
                        resultError = errorMessage;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                resultError = strings[1];
            }
            return null;
        }

        protected void handleQueryResult(String result) {
            queryMessageTask = null;
            if (resultError == null) {
                if (queryMessage == null) {
                    queryMessageTask = new QueryMessageTask();
                    queryMessageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    initRecyclerView();
                }
            } else {
                comFunction.toastMsg(resultError, SystemMessageActivity.this);
                if (resultCode == 401) {
                    preferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(SystemMessageActivity.this, LoginActivity.class));
                }
            }
        }
    }

    class MessageCountTask extends AsyncTask {
        Map params = new HashMap();
        Gson gson = new Gson();
        int resultCode = 200;
        String url;
        String resultError;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMessageCount((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleMessageCountResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            url = "/message/queryMessageCount";
            params.put("partyId", partyId);
        }

        protected String fetchMessageCount(String... par) {
            String[] strings = comFunction.getAllFromServer_G(SystemMessageActivity.this, params, url, loadingEnabled, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                messageCount = gson.fromJson(strings[1], MessageCount.class);
                if (messageCount.getCode() != 200) {
                    errorMessage = messageCount.getMessage();
                    resultCode = messageCount.getCode();
                    if (errorMessage == null) {
                        resultError = "抱歉，执行有误";
                    } else {
                        resultError = errorMessage;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                resultError = strings[1];
            }
            return null;
        }

        protected void handleMessageCountResult(String result) {
            messageCountTask = null;
            if (resultError == null) {
                if (messageCount == null) {
                    messageCountTask = new MessageCountTask();
                    messageCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    for (int i = 0; i < messageCount.getMessages().size(); i++) {
                        currentMessage = messageCount.getMessages().get(i);
                        if (currentMessage.getMessageType().equals("2")) {
                            if (currentMessage.getMessageCount() == 0) {
                                hasTaskMessage = false;
                                taskRed.setVisibility(View.GONE);
                            } else {
                                hasTaskMessage = true;
                                taskRed.setVisibility(View.VISIBLE);
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                taskTime.setText("");
                            } else {
                                taskTime.setText(comFunction.theDay(currentMessage.getLastMessageTime()));
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                tvTaskMessage.setVisibility(View.GONE);
                            } else {
                                tvTaskMessage.setVisibility(View.VISIBLE);
                                tvTaskMessage.setText(currentMessage.getLastMessage());
                            }

                        } else if (currentMessage.getMessageType().equals("3")) {
                            if (currentMessage.getMessageCount() == 0) {
                                hasCybercafeMessage = false;
                                cybercafeRed.setVisibility(View.GONE);
                            } else {
                                hasCybercafeMessage = true;
                                cybercafeRed.setVisibility(View.VISIBLE);
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                cybercafeTime.setText("");
                            } else {
                                cybercafeTime.setText(comFunction.theDay(currentMessage.getLastMessageTime()));
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                tvCybercafeMessage.setVisibility(View.GONE);
                            } else {
                                tvCybercafeMessage.setVisibility(View.VISIBLE);
                                tvCybercafeMessage.setText(currentMessage.getLastMessage());
                            }
                        } else if (currentMessage.getMessageType().equals("4")) {
                            if (currentMessage.getMessageCount() == 0) {
                                hasPushMessage = false;
                                pushRed.setVisibility(View.GONE);
                            } else {
                                hasPushMessage = true;
                                pushRed.setVisibility(View.VISIBLE);
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                pushTime.setText("");
                            } else {
                                pushTime.setText(comFunction.theDay(currentMessage.getLastMessageTime()));
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                tvPushMessage.setVisibility(View.GONE);
                            } else {
                                tvPushMessage.setVisibility(View.VISIBLE);
                                tvPushMessage.setText(currentMessage.getLastMessage());
                            }
                        } else if (currentMessage.getMessageType().equals("7")) {
                            if (currentMessage.getMessageCount() == 0) {
                                hasTeamMessage = false;
                                teamRed.setVisibility(View.GONE);
                            } else {
                                hasTeamMessage = true;
                                teamRed.setVisibility(View.VISIBLE);
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                teamTime.setText("");
                            } else {
                                teamTime.setText(comFunction.theDay(currentMessage.getLastMessageTime()));
                            }
                            if (currentMessage.getLastMessage().equals("")) {
                                tvTeamMessage.setVisibility(View.GONE);
                            } else {
                                tvTeamMessage.setVisibility(View.VISIBLE);
                                tvTeamMessage.setText(currentMessage.getLastMessage());
                            }
                        }
                    }
                }
            } else {
                comFunction.toastMsg(resultError, SystemMessageActivity.this);
                if (resultCode == 401) {
                    preferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(SystemMessageActivity.this, LoginActivity.class));
                }
            }
        }
    }

}
