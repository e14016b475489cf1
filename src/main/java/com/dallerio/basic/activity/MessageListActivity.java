/*
 * Shows a paged list of messages fetched from messageCenter.do with verbId getMessage, for the
 * task type passed in the "tag_text" extra, and lets the user open messages or multi-select and
 * delete them. Each page arrives in loadData's async callback, which replaces mDataList on page 1
 * and appends to it on later pages; the adapter renders that same list object. The adapter's edit
 * flag switches item taps, the back button, back presses and the function text between selection
 * and normal behaviour, while listStrIds tracks the ids of the selected items. Refresh and
 * load-more are refused while editing, and finishing posts a MessageListChageEvent on the default
 * EventBus.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.adapter.MessageListAdapter;
import com.dallerio.basic.bean.ChildMessageDataBean;
import com.dallerio.basic.bean.MessageByTaskTypeResult;
import com.dallerio.basic.event.MessageListChageEvent;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's messages of the type in "tag_text" page by page; an edit mode lets the user
 * select messages and delete them.
 */
public class MessageListActivity extends ActivitySupport implements
		XListView.IXListViewListener {

	private MessageListActivity mActivity;
	private XListView message_listView;
	private MessageListAdapter mAdapter;
	private List<ChildMessageDataBean> mDataList = new ArrayList<ChildMessageDataBean>();
	/**
	 * Sent with every request; a page that returns fewer rows than this is treated as the last
	 * one.
	 */
	private int pageSize = 20;
	/**
	 * One-based page index; onRefresh resets it to 1 and onLoadMore adds 1 before calling
	 * loadData.
	 */
	private int pageNo = 1;

	private TextView function_textview;
	
	/**
	 * Ids of the items selected in edit mode, kept in step with each item's selectFlag; they are
	 * joined into one string for the delete request.
	 */
	private List<String> listStrIds = new ArrayList<String>();

	/**
	 * The date is captured once, when the activity is constructed, and initAdapter hands the
	 * adapter only that formatted string, so later refreshes do not change it.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	Date date = new Date(System.currentTimeMillis());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelistactivity);
		mActivity = this;
		initView();
		initListener();
		initAdapter();
		loadData();
	}

	private void initView() {
		message_listView = (XListView) findViewById(R.id.message_listView);
		// Pull-to-refresh is on from the start; load-more stays off until a page comes back with a
		// full pageSize of rows.
		message_listView.setCanRefreshing(true);
		message_listView.setCanLoading(false);
		message_listView.setXListViewListener(this);
		backImg = (ImageButton) findViewById(R.id.backImg);
		title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
		function_textview = (TextView) findViewById(R.id.function_textview);
		title.setText("消息");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkSetting = (RelativeLayout) this.getWindow().getDecorView()
				.findViewById(R.id.network_setting);
		// Checked on every resume, so the banner hides after the user returns from system settings
		// with a connection.
		if (!NetworkUtils.isConnected(this)) {
			networkSetting.setOnClickListener(new android.view.View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent ( Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
			networkSetting.setVisibility(View.VISIBLE);
		}else{
			networkSetting.setVisibility(View.GONE);
		}
	}
	
	
	private void initListener() {

		backImg.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same handling as onBackPressed: in edit mode the first press cancels the
				// selection instead of leaving the screen.
				if(mAdapter.isEditFlag()){
					listStrIds.clear();
					mAdapter.clearSelectItem();
					mAdapter.setEditFlag(false);
					mAdapter.notifyDataSetChanged();
				}else{
					finish();
				}
			}

		});

		function_textview
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In edit mode a second tap acts on the selection: with nothing selected
						// it only leaves edit mode, otherwise the ids are joined with "," and a
						// confirmation dialog is shown.
						if(mAdapter.isEditFlag()){
							//最后一步操作 — —删除
							if(ListUtils.isEmpty(listStrIds)){
								mAdapter.setEditFlag(false);
								mAdapter.notifyDataSetChanged();
							}else{
								final String ids = Utils.appendString(listStrIds, ",");
								alertDeleteConferpupop(ids);
							}
						}else{
							//点击开始操作
							listStrIds.clear();
							mAdapter.clearSelectItem();
							mAdapter.setEditFlag(true);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
		
		message_listView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ChildMessageDataBean item = (ChildMessageDataBean) parent
								.getItemAtPosition(position);
						// A position that yields no bean is ignored.
						if(item==null){
							return;
						}
						if(mAdapter.isEditFlag()){
							// Toggles the item's selection and keeps listStrIds matching it,
							// adding the id on select and removing it on deselect.
							if(item.selectFlag){
								item.selectFlag = false;
								for (int i = 0; i < listStrIds.size(); i++) {
									if (listStrIds.get(i).equals(
											item.messageId)) {
										listStrIds.remove(i);
									}
								}
							}else{
								item.selectFlag = true;
								listStrIds.add(item.messageId);
							}
							mAdapter.notifyDataSetChanged();
						}else{
							gotoItem(item);
						}
					}
				});
	}

	private void gotoItem(ChildMessageDataBean item) {
		
		// An isRead of "2" marks an unread message; the mark-read request runs in the background
		// and does not hold up navigation below.
		if(item.isRead.equals("2")){
			//未读的消息  要进行更改消息为已读
			dohttpIsRead(item);
		}
		Intent intent = null;
		String taskType = item.taskType;
		String typeId = item.msgTypeId;
		String contents = item.messageContent;
		String  contentType= item.messageSubTitle;
		String  title= item.messageTitle; 
		String  remindTime= item.messageResult;
		String  messageTime= item.createDate; 
		String  messageId= item.messageId; 
		
		// For H2 and H3 the content holds ";"-separated fields and the second one becomes the
		// page's data parameter, e.g. "x;123" gives data=123; content without a ";" would throw
		// here.
		if("H2".equals(typeId)){
			String data = contents.split(";")[1];
			intent = new Intent(mActivity,HttpsWebViewActivity.class);
			intent.putExtra("urlAddress", Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/xinWen/xinWenMingXi.html?data=" + data + "&deviceType=android");
		}
		else if("H3".equals(typeId)){
			//医养资讯（公告）详情
			String data = contents.split(";")[1];
			intent = new Intent(mActivity,HttpsWebViewActivity.class);
			intent.putExtra("urlAddress", Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/gongGao/gongGaoMingXi.html?data=" + data + "&deviceType=android");
		}
		else if("TYPE_MEDICAL_HOME".equals(taskType)){
			// Medical-home tasks open nothing, although the mark-read request above has already
			// been sent.
			return;
		}else{
			// Every other type opens the reminder screen with the message time, content and id.
			intent  = new Intent(mActivity, RemindBaseViewActivity.class);
			intent.putExtra("messageTime", messageTime);
			intent.putExtra("contents", contents);
			intent.putExtra("messageId", messageId);
		}
		startActivity(intent);
	}

	private void dohttpIsRead(final ChildMessageDataBean item) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("verbId", "updateMessage");
		params.put("messageId", item.messageId);
		params.put("deviceType", "android");
		String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(url, params, MessageListActivity.this) {
			
			@Override
			protected void onPreExecute() {
				
			}
			
			@Override
			protected void onPostExecute(String result) {
				if(StringUtil.isEmpty(result)){
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					// A flag of "1" means failure and leaves the item as it was; any other flag
					// marks it read locally and redraws the row.
					if("1".equals(flag)){
						//失败
						return;
					}else{
					item.isRead="1";
					mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private void initAdapter() {
		mAdapter = new MessageListAdapter(mActivity, mDataList,simpleDateFormat.format(date));
		message_listView.setAdapter(mAdapter);
	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserInfo().getUserId());
		params.put("pageSize", pageSize + "");
		params.put("pageNo", pageNo + "");
		params.put("verbId", "getMessage");
		params.put("taskType", getIntent().getStringExtra("tag_text"));
		params.put("deviceType", "android");
		String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(url, params, MessageListActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "消息列表json==" + result);
				if (StringUtil.isEmpty(result)) {
					message_listView.setCanLoading(false);
					message_listView.stopRefreshAndLoading();
					return;
				} else {

					try {
						JSONObject obj = new JSONObject(result);
						String flag = obj.getString("flag");
						// A flag of "1" is treated as no data: on the first page the list is
						// emptied, and further loading is turned off.
						if ("1".equals(flag)){
							if(pageNo ==1){
								mDataList.clear();
							}
							mAdapter.notifyDataSetChanged();
							message_listView.setCanLoading(false);
							message_listView.stopRefreshAndLoading();
							return;
						}else{

							MessageByTaskTypeResult result2 =JsonUtils.fromJson(result, MessageByTaskTypeResult.class);

							// Page 1 replaces the list, so a refresh never duplicates rows; later
							// pages append.
							if (pageNo == 1) {
								mDataList.clear();
								mDataList.addAll(result2.data);
							} else {
								mDataList.addAll(result2.data);
							}
							// Only a full page turns load-more on, e.g. 20 rows with pageSize 20;
							// a final page of exactly 20 therefore causes one more request, which
							// ends loading when it comes back empty or flagged.
							if (result2.data.size() >= pageSize){
								message_listView.setCanLoading(true);
							} else{
								message_listView.setCanLoading(false);
							}
							message_listView.setFootercolor();
							message_listView.setFooterfinishbgcolor();
							mAdapter.notifyDataSetChanged();
							message_listView.stopRefreshAndLoading();
						}
					} catch (Exception e) {
						// Any parse or mapping failure stops the spinner and the list's indicators
						// and disables load-more, leaving the current rows in place.
						stopProgressDialog();
						message_listView.setCanLoading(false);
						message_listView.stopRefreshAndLoading();
					}
				}
			}
		}.execute();
	}

	/**
	 * 删除消息确认弹出框
	 * 
	 */
	public void alertDeleteConferpupop(final String idsStr) {
		
		new Common_Dialog_Submit(mActivity, "确定要删除吗？",
				new BaseDialogClickListener() {

					@Override
					public void onDialogItemClick(View view, Object obj) {
						// Confirm sends the delete; cancel drops the selection and leaves edit
						// mode without a request.
						if (view.getId() == R.id.dialog_submit) {
							doDeleteMessages(idsStr);
						}  else if (view.getId() == R.id.dialog_cancle) {
							listStrIds.clear();
							mAdapter.clearSelectItem();
							mAdapter.setEditFlag(false);
							mAdapter.notifyDataSetChanged();
						}
					}
				}).show();
	}
	
	private void doDeleteMessages(String messageIds) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("messageIds", messageIds);
		params.put("verbId", "delMessage");
		params.put("deviceType", "android");
		String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(url, params, MessageListActivity.this) {
			
			@Override
			protected void onPreExecute() {
				// The selection is cleared before the request is sent, so the screen leaves edit
				// mode whatever the outcome.
				listStrIds.clear();
				mAdapter.clearSelectItem();
				mAdapter.setEditFlag(false);
				mAdapter.notifyDataSetChanged();
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if(StringUtil.isEmpty(result)){
					listStrIds.clear();
					mAdapter.clearSelectItem();
					mAdapter.setEditFlag(false);
					mAdapter.notifyDataSetChanged();
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					if("1".equals(flag)){
						//删除失败
						listStrIds.clear();
						mAdapter.clearSelectItem();
						mAdapter.setEditFlag(false);
						mAdapter.notifyDataSetChanged();
						return;
					}else{
					// The edit flag must be off before onRefresh, which refuses to reload in edit
					// mode; the reload then fetches page 1 so the deleted rows disappear.
					mAdapter.setEditFlag(false);
					onRefresh();
					}
				} catch (JSONException e) {
					// A malformed reply only logs the stack trace; the list is not reloaded.
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	@Override
	public void onBackPressed() {
		if(mAdapter.isEditFlag()){
			listStrIds.clear();
			mAdapter.clearSelectItem();
			mAdapter.setEditFlag(false);
			mAdapter.notifyDataSetChanged();
		}else{
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Posted after every finish, whether it comes from the back button or from a back press
		// outside edit mode.
		EventBus.getDefault().post(new MessageListChageEvent());
	}

	@Override
	public void onRefresh() {
		// While selecting, refreshing would replace the list under the selection, so it is refused
		// and the pull indicator is stopped.
		if(mAdapter.isEditFlag()){
			ToastUtil.makeShortToast(mActivity, "不可刷新");
			message_listView.stopRefreshAndLoading();
		}else{
		pageNo = 1;
		loadData();
		}
	}

	@Override
	public void onLoadMore() {
		// Same guard as onRefresh, for appending the next page.
		if(mAdapter.isEditFlag()){
			ToastUtil.makeShortToast(mActivity, "不可加载");
			message_listView.stopRefreshAndLoading();
		}else{
		pageNo += 1;
		loadData();
		}
	}

}
