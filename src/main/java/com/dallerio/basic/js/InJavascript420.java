/*
 * Exposes the host Activity to page JavaScript. Annotated methods hand over the logged-in user's
 * fields from the "userInfo" SharedPreferences, start activities, and change the title, back
 * button and top-right text. Page calls arrive on the WebView's bridge thread, so view changes go
 * through runOnUiThread, through PublicJsMethod, or through the private myHandler. myHandler
 * handles message 1, which sends the picked date to showVisitDate, and message 4, which
 * setFunction queues for the top-right text. getLocation sends a request to the Handler given to
 * setWebViewHandler, then polls static location fields that this class only reads; login is
 * started for a result under LOGIN_REQUEST.
 */
package com.dallerio.basic.js;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.R;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.VerifyIdCard;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InJavascript420 {

    /**
     * 定位
     */
    public static double lat;// 纬度

    public static double lung;// 经度

    public static String cityId; // 地市ID
    public static String cityName; // 地市名称

    public static String levelFlag;// 地市类型

    /**
     * getLocation returns coordinates as soon as this is true; it is static and never reset here,
     * so a true value from an earlier fix is returned without waiting.
     */
    public static boolean locationFlag;// 定位是否成功

    /**
     * A non-empty value ends getLocation's polling with a flag 1 reply; this class only reads it
     * after its initial empty value.
     */
    public static String err="";

    /**
     * The message code sent to webViewHandler to ask for a location; the code handling that
     * Handler has to match this value.
     */
    private static final int GET_LOCATION = R.attr.buttonBarPositiveButtonStyle;

    /**
     * The request code used for the login activity; the result reaches mActivity's
     * onActivityResult with this code, which is how that callback tells the login result apart.
     */
    private static final int LOGIN_REQUEST = com.dallerio.dochomeresident.R.id.cell_number;

    private Activity mActivity;
    //TextView标题
    private TextView titleEdit;
    //返回按钮
    private ImageButton backImg;

    private WebView mWebView;
    private File file;
    /**
     * Stays null until setWebViewHandler runs; while it is null, getLocation returns "" and sends
     * nothing.
     */
    private Handler webViewHandler;
    public void setWebViewHandler(Handler webViewHandler) {
        this.webViewHandler = webViewHandler;
    }

    /**
     * Reassigned by every getter call instead of being set once.
     */
    private SharedPreferences share;

    /* 日期选择器选中的日期 */
    private int year = 0;
    /**
     * Keeps the zero-based Calendar month; myHandler adds one before it formats the date.
     */
    private int month = 0;
    private int day = 0;
    /**
     * Its text and click action are replaced through myHandler message 4, and goBack hands it to
     * PublicJsMethod.
     */
    private TextView function_textview;

    /**
     * Stores the views that later calls update; webViewHandler is provided separately through
     * setWebViewHandler.
     */
    public InJavascript420(Activity mActivity, TextView mTitleEdit, ImageButton mImageButton, WebView mWebView, TextView function_textview) {
        this.mActivity = mActivity;
        this.titleEdit = mTitleEdit;
        this.backImg = mImageButton;
        this.mWebView = mWebView;
        this.function_textview = function_textview;
    }

    /**
     * Same as the five-argument constructor, with file as an extra last argument.
     */
    public InJavascript420(Activity mActivity,TextView mTitleEdit,ImageButton mImageButton,WebView mWebView,TextView function_textview,File file){
        this.mActivity = mActivity;
        this.titleEdit = mTitleEdit;
        this.backImg = mImageButton;
        this.mWebView = mWebView;
        this.file = file;
        this.function_textview = function_textview;
    }

    /**
     * 获取securityUserBaseinfoId 无值 返回空
     */
    @JavascriptInterface
    public String getSecurityUserbaseInfoId() {
        // Mode 0 is Context.MODE_PRIVATE; an absent key returns the "" default, so the page
        // receives an empty string when no user is saved.
        share = mActivity.getSharedPreferences("userInfo", 0);
        String securityUserBaseinfoId = share.getString("securityUserBaseinfoId", "");
        if (securityUserBaseinfoId != null)
        {
            return securityUserBaseinfoId;
        } else
        {
            securityUserBaseinfoId = "";
        }
        return securityUserBaseinfoId;
    }

    /**
     * 获取tenantId
     */
    @JavascriptInterface
    public String getTenantId() {
        // Comes from PropertiesUtil under TENANT_ID rather than from the user preferences.
        return PropertiesUtil.getProperty("TENANT_ID");
    }
    /**
     * 调用登录界面
     */
    @JavascriptInterface
    public void doLogin() {
        Intent intent = new Intent();
        intent.setClass(mActivity, LoginActivity.class);
        // The static origin is set before launching, so LoginActivity already holds "web" when it
        // starts.
        LoginActivity.setFROM("web");
        // Started for a result, so when login ends mActivity gets a callback carrying
        // LOGIN_REQUEST.
        mActivity.startActivityForResult(intent, LOGIN_REQUEST);
    }
    /**
     * 手动配置标题
     */
    @JavascriptInterface
    public void setTitle(String title) {
        // PublicJsMethod moves the text change onto the UI thread, which is required because this
        // call arrives from the bridge thread.
        PublicJsMethod.setTitle(titleEdit, title, mActivity);
    }

    /**
     * 手动查看返回路径并返回
     */
    @JavascriptInterface
    public void goBackCustom(String path) {
        // Only installs a listener: a later tap on the back button finishes the activity for an
        // empty path, or loads path in the WebView otherwise.
        PublicJsMethod.goBack(backImg, path, mActivity, mWebView);
    }

    /**
     * 自动查看返回路径并返回 */
    @JavascriptInterface
    public void goBack() {
        // Installs a listener that, when tapped, steps back in the WebView history if possible and
        // otherwise finishes the activity.
        PublicJsMethod.goBack(backImg, mActivity, mWebView,function_textview);
    }


    public void automaticBack(){


        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {

                if(mWebView.canGoBack())
                    mWebView.goBack();
                else
                    mActivity.finish();
            }
        });
    }
    /**
     * 提示信息 */

    @JavascriptInterface
    public void hintMessage(String hints) {
        // Shows the page's text as a long toast on mActivity.
        Toast.makeText(mActivity, hints, Toast.LENGTH_LONG).show();
    }


    /**
     * 设置顶层右侧文案
     * @param sText
     */
    @JavascriptInterface
    public void setFunction(String sText){
        // Queues message 4 with the text in obj, so myHandler changes the view on its own thread
        // instead of the calling bridge thread.
        Message message = new Message();
        message.obj = sText;
        message.what = 4;
        myHandler.sendMessage(message);

    }
    /**
     * 获取性别
     */
    @JavascriptInterface
    public String getSex() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        // Same pattern as getSecurityUserbaseInfoId on the connConfigSexName key; an absent key
        // gives "".
        String connConfigSexName = share.getString("connConfigSexName", "");
        if (connConfigSexName != null) {
            return connConfigSexName;
        } else
            connConfigSexName = "";
        return connConfigSexName;
    }
    /**
     * 根据身份证号获取年龄
     */
    @JavascriptInterface
    public String getAge() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        String idNo = share.getString("idNo", "");

        // An empty stored id returns "" straight away, so VerifyIdCard only sees an id that is
        // present.
        if (StringUtil.empty(idNo)) {
            return "";
        } else {
            int ageFromCard = VerifyIdCard.getAgeFromCard(idNo);
            // The age is returned as text, so an age of 30 reaches the page as "30".
            return String.valueOf(ageFromCard);
        }
    }
    /**
     * 获取Pid
     */
    @JavascriptInterface
    public String getPid() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        String bindingPid = share.getString("bindingPid", "");
        if (bindingPid != null) {
            return bindingPid;
        } else
            bindingPid = "";
        return bindingPid;
    }

    /**
     * The name, user id, id number and mobile getters all repeat the same preferences read and
     * return "" for an absent key.
     */
    @JavascriptInterface
    public String getName() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        String name = share.getString("name", "");
        if (name != null) {
            return name;
        } else
            name = "";
        return name;
    }

    @JavascriptInterface
    public String getUserId() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        String userId = share.getString("userId", "");
        if (userId != null) {
            return userId;
        } else
            userId = "";
        return userId;
    }

    @JavascriptInterface
    public String getIdNo() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        String idNo = share.getString("idNo", "");
        if (idNo != null) {
            return idNo;
        } else
            idNo = "";
        return idNo;
    }

    @JavascriptInterface
    public String getMobileTel() {
        share = mActivity.getSharedPreferences("userInfo", 0);
        String mobileTel = share.getString("mobileTel", "");
        if (mobileTel != null) {
            return mobileTel;
        } else
            mobileTel = "";
        return mobileTel;
    }

    /*
     * 打开datapicker
     */
    @JavascriptInterface
    public void getDatePicker() {
        // Seeds the dialog with today's date. Nothing is returned to the caller; a confirmed pick
        // reaches the page later through myHandler.
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int day) {
                        // The listener parameters shadow the fields, hence the qualified names;
                        // month is still zero-based at this point.
                        InJavascript420.this.year = year;
                        InJavascript420.this.month = month;
                        InJavascript420.this.day = day;

                        // 将选择的日期信息传发送到handler当中
                        myHandler.sendEmptyMessage(1);
                    }
                }, year, month, day);

        // Returns without waiting; only a confirmed choice sends message 1, so a cancelled dialog
        // never calls the page.
        dialog.show();
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public String getLocation(){
        // With no handler set, no request is made and the page receives "".
        if(webViewHandler!=null){
            webViewHandler.sendEmptyMessage(GET_LOCATION);
            // Polls up to six times with 500 ms sleeps, blocking the calling thread for about
            // three seconds before it returns "".
            for(int i=0; i<6;i++){
                if(locationFlag){
                    String location = null;
                    Log.e("getLocation",lat+";"+lung+";"+cityId+";"+levelFlag);
                    // The same concatenated JSON as the other success reply, plus "flag":"0",
                    // which separates it from the flag 1 error reply; cityId and levelFlag are
                    // written without quotes.
                    location = "{\"lat\":"+lat+",\"lung\":"+lung+",\"cityId\":"+cityId+",\"levelFlag\":"+levelFlag+",\"cityName\":\""+cityName+"\",\"flag\":\"0\"}" ;
                    return location;
                }else{
                    // A non-empty error ends the wait at once with flag 1 and the message.
                    if(!err.equals(""))
                        return "{\"flag\":\"1\",\"err\":\""+err+"\"}" ;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return "";
        }
        return "";
    }

    /**
     * 1: 把选中的日期传给页面；4: 设置顶部右侧按钮
     */
    private Handler myHandler = new Handler() {

        // Runs on the looper of the thread that constructed this object, because the Handler field
        // is created without an explicit Looper.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Converts the zero-based month to the calendar number with no padding; for
                    // example, index 2 with day 5 gives a string ending in -3-5.
                    month = month + 1;
                    String timeStr = year + "-" + month + "-" + day;
                    // Calls the page's showVisitDate function with the date string in single
                    // quotes.
                    mWebView.loadUrl("javascript:showVisitDate('" + timeStr + "')");
                    break;
                case 4:
                    // The text comes in obj: the literal "关闭" makes a tap finish the activity, and
                    // any other text makes a tap run the page's initSubmit().
                    final String sText = (String)msg.obj;
                    function_textview.setText(sText);
                    if("关闭".equals(sText)){
                        function_textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.finish();
                            }
                        });
                    }else{
                        function_textview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWebView.loadUrl("javascript:initSubmit()");
                            }
                        });
                    }
            }
            super.handleMessage(msg);
        }
    };

    @JavascriptInterface
    public void goZhuSu(String appointId,String userName,String idNo,String path,String tenantId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int age = VerifyIdCard.getAgeFromCard(idNo);
        String genderCode = "";
        if(idNo != null && idNo.trim().length() > 0){
            // For an 18-character id this is index 16, the second-to-last character; for other
            // lengths it is the last character, for example index 14 for 15 characters.
            int genderPos = idNo.length() == 18 ? idNo.length()-2 : idNo.length()-1;
            // If the chosen character is not a digit, Integer.valueOf throws
            // NumberFormatException.
            int genderDigit = Integer.valueOf(idNo.substring(genderPos, genderPos+1)).intValue();
            // An even digit gives "女" and an odd digit gives "男"; a null or blank id leaves the
            // label empty.
            if(genderDigit%2==0){
                genderCode = "女" ;
            }else{
                genderCode = "男" ;
            }
        }
        bundle.putString("appointId", appointId);
        bundle.putString("sex",genderCode);
        bundle.putString("name",userName);
        bundle.putString("idNo",idNo);
        bundle.putString("basePath",path);
        bundle.putInt("age",age);
        bundle.putString("tenantId",tenantId);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
        // Finishing right after the start means backing out of the next screen does not return to
        // this page.
        mActivity.finish();
    }

    //查看诊断修改诊断信息
    @JavascriptInterface
    public void toUpateDiagnosis(String deviceId,String patientId,String age,String name,String sex,
                                 String diagnosis,String complaint,String complaintId,String topath,String tenantId){

        // Every detail from the page, age included, goes into the bundle as a string before the
        // activity starts; this activity stays open.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("sex",sex);
        bundle.putString("age",age);
        bundle.putString("diagnosis",diagnosis);
        bundle.putString("complaint",complaint);
        bundle.putString("complaintId",complaintId);
        bundle.putString("deviceId",deviceId);
        bundle.putString("appointId",deviceId);
        bundle.putString("topath",topath);
        bundle.putString("tenantId",tenantId);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    //跳转发送短信
    @JavascriptInterface
    public void goSendMsg(String mobileTel,String arrivalTime,String label,String sectionCode,
                          String sectionName,String doctorName,String hospitalNo,String hospitalName,String
                                  priceName ,String schDuration,String price,String patientName,String verifyNo,String
                                  patientIdno,String patientId,String formPath,String tenantId){

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mobileTel",mobileTel);// 电话
        bundle.putString("visitDate",arrivalTime);// 就诊日期
        bundle.putString("clinicLabel",label);// 排班ID号
        bundle.putString("deptCode",sectionCode);// 科室编号
        bundle.putString("deptName",sectionName);// 科室名称
        bundle.putString("doctor",doctorName);// 医生名称
        bundle.putString("hspBasinfoId",hospitalNo);// 医院code
        bundle.putString("hspBaseInfoName",hospitalName);// 医院名称
        bundle.putString("clinicType",priceName);// 出诊类型（上午 下午）
        bundle.putString("visitTimeDesc",schDuration);// 出诊时间详细
        bundle.putString("clinicFee",price);// 挂号价格
        bundle.putString("patientName",patientName);// 患者姓名
        bundle.putString("verficeCode",verifyNo);// 身份验证
        bundle.putString("userId",patientIdno);// 用户userId
        bundle.putString("idNo",patientId);// 身份证号
        bundle.putString("basePath",formPath);
        bundle.putString("tenantId",tenantId);// 租户id号
        intent.putExtras(bundle);
        // Starts the next screen with the booking extras, then finishes this activity so it is not
        // kept underneath.
        mActivity.startActivity(intent);
        mActivity.finish();

    }
}
