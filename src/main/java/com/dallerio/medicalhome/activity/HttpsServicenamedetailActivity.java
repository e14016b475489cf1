/*
 * Shows a web page in a WebView, either loaded from the "url" intent extra or built from the
 * "htmlContent" extra, with a loading bar, native dialogs for page alerts and confirms, and a
 * drop-down menu for text size and sharing. onCreate inflates the menu view first, then initView
 * wires the widgets and page callbacks, and loadUrl configures and starts the load. The header's
 * right-hand control either closes back to the main screen or opens the popup, depending on the
 * "flag" extra.
 */
package com.dallerio.medicalhome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.sharesdktools.UmengShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**热门服务详情界面
 */
public class HttpsServicenamedetailActivity extends ActivitySupport implements View.OnClickListener{
	private WebView webview;
	private String htmlContent;
	private TextView function_textview,title;
	private LinearLayout font_ll, share_ll, shoucangll,tuijianll;
	private ProgressBar progressBar;
	private String urlAddress;
	private List<String> titles = new ArrayList<String>();
	
	private ImageView backimg;
	private boolean isback = false;
	private PopupWindow popupWindow;
	private ImageView MenuItem01_Image,share_btn;
	private boolean shoucangflag=false;
	/**
	 * True while the page text is set to LARGER; each tap on the font item flips it between LARGER
	 * and NORMAL.
	 */
	private boolean fountflag=false;

	/**
	 * Inflated in onCreate before initView runs, because initView looks up the menu items inside
	 * it; it is also the content of popupWindow.
	 */
	private View popview;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewutilsactivity);// 指定Activity界面的布局

		popview = LayoutInflater.from(this).inflate(R.layout.operate_menu_newsinfo_lay, null);
		initView();
        initListener();
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        //progressBar的样式
        ClipDrawable d = new ClipDrawable(new ColorDrawable(
                getResources().getColor(R.color.bg_color_ededed)),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);
        loadUrl();
	}

	protected void onPause() {
		webview.onPause();
		// pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
		// process, not just this one, so onResume must call resumeTimers to undo it.
		webview.pauseTimers();
		super.onPause();
	}

	protected void onResume() {
		webview.onResume();
		webview.resumeTimers();
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		webview.destroy();
	}
	
	private void initView() {
		function_textview = (TextView) findViewById(R.id.function_textview);
		backimg = (ImageView) findViewById(R.id.backImg);
		title= (TextView) findViewById(R.id.title);
		// A "flag" of "other" turns the right-hand control into a "关闭" text button, which
		// listOnClickListener treats as a close; any other value shows the menu icon, which opens
		// the popup.
		if(getIntent().getStringExtra("flag")!=null && "other".equals(getIntent().getStringExtra("flag"))){
			function_textview.setText("关闭");
		}else{
			function_textview.setBackgroundResource(R.mipmap.operatemenu_list_white);
		}
		

		title.setText(getIntent().getStringExtra("title"));
		webview = (WebView) findViewById(R.id.webview);
		progressBar= (ProgressBar) findViewById(R.id.progressBar);
		shoucangll = (LinearLayout) popview.findViewById(R.id.MenuItem01);
		tuijianll = (LinearLayout) popview.findViewById(R.id.MenuItem04);
		MenuItem01_Image = (ImageView) popview.findViewById(R.id.MenuItem01_Image);
		font_ll = (LinearLayout) popview.findViewById(R.id.font_ll);
		share_ll = (LinearLayout) popview.findViewById(R.id.share_ll);
		share_btn=(ImageView)findViewById(R.id.share_btn);
		share_btn.setVisibility(View.VISIBLE);
		
		tuijianll.setOnClickListener(this);
		font_ll.setOnClickListener(this);
		share_ll.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		
		webview.setWebChromeClient(new WebChromeClient() {
			// 显示网页加载进度
			public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and updates
                // it, so a new navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE)//开始加载网页时显示进度条
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }
				super.onProgressChanged(view, newProgress);
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(
						HttpsServicenamedetailActivity.this);
				b.setTitle("提示");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(
						HttpsServicenamedetailActivity.this);
				b.setTitle("提示");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				// OK maps to confirm (the page's confirm() returns true) and Cancel to cancel
				// (false); with cancelling disabled, one of the two is always reported.
				b.setNegativeButton(android.R.string.cancel,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				Log.e("HttpsWebViewActivity", message + " -- From line "
						+ lineNumber + " of " + sourceID);
			}

		});
		// The share button made visible earlier ends up hidden, so sharing is reached through the
		// popup's share item.
		share_btn.setVisibility(View.GONE);
	}
	
	/** 初始化监听 */
    private void initListener() {
        backimg.setOnClickListener(listOnClickListener);
        function_textview.setOnClickListener(listOnClickListener);
    }
    
    private void loadUrl() {
    	// networkSetting is looked up from the window's decor view; when offline it is shown and
    	// tapping it opens system settings, but the page load below still proceeds.
    	networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);

		if (!NetworkUtils.isConnected(this)) { // 如果网络没有连接
			networkSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent); // 如果网络没有连接就跳转到网络设置界面
				}
			});
			networkSetting.setVisibility(View.VISIBLE);
		} else {
			networkSetting.setVisibility(View.GONE);
		}

		webview.getSettings().setJavaScriptEnabled(true);
		urlAddress = getIntent().getStringExtra("url");
        htmlContent = getIntent().getStringExtra("htmlContent");
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 如果页面中链接，如果希望点击链接继续在当前browser中响应，
		// 而不是新开 Android的系统browser中响应该链接。必须覆盖 webview的WebViewClient对象。
		webview.setFocusable(true);
		webview.setClickable(true);
		// 打开DOM storage API功能,否则部分本地数据将无法显示
		webview.getSettings().setDomStorageEnabled(true);
		webview.setHapticFeedbackEnabled(true);
		webview.setFocusableInTouchMode(true);
		webview.clearCache(true);
		// Every link the page navigates to is loaded in this same WebView instead of an external
		// browser; returning true marks the URL as handled here.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		// With no "url" extra the HTML string is rewritten by getNewContent and loaded with an
		// "about:blank" base URL, so relative links in it have no host to resolve against.
		if (urlAddress == null) {
			webview.loadDataWithBaseURL("about:blank", getNewContent(htmlContent),
				    "text/html", "utf-8", null);
		} else {
			Log.e("TAG",
					"路径==" + urlAddress);
			webview.loadUrl(urlAddress);
		}
    }
    
    
    /**
     * @Description: 对html进行处理，实现网页适配
     * @param htmlText
     * @return String
     */
    private String getNewContent(String htmlText) {
        // Jsoup wraps the fragment in a full html/head/body document, and the returned string is
        // that whole document, not only the original fragment.
        Document doc= Jsoup.parse(htmlText);
        Elements elements=doc.getElementsByTag("img");
        for (Element element : elements) {
            // Each image is forced to the WebView's width with its height following the aspect
            // ratio, e.g. <img src="a.png"> becomes <img src="a.png" width="100%" height="auto">.
            element.attr("width","100%").attr("height","auto");
        }
        Log.d("VACK",doc.toString());
        return doc.toString();
    }
    
	private String fmtString(String s) {
		String link = "";
		try {
			// UTF-8 form encoding, e.g. "a b&c" becomes "a+b%26c"; if the encoding throws, the
			// empty string is returned.
			link = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return link;
	}
	

	private void newPopup(View v) {

		// The popup is built once, at one third of the screen width (1080 px gives 360 px), and
		// reused on later taps.
		if (popupWindow == null) {
			// 获取手机窗口
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// 实例化一个popWindow 界面
			popupWindow = new PopupWindow(popview, width / 3,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setContentView(popview);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 获取elparams 这个类实例化 并指定activity表现形式等属性
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The activity window is dimmed to 70% opacity while the popup is open; the dismiss
		// listener restores it to 1.0.
		lp.alpha = 0.7f; // 0.0 -1.0
		getWindow().setAttributes(lp);
		// 显示的位置
		popupWindow.showAsDropDown(v, 0, 0);
		// popWindow 消失时恢复背景透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();

			}
		});

		// 点击 popWindow 外部时关闭
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup closes it and consumes the event; any other touch
				// returns false so the menu items still receive it.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/** 按钮监听 */
    private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the header controls; the back image always finishes this screen, while the
            // right-hand control checks its own text to decide between closing and opening the
            // menu.
            switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
				if (function_textview.getText() != null
						&& "关闭".equals(function_textview.getText().toString())) {
					// The "关闭" text is set only when the "flag" extra is "other", so this path
					// exists only for that entry.
					systemApplcation.backToMain();
				} else {
					newPopup(v);
				}
                break;
            default:
                break;
            }
        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.font_ll:// 调整字体大小
			popupWindow.dismiss();
			// Only reachable from inside the popup, so popupWindow already exists when it is
			// dismissed here.
			if (!fountflag) {
				fountflag = true;
				webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			} else {
				fountflag = false;
				webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			}
			break;
		case R.id.share_ll:
			// No break here: the menu's share item closes the popup and then runs the same share
			// code as the header share button.
			popupWindow.dismiss();
		case R.id.share_btn:// 分享
			Log.e("TAG", "分享url="+getIntent().getStringExtra("url"));
            String imgurl = HttpUrlUtil.getHttpUrl(getIntent().getStringExtra("imgurl"));
			String docname = "";
			// The share description is the "subtitle" extra when it is non-empty, otherwise the
			// empty string.
			if(getIntent().getStringExtra("subtitle")!=null && !"".equals(getIntent().getStringExtra("subtitle"))){
				docname = getIntent().getStringExtra("subtitle");
			}
			// The share title comes from the "newtitle" extra, not the "title" shown in the
			// header, and the shared link is the "url" extra.
			UmengShare.openShareAction(this, getIntent().getStringExtra("newtitle"), imgurl, docname, getIntent().getStringExtra("url"));
             break;
		}
	}

}
