/*
 * Shows the user's message categories from the server as a pull-to-refresh list, and opens a
 * category's message list when a row is tapped. onCreate must run in order: views, listeners,
 * layout manager and adapter, and only then the first loadData. loadData posts a
 * getMessageTaskType request, refills mDatalist in place from the reply, and then posts
 * GetMsgCountEvent. Rows with a null taskType or TYPE_MEDICAL_HOME first send updateUnreadMessage
 * and open the list only after that reply. The activity is registered on EventBus from onCreate to
 * onDestroy, and a MessageListChageEvent reloads the categories.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.adapter.RemindTypeListViewAdapter;
import com.dallerio.basic.bean.MessageTaskTypeResult;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.basic.event.GetMsgCountEvent;
import com.dallerio.basic.event.MessageListChageEvent;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息提醒页面
 */
public class NewRemActivity extends ActivitySupport {
    private ImageView backimg;
    private RecyclerView message_recycler_view;
    private SwipeRefreshLayout message_swRefresh;
    /**
     * The adapter is built on this same list instance, and row taps index into it. loadData clears
     * and refills it only after a reply with data, so a failed or empty reply keeps the rows
     * already shown.
     */
    private List<MessageTypeDataBean> mDatalist = new ArrayList<MessageTypeDataBean>();
    private RemindTypeListViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_basic_rem);
        // Without this registration onEventMainThread would never be called. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initManager();
        initAdapter();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        backimg = (ImageView) findViewById(R.id.backImg);
        title.setText("消息");
        message_recycler_view = (RecyclerView) findViewById(R.id.message_recycler_view);
        message_swRefresh = (SwipeRefreshLayout) findViewById(R.id.message_swRefresh);
        message_swRefresh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void initListener() {
        message_swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once and does not wait for the request loadData starts.
                message_swRefresh.setRefreshing(false);
                loadData();
            }
        });
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message_recycler_view.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into mDatalist, which is the list the
                // adapter draws from.
                MessageTypeDataBean item = mDatalist.get(position);
                if (item == null) {
                    return;
                }
                // A null taskType takes the else branch, so the unread-update request is sent with
                // a null taskType.
                if (item.taskType != null && !item.taskType.equals("TYPE_MEDICAL_HOME")) {
                    Intent intent = new Intent(NewRemActivity.this, MessageListActivity.class);
                    intent.putExtra("tag_text", item.taskType);
                    startActivity(intent);
                } else {
                    doHttpUpdateUnreadMessage(item);
                }
            }
        });

    }

    /**
     * Marks the category's messages as read, then opens MessageListActivity with its taskType.
     * Nothing opens when the reply is empty, when its flag is "1", or when the JSON cannot be
     * read.
     */
    private void doHttpUpdateUnreadMessage(final MessageTypeDataBean item) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", this.getUserInfo().getUserId());
        params.put("taskType", item.taskType);
        params.put("taskId", "");
        params.put("verbId", "updateUnreadMessage");
        params.put("deviceType", "android");
        final String urlPath = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
        new HttpsGetDataTask(urlPath, params, this) {
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("flag"))) {
                        return;
                    }
                    Intent intent = new Intent(NewRemActivity.this, MessageListActivity.class);
                    intent.putExtra("tag_text", item.taskType);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private void initManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        message_recycler_view.setLayoutManager(manager);
    }

    private void initAdapter() {
        mAdapter = new RemindTypeListViewAdapter(this, mDatalist);
        mAdapter.openLoadAnimation(3);
        mAdapter.isFirstOnly(true);
        message_recycler_view.setAdapter(mAdapter);
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", this.getUserInfo().getUserId());
        params.put("verbId", "getMessageTaskType");
        params.put("deviceType", "android");
        final String urlPath = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
        new HttpsGetDataTask(urlPath, params, this) {
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Flag "1" means the server has nothing to show: a toast appears and the list
                    // is left unchanged.
                    if ("1".equals(jsonObject.getString("flag"))) {
                        ToastUtil.makeShortToast(NewRemActivity.this,"暂无消息");
                        return;
                    }
                    MessageTaskTypeResult messageTaskTypeResult = JsonUtils.fromJson(result, MessageTaskTypeResult.class);
                    if (ListUtils.isEmpty(messageTaskTypeResult.data)) {
                        return;
                    }
                    mDatalist.clear();
                    mDatalist.addAll(messageTaskTypeResult.data);
                    // mDatalist is passed back to the adapter it already holds, and the adapter is
                    // told to redraw.
                    mAdapter.setNewData(mDatalist);
                    mAdapter.notifyDataSetChanged();
                    // GetMsgCountEvent is posted only after a reply that carried at least one
                    // category.
                    EventBus.getDefault().post(new GetMsgCountEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * 回调事件 更新数据
     */
    public void onEventMainThread(MessageListChageEvent event) {
        // greenrobot EventBus delivers onEventMainThread on the UI thread, so the reload starts on
        // the main thread.
        loadData();
    }
}
