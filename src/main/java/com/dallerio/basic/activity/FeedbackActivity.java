/*
 * Collects user feedback, which is a free-text message plus a feedback type chosen from a bottom
 * popup list. The type list is fetched from the server on the first tap and cached in list, and
 * later taps reuse it. In the popup, a row click only records selectType and swaps the row arrows;
 * the confirm button copies that row into feedBack and the type label. Submitting sends the type
 * id, falling back to "4" when no type was confirmed, along with the content and the current
 * user's id and name. The whole window is dimmed while the popup shows and restored on dismiss.
 * All button taps go through the single onClick dispatcher.
 */
package com.dallerio.basic.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.adapter.FeedBackAdapter;
import com.dallerio.basic.bean.PhoneFeedbackDetail;
import com.dallerio.basic.bean.PhoneFeedbackMaster;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ActivitySupport implements
		View.OnClickListener
{
	private TextView feedbackKind;
	private Button commit;
	private EditText feedbackContent;
	/**
	 * Type applied by the popup's confirm button; null until then, which makes the submit use the
	 * fallback id.
	 */
	private PhoneFeedbackMaster feedBack;
	/**
	 * Last clicked popup row; -1 means no row was ever clicked. It is kept across popup openings
	 * and is not reset on cancel.
	 */
	private int selectType = -1;
	private Button btCacle;
	private Button btComit;
	private PopupWindow popupWindow;
	/**
	 * Cache of feedback types; filled by the first successful fetch and reused by showPopupWindow
	 * afterwards.
	 */
	private List<PhoneFeedbackMaster> list = new ArrayList<PhoneFeedbackMaster>();

	private TextView textNumLeft; // 剩余字数

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.basic_feedback_actvity);
		initViews();
	}

	private void initViews()
	{
		TextView textTitle = (TextView) findViewById(R.id.title);
		textTitle.setText("意见反馈");

		ImageButton btnGoBack = (ImageButton) findViewById(R.id.backImg);
		btnGoBack.setOnClickListener(this);
		btnGoBack.setVisibility(View.VISIBLE);

		feedbackKind = (TextView) findViewById(R.id.feedback_kinds);
		feedbackKind.setOnClickListener(this);

		// Resolves an img src by parsing it as an integer resource id and sizing the drawable to
		// 30x30, so the hint can show an icon before its text.
		Html.ImageGetter imgGetter = new Html.ImageGetter()
		{
			@Override
			public Drawable getDrawable(String source)
			{
				Drawable drawable = null;
				drawable = FeedbackActivity.this.getResources().getDrawable(
						Integer.parseInt(source));
				drawable.setBounds(0, 0, 30, 30);
				return drawable;
			}
		};

		feedbackContent = (EditText) findViewById(R.id.feedbackcontent);
		textNumLeft = (TextView) findViewById(R.id.textNumLeft);

		feedbackContent.setHint(Html.fromHtml(
				"<img src=\"2131427498\" /> 请在此输入您想对我们说的话",
				imgGetter, null));

		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);

		// 对意见反馈内容进行监听, 显示剩余可输入字数
		feedbackContent.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Remaining count is 50 minus the current length; for example, 12 characters typed
				// shows "38".
				int len = 50 - s.length();
				textNumLeft.setText(len + "");
			}
		});
	};

	private void showPopupWindow(View v)
	{
		// A non-empty cache opens the popup without a network call; otherwise the types are
		// fetched and the popup opens only after a reply that has flag "0" and a non-empty data
		// array.
		if (list != null && list.size() > 0)
		{
			initPopupWindow(list);
		} else
		{
			Map<String, String> para = new HashMap<String, String>();
			para.put("verbId", "queryFeedBack");
			para.put("deviceType", "android");
			String url = Constant.BASE_INTERFACE_ADDRESS
					+ "/baseFunctionAction.do";
			new HttpsGetDataTask(url, para, this)
			{
				@Override
				protected void onPreExecute()
				{
					startProgressDialog();
				}

				@Override
				protected void onPostExecute(String result)
				{
					stopProgressDialog();
					if (StringUtil.isEmpty(result))
					{
						Toast.makeText(FeedbackActivity.this, "获取反馈类形失败",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Log.e("result", result);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("0".equals(flag))
						{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0)
							{
								// Cleared before refilling so a repeated fetch does not append
								// duplicates; each array element is parsed separately into a
								// PhoneFeedbackMaster.
								list.clear();
								for (int i = 0; i < jsonArray.length(); i++)
								{
									PhoneFeedbackMaster phoneFeedback = JsonUtils
											.fromJson(
													jsonArray.getString(i),
													PhoneFeedbackMaster.class);
									list.add(phoneFeedback);
								}
								initPopupWindow(list);
							} else
							{
								Toast.makeText(FeedbackActivity.this,
										"获取反馈类形失败", Toast.LENGTH_SHORT).show();
							}
						} else
						{
							Toast.makeText(FeedbackActivity.this, "获取反馈类形失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e)
					{
						// Any JSON or parsing error during the fetch shows the same failure toast
						// as an empty reply.
						Toast.makeText(FeedbackActivity.this, "获取反馈类形失败",
								Toast.LENGTH_SHORT).show();
						Log.e("获取反馈类形失败", e.getMessage());
						e.printStackTrace();
					}
				};
			}.execute();
		}

	}

	/**
	 * Builds a new popup and adapter on every call. The width matches the heartTitle view and the
	 * height is 0.944 of that width, truncated to int (for example, a width of 1080 gives 1019).
	 */
	private void initPopupWindow(List<PhoneFeedbackMaster> list)
	{
		popupWindow = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.basic_push_down_popup_layout, null);
		btCacle = (Button) view.findViewById(R.id.btCacleType);
		btComit = (Button) view.findViewById(R.id.btComitType);

		btCacle.setOnClickListener(this);
		btComit.setOnClickListener(this);

		ListView lv = (ListView) view.findViewById(R.id.popup_listview);
		final FeedBackAdapter adapter = new FeedBackAdapter(list, this);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The adapter's map links row positions to arrow ImageViews. Every entry is
				// visited so the clicked row gets the selected arrow and all others the normal
				// one.
				Map<Integer, ImageView> map = adapter.getMap();
				adapter.setSelect(position);
				// Only recorded here; it takes effect when btComitType is pressed.
				selectType = position;
				Iterator<Map.Entry<Integer, ImageView>> entries = map.entrySet()
						.iterator();
				while (entries.hasNext())
				{
					Map.Entry<Integer, ImageView> entry = entries.next();
					if (position == entry.getKey())
					{
						ImageView iv = entry.getValue();
						iv.setImageResource(R.mipmap.arrow_select);
					} else
					{
						ImageView iv = entry.getValue();
						iv.setImageResource(R.mipmap.arrow_normal);
					}
				}
			}
		});

		// 设置弹出窗体的View
		popupWindow.setContentView(view);
		// 设置弹出窗体的宽
		popupWindow.setWidth(findViewById(R.id.heartTitle).getWidth());
		// 设置弹出窗体的高
		popupWindow.setHeight((int) (findViewById(R.id.heartTitle).getWidth() * 0.944));
		// 设置弹出窗体可获得焦点
		popupWindow.setFocusable(true);
		// 设置弹出窗体动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置弹出窗体外部是否可点击
		popupWindow.setOutsideTouchable(false);
		// 设置弹出窗体是否可以点击
		popupWindow.setTouchable(true);

		// Anchored to the bottom centre of the window. Outside touches are disabled, so the popup
		// closes through its two buttons or the back key.
		popupWindow.showAtLocation((View) findViewById(R.id.heartTitle),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Dims the whole activity window to 0.7 alpha while the popup shows; the dismiss listener
		// below calls closeWindow to undo this.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = 0.7f;
		getWindow().setAttributes(layoutParams);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				closeWindow();
			}
		});
	}

	/**
	 * Restores full window alpha. It runs on every dismiss, whether from cancel, confirm or the
	 * back key.
	 */
	private void closeWindow()
	{
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = 1f;
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * 提交意见反馈信息
	 */
	private void doCommitFeedBack()
	{
		// Submission stops with a prompt when the content fails the NaNN.isNull check.
		if (NaNN.isNull(feedbackContent.getText().toString()))
		{
			Toast.makeText(this, "请输入反馈内容！", Toast.LENGTH_SHORT).show();
			return;
		}
		PhoneFeedbackDetail phoneFeedbackDetail = new PhoneFeedbackDetail();
		// Uses the confirmed type's id, or "4" when no type has been confirmed.
		String typeId = feedBack != null ? feedBack.getId() : "4";
		phoneFeedbackDetail.setPhoneFeedbackTypeId(typeId);
		phoneFeedbackDetail.setFeedbackContent(feedbackContent.getText()
				.toString());

		Map<String, String> para = new HashMap<String, String>();
		para.put("verbId", "saveFeedBack");
		para.put("deviceType", "android");
		para.put("phoneFeedbackTypeId", typeId);
		para.put("feedbackContent", feedbackContent.getText()
				.toString());
		// The user id and name come from the ActivitySupport user info and are sent as the
		// feedback's creator.
		para.put("createUserId", getUserInfo().getUserId());
		para.put("createUserName", getUserInfo().getName());
		String url = Constant.BASE_INTERFACE_ADDRESS
				+ "/baseFunctionAction.do";
		new HttpsGetDataTask(url, para, this)
		{
			@Override
			protected void onPreExecute()
			{
				startProgressDialog("正在提交~");
			}

			@Override
			protected void onPostExecute(String result)
			{
				stopProgressDialog();
				if (NaNN.isNull(result))
				{
					Toast.makeText(FeedbackActivity.this, "反馈意见失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Log.e("result", result);
				try
				{
					JSONObject json = new JSONObject(result);
					String flag = json.getString("flag");
					// Flag "0" closes the screen after a success toast. Any other flag shows the
					// server's err text, and a missing field or bad JSON falls to the catch block.
					if ("0".equals(flag))
					{
						Toast.makeText(FeedbackActivity.this, "反馈意见提交成功",
								Toast.LENGTH_SHORT).show();
						FeedbackActivity.this.finish();
					} else
					{
						Toast.makeText(FeedbackActivity.this, json.getString("err"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e)
				{
					Toast.makeText(FeedbackActivity.this, "反馈意见提交异常",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			};
		}.execute();
	}
	
	/**
	 * Single click dispatcher for the back button, the type label, submit, and the popup's cancel
	 * and confirm buttons. The popup cases assume popupWindow was built by initPopupWindow.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.backImg:
			finish();
			break;

		case R.id.feedback_kinds:
			showPopupWindow(v);
			break;

		case R.id.commit:
			doCommitFeedBack();
			break;

		case R.id.btCacleType:
			popupWindow.dismiss();
			break;

		case R.id.btComitType:
			// Applies the recorded row only if one was clicked; otherwise the earlier choice, if
			// any, is kept and the popup simply closes.
			if (selectType >= 0)
			{
				feedBack = list.get(selectType);
				feedbackKind.setText(list.get(selectType)
						.getPhoneFeedbackType());
			}
			popupWindow.dismiss();
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
