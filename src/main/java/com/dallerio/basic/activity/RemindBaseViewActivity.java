/*
 * Shows one reminder message in detail. onCreate runs initView, initMsg and initData in that
 * order: initView binds the views and creates the handler, and the later steps need both. initMsg
 * splits the "contents" extra on ';' into msgContentArray, takes the first token as keyWord and,
 * when a messageId is present, sends a request to mark the message read. initData sets the header
 * and time, then fetches a template for keyWord. The response reaches handleMessage through the
 * handler, which fills the template's description with the tokens and shows it as HTML. Subclasses
 * can inflate extra layouts into the content container with addContent.
 */
package com.dallerio.basic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dallerio.basic.bean.TNewsInfo;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemindBaseViewActivity  extends ActivitySupport  implements Handler.Callback {
    protected ImageButton backImg;//返回键
    private TextView close;
    protected TextView title;
    protected TextView msgTitle;//标题
    protected TextView msgTime;//时间
    protected TextView msgContent;//内容

    /**
     * Raw ';'-separated payload from the launching intent; its first token selects both the title
     * and the template, and all tokens are the template's arguments.
     */
    protected String mqcontents = "";
    protected String messageTime = "";
    protected String messageId = "";
    protected String keyWord = "";
    /**
     * Tokens of mqcontents, index 0 being keyWord; used as MessageFormat arguments, so the
     * template's {0} is the keyword itself and {1} onward are the remaining tokens.
     */
    protected  String[] msgContentArray;

    /**
     * Created in initView with this activity as its callback, so messages sent from the template
     * request's callback are handled by handleMessage.
     */
    protected  Handler handler;
    protected static final int LOADING_MSG_TEMPLATE_SUCCESS = 0;
    private LinearLayout content;
    protected ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_detail_base);
        initView();
        initMsg();
        initData();
    }

    /**
     * Inflates the given layout resource with no parent and appends it to the content container;
     * it relies on initView having bound that container, so it must be called only after
     * super.onCreate of this class has run.
     */
    public void addContent(int view) {
        View remindView =((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(view,null);
        content.addView(remindView);
    }

    private void initView() {
        title= (TextView) findViewById(R.id.title);
        backImg= (ImageButton) findViewById(R.id.backImg);
        close= (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindBaseViewActivity.this.finish();

            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindBaseViewActivity.this.finish();

            }
        });
        msgTitle = (TextView) findViewById(R.id.msgTitle);
        msgTime = (TextView) findViewById(R.id.msgTime);
        msgContent = (TextView) findViewById(R.id.msgContent);
        handler = new Handler(this);
        content= (LinearLayout) findViewById(R.id.content);
        scrollView= (ScrollView) findViewById(R.id.scrollView);

    }

    private void initMsg() {
        Bundle extras = getIntent().getExtras();
        mqcontents = extras.getString("contents");
        messageTime = getIntent().getStringExtra("messageTime");
        messageId = getIntent().getStringExtra("messageId");
        // String.split drops trailing empty tokens and never returns an empty array for an empty
        // string: "" gives [""], so keyWord becomes "", while "B1;x;y" gives ["B1","x","y"] and
        // keyWord "B1".
        msgContentArray = mqcontents.split(";");
        if(msgContentArray != null && msgContentArray.length > 0) {
            keyWord = msgContentArray[0];
        }
        // The read-marking request is sent only when the intent carries a messageId; otherwise the
        // screen is shown without a server update.
        if (NaNN.isNotNull(messageId))
            updateMessage(messageId);

    }

    private void initData() {
        title.setText("提醒消息");
        setMsgTitle(msgTitle,keyWord);
        msgTime.setText(messageTime);
        initMessageTemplate();
    }


    private void updateMessage(final String messageId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("verbId", "updateMessage");
        params.put("messageId", messageId);

        String serverUrl = PropertiesUtil.getProperty("HTTP_SERVER");
        serverUrl += "/" + "messageCenter.do";

        HttpsGetDataTask task = new HttpsGetDataTask(serverUrl, params, this) {
            @Override
            protected void onPostExecute(String result) {
                // The response body is not inspected; a non-empty result is only logged, and an
                // empty one is ignored silently.
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                Log.e("消息已读","消息已读");
            }

            @Override
            protected void onPreExecute() {

            }
        };
        task.execute();
    }

    /**
     * 参数 网络图片路径 url ，显示图片ImageView
     */
    private void loadImage( String url, ImageView ivDownload) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.imgdefault).
                showImageForEmptyUri(R.mipmap.imgdefault).
                showImageOnFail(R.mipmap.imgdefault).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        imageLoader.displayImage(Constant.AREA_API_SERVER_ROOT+"/"+url, ivDownload, options);

    }

    /**
     * 获取消息模板
     */
    private void initMessageTemplate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("verbId", "getMsgType");
        params.put("msgTypeId", keyWord);


        // This request goes to Constant.BASE_INTERFACE_ADDRESS, whereas updateMessage takes its
        // host from the HTTP_SERVER property.
        String serverUrl = Constant.BASE_INTERFACE_ADDRESS;
        serverUrl += "/" + "messageCenter.do";

        HttpsGetDataTask task = new HttpsGetDataTask(serverUrl, params, this) {
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.e("信息内容：",result);
                if (StringUtil.notEmpty(result)) {
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        // Only flag "0" with a non-empty data object produces a handler message;
                        // other flags show a retry toast, and a parse failure is printed and
                        // ignored, so the content area keeps its initial state.
                        if("0".equals(jsonObject.getString("flag"))){
                            JSONObject data=jsonObject.getJSONObject("data");
                            if(data != null && data.length() > 0){
                                TNewsInfo msgBean = JsonUtils.fromJson(data.toString(),TNewsInfo.class);
                                Message msg = new Message();
                                msg.what = LOADING_MSG_TEMPLATE_SUCCESS;
                                msg.obj = msgBean;
                                // The parsed TNewsInfo is handed to the handler as msg.obj;
                                // handleMessage casts it back and fills in the text.
                                handler.sendMessage(msg);
                        }
                    }else {
                        Toast.makeText(RemindBaseViewActivity.this,"获取消息内容失败，请重试！",Toast.LENGTH_LONG).show();
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
        };
        task.execute();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case LOADING_MSG_TEMPLATE_SUCCESS:
                TNewsInfo msgBean = (TNewsInfo) msg.obj;
                if(msgBean!= null) {
                    // The description is a MessageFormat pattern: for tokens ["B1","x","y"], a
                    // pattern "{1} at {2}" yields "x at y". Single quotes in the pattern act as
                    // MessageFormat quoting, and the result is then parsed as HTML.
                    String template = MessageFormat.format(msgBean.getDescription(), (Object[]) msgContentArray);
                    msgContent.setText(Html.fromHtml(template));
                    // The scroll view holding the content is made visible only after a template
                    // has been applied successfully.
                    scrollView.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }


    /**
     * Maps the fixed keyword codes to fixed Chinese titles, with a generic reminder title for any
     * other value, including "". For "A3" the title is the second token, so the contents must then
     * carry at least two tokens.
     */
    private void setMsgTitle(TextView msgTitle,String keyWord) {
        if ("B1".equals(keyWord)) {
            msgTitle.setText("门诊就诊提醒");

        } else if ("B2".equals(keyWord)) {
            msgTitle.setText("住院就诊提醒");
        } else if ("A1".equals(keyWord)) {
            msgTitle.setText("停诊提醒");
        }else if("H1".equals(keyWord)){
            msgTitle.setText("流行病提醒");
        }else if("H2".equals(keyWord)){
            msgTitle.setText("新闻提醒");
        }else if("H3".equals(keyWord)){
            msgTitle.setText("公告提醒");
        }else if("A3".equals(keyWord)){
            msgTitle.setText(msgContentArray[1]);
        }else {
            msgTitle.setText("消息提醒");
        }
    }

}
