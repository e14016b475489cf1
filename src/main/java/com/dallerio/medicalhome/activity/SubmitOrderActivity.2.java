package com.dallerio.medicalhome.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RouteSearch;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ImplementServiceImgAdapter;
import com.dallerio.medicalhome.adapter.ServicePackageAdapter;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.TakeAndGetPictureDialog;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Jiaotongfei_Dialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Order submission screen. It collects service details, pictures, the tools or consumables choice
 * and the car option, and recalculates the payable amount whenever one of these changes.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback, RouteSearch.OnRouteSearchListener, DistanceSearch.OnDistanceSearchListener {
    private ImageView arrow_down_iv;//下箭头
    private List<ServicePackageBean> serviceDataList = new ArrayList<>();
    private ServicePackageAdapter mAdapter;
    private TextView service_object_tv;//服务对象
    private TextView service_dept_tv;//服务部门
    private TextView service_time_tv;//服务时间
    private TextView service_address_tv;//服务地址
    private TextView wugongju_tv;//无工具
    private TextView yougongju_tv;//有工具
    private LinearLayout yougongju_ll;//有工具布局
    private RelativeLayout gongju_rl;//跳转选择耗材包
    private LinearLayout wugongju_ll;//无工具布局
    private LinearLayout haocai_ll;//耗材
    private TextView price_txt;//服务包价格
    private TextView jiaotongfeimoney_tv;//路程过长交通费
    private TextView shifukuan_tv;//实付款
    private TextView couponsuborder_tv;//提交订单
    private TextView couponprice_txt;//优惠券后的价格
    private ImageView selectduigou_img;//选中对勾
    private TextView suborder_tv;//提交订单按钮
    private TextView haocainame_tv;//耗材包名称
    private RelativeLayout haocai_rl;//选择耗材布局
    private TextView jtyhinsurancexy_tv;//家庭医护保险协议
    private ImageView jtfdetail_tv;//交通费的详情
    private RelativeLayout jtfzlc_rl;//交通费总里程布局
    private LinearLayout keyi_ll;//可以派车
    private TextView keyi_tv;//可以派车
    private LinearLayout buneng_ll;//不能派车
    private TextView buneng_tv;//不能的派车
    private TextView couponyiyiouhui_txt;//优惠
    private EditText describe_et;//描述
    private TextView zhuyuankeshi_edit;//住院科室
    private EditText zhuzhiyisheng_edit;//主治医生
    private TextView ruyuan_time_tv;//入院时间
    private TextView chuyuan_time_tv;//出院时间
    private TextView haocaizongjiatwo_tv;//耗材总价0
    private View haocailinedown_view;//耗材下面虚线
    private View haocailineup_view;//耗材上面虚线

    private String gongjuflag = "";
    private Date date;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Today's date as text. The date pickers parse it back with the same format, so they start at
     * midnight of today.
     */
    private String currentdate = sdf.format(curDate);
    private Handler handler;

    private ServicePackageBean servicePackageBean;//服务包消息实体
    private SelectConsumablespackageListDataBean consumablebean;//选择的耗材包套餐
    private SavaOrderSuccessResult savaOrderSuccessResult;//保存成功的返回信息
    private FindServiceDetailBean findServiceDetailBean;//服务包的主要信息实体

    private String paicheflag = "";
    private TakeAndGetPictureDialog takeAndGetPictureDialog;
    private String illnessstr = "";//病情描述
    private final int ROUTE_TYPE_DRIVE = 2;//算距离的方法
    private boolean iscanshowdialogjuli = false;
    private double jfjtjl;
    private double julimoney;
    private double dctotalmoney;
    private double tcdcjtzed;
    private double wftacjttotaomoney;
    private boolean jtfdetailcanshow = false;
    private String zonglicheng;
    private ImplementServiceImgAdapter imgadapter;
    private boolean zyksselectflag = false;//住院科室的选择标记
    private boolean isReadXieyi = false;//是否已勾选保险协议

    /**
     * One click handler for the whole screen, dispatched on view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.add_rl:
                    //选择图片
                    int index = (int) v.getTag();
                    // The tag is a slot index. Only the slot equal to the current image count, the
                    // trailing "add" cell, opens the picker; taps on filled slots do nothing.
                    if (index == UpImgHelper.getInstance().getSize()) {
                        // When read permission is missing, this tap only requests it with request
                        // code 1 and the picture dialog is not shown.
                        if ((ActivityCompat.checkSelfPermission(SubmitOrderActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SubmitOrderActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);


                        } else {
                            takeAndGetPictureDialog = new TakeAndGetPictureDialog(SubmitOrderActivity.this);
                            takeAndGetPictureDialog.show();
                        }
                    }
                    break;
                case R.id.del_img:
                    //删除图片
                    int postion = (int) v.getTag();
                    UpImgHelper.getInstance().drr.remove(postion);
                    imgadapter.notifyDataSetChanged();
                    break;
                case R.id.backImg:
                    finish();
                    break;
                case R.id.arrow_down_iv:
                    // Expanding the package list hides the arrow and hands the adapter the full
                    // serviceDataList.
                    arrow_down_iv.setVisibility(View.GONE);
                    mAdapter.setListDatas(serviceDataList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.service_object_tv://服务对象
                    doHttpGetCommonPatientList();
                    break;
                case R.id.service_dept_tv://服务部门
                    intent = new Intent(SubmitOrderActivity.this, ServicePersonActivity.class);
                    // Precondition: findServiceDetailBean must be loaded before this view is
                    // tapped; it is read without a null check.
                    intent.putExtra("id", findServiceDetailBean.hspConfigBaseinfoId);
                    startActivity(intent);
                    break;
                case R.id.service_time_tv://服务时间
                    Intent timeintent = new Intent(SubmitOrderActivity.this, SelectServiceTimeActivity.class);
                    startActivity(timeintent);
                    break;
                case R.id.service_address_tv://服务地址
                    doHttpGetServiceHspList();
                    break;
                case R.id.yougongju_ll://有工具
                    yougongju_tv.setSelected(true);
                    wugongju_tv.setSelected(false);
                    haocai_ll.setVisibility(View.GONE);
                    gongjuflag = "true";
                    haocai_rl.setVisibility(View.VISIBLE);
                    haocaizongjiatwo_tv.setText("¥ 0.00");
                    haocailinedown_view.setVisibility(View.GONE);
                    haocailineup_view.setVisibility(View.GONE);
                    // Dropping the chosen consumable package here matters: the keyi_ll
                    // recalculation adds consumable cost only while consumablebean is non-null, so
                    // choosing "with tools" removes it from every later total.
                    consumablebean = null;
                    DecimalFormat decimalFormatyg = new DecimalFormat("0.00");
                    //有优惠券时按优惠价计算
                    if (null != findServiceDetailBean && null != findServiceDetailBean.couponPrice && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                        // 原价-优惠
                        String youhuiqianmoney = decimalFormatyg.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                        // 优惠钱加交通费，就是要支付的
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(youhuiqianmoney);
                        // DecimalFormat rounds half-even by default, so an exact 0.125 shows as
                        // 0.12. Example: price "100", coupon "20", fee 15.5 gives 80.00 + 15.5 =
                        // 95.50.
                        String zhifumoney = decimalFormatyg.format(b1.add(b2).doubleValue());
                        //提交订单价格
                        couponprice_txt.setText("¥  " + zhifumoney);
                        //优惠额
                        couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                        //实付款
                        shifukuan_tv.setText("¥  " + zhifumoney);
                    } else {
                        //服务包原价
                        String price = decimalFormatyg.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                        //原价加上交通费就是要付的钱
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(price);
                        String yungogjuprice = decimalFormatyg.format(b1.add(b2).doubleValue());
                        //服务包总费用=实付款
                        price_txt.setText(Utils.isBlankString("¥  " + yungogjuprice));
                        //实付款
                        shifukuan_tv.setText("¥  " + yungogjuprice);
                    }
                    break;
                case R.id.wugongju_ll://无工具
                    gongjuflag = "false";
                    yougongju_tv.setSelected(false);
                    wugongju_tv.setSelected(true);
                    if (null != findServiceDetailBean) {
                        // The consumable list opens only for consumableSource "0", "1" or "2" and
                        // when the package has materials. gongjuflag is a string, empty until the
                        // user chooses a tools option.
                        if (("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource) || "0".equals(findServiceDetailBean.consumableSource))) {
                            // servicePackageBean must already be set once findServiceDetailBean is
                            // non-null; it is dereferenced without a check.
                            if ("true".equals(servicePackageBean.haveMaterial)) {
                                Intent intent2 = new Intent(SubmitOrderActivity.this, SelectConsumablespackageListActivity.class);
                                intent2.putExtra("packageid", servicePackageBean.packageCode);
                                startActivity(intent2);
                            }
                        }
                    }
                    break;
                case R.id.gongju_rl://跳转选择耗材包
                    // Same behaviour as wugongju_ll: marks "without tools" and opens the
                    // consumable package list when allowed.
                    gongjuflag = "false";
                    yougongju_tv.setSelected(false);
                    wugongju_tv.setSelected(true);
                    if (null != findServiceDetailBean) {
                        if (("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource) || "0".equals(findServiceDetailBean.consumableSource))) {
                            if ("true".equals(servicePackageBean.haveMaterial)) {
                                Intent intent2 = new Intent(SubmitOrderActivity.this, SelectConsumablespackageListActivity.class);
                                intent2.putExtra("packageid", servicePackageBean.packageCode);
                                startActivity(intent2);
                            }
                        }
                    }
                    break;
                case R.id.suborder_tv://校验后提交订单
                    // Both submit buttons are gated on the insurance agreement checkbox before any
                    // field validation runs.
                    if (!isReadXieyi) {
                        Utils.show(SubmitOrderActivity.this, "请阅读并同意页面下方家庭医护保险协议");
                        return;
                    } else {
                        if (judgeSummitData()) {
                            // Each field still shows its prompt text until the user fills it.
                            // Either the prompt or an empty string is written as "未填写" in the
                            // description sent with the order.
                            if (!ruyuan_time_tv.getText().toString().equals("请选择入院时间") && !"".equals(ruyuan_time_tv.getText().toString())) {
                                illnessstr = "入院时间：" + ruyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = "入院时间：未填写\n";
                            }
                            if (!zhuyuankeshi_edit.getText().toString().equals("请选择住院科室") && !"".equals(zhuyuankeshi_edit.getText().toString())) {
                                illnessstr = illnessstr + "住院科室：" + zhuyuankeshi_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "住院科室：未填写\n";
                            }
                            if (!zhuzhiyisheng_edit.getText().toString().equals("请输入医生姓名") && !"".equals(zhuzhiyisheng_edit.getText().toString())) {
                                illnessstr = illnessstr + "主治医生：" + zhuzhiyisheng_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "主治医生：未填写\n";
                            }
                            if (!chuyuan_time_tv.getText().toString().equals("请选择出院时间") && !"".equals(chuyuan_time_tv.getText().toString())) {
                                illnessstr = illnessstr + "出院时间：" + chuyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "出院时间：未填写\n";
                            }
                            // The free-text description is always appended, so an empty box still
                            // yields "病情描述：。".
                            illnessstr = illnessstr + "病情描述：" + describe_et.getText().toString() + "。\n";
                            // paicheflag stays empty until the user picks an option; anything but
                            // "true", including empty, is recorded as not able to send a car.
                            if (paicheflag.equals("true")) {
                                illnessstr = illnessstr + "可以派车接护士";
                            } else {
                                illnessstr = illnessstr + "不能派车接护士";
                            }
                            Log.e("TAG", "病情描述==" + illnessstr);
                            // With no images, the order is created on the first submit and
                            // modified on later submits, since savaOrderSuccessResult is set once
                            // a save succeeds. With images, uploadPictures is called instead of
                            // either save call here.
                            if (null == UpImgHelper.getInstance().drr || UpImgHelper.getInstance().drr.size() == 0) {
                                if (null == savaOrderSuccessResult) {
                                    doHttpSavaOrderRecord();
                                } else {
                                    modifalSavaOrderRecord();
                                }
                            } else {
                                uploadPictures();
                            }
                        }
                    }
                    break;
                // Same validation and save flow as suborder_tv.
                case R.id.couponsuborder_tv:
                    if (!isReadXieyi) {
                        Utils.show(SubmitOrderActivity.this, "请阅读并同意页面下方家庭医护保险协议");
                        return;
                    } else {
                        if (judgeSummitData()) {
                            if (!ruyuan_time_tv.getText().toString().equals("请选择入院时间") && !"".equals(ruyuan_time_tv.getText().toString())) {
                                illnessstr = "入院时间：" + ruyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = "入院时间：未填写\n";
                            }
                            // In this branch the department counts as unfilled only when empty or
                            // equal to "请输入科室".
                            if (!zhuyuankeshi_edit.getText().toString().equals("请输入科室") && !"".equals(zhuyuankeshi_edit.getText().toString())) {
                                illnessstr = illnessstr + "住院科室：" + zhuyuankeshi_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "住院科室：未填写\n";
                            }
                            if (!zhuzhiyisheng_edit.getText().toString().equals("请输入医生姓名") && !"".equals(zhuzhiyisheng_edit.getText().toString())) {
                                illnessstr = illnessstr + "主治医生：" + zhuzhiyisheng_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "主治医生：未填写\n";
                            }
                            if (!chuyuan_time_tv.getText().toString().equals("请选择出院时间") && !"".equals(chuyuan_time_tv.getText().toString())) {
                                illnessstr = illnessstr + "出院时间：" + chuyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "出院时间：未填写\n";
                            }
                            illnessstr = illnessstr + "病情描述：" + describe_et.getText().toString() + "。\n";
                            if (paicheflag.equals("true")) {
                                illnessstr = illnessstr + "可以派车接护士";
                            } else {
                                illnessstr = illnessstr + "不能派车接护士";
                            }
                            Log.e("TAG", "病情描述==" + illnessstr);
                            // With no images, an existing savaOrderSuccessResult routes to
                            // modifalSavaOrderRecord rather than a second doHttpSavaOrderRecord.
                            // With images, only uploadPictures is called here.
                            if (null == UpImgHelper.getInstance().drr || UpImgHelper.getInstance().drr.size() == 0) {
                                if (null == savaOrderSuccessResult) {
                                    doHttpSavaOrderRecord();
                                } else {
                                    modifalSavaOrderRecord();
                                }
                            } else {
                                uploadPictures();
                            }
                        }
                    }
                    break;
                case R.id.jtfdetail_tv:
                    // The fee-detail dialog opens only after jtfdetailcanshow has been set, as
                    // keyi_ll does. It receives every fee component so it can show the same
                    // breakdown used for the totals.
                    if (!jtfdetailcanshow) {
                        return;
                    } else {
                        Jiaotongfei_Dialog dialog = new Jiaotongfei_Dialog(SubmitOrderActivity.this, "恭喜，您人脸核身成功！", new BaseDialogClickListener() {
                            @Override
                            public void onDialogItemClick(View view, Object object) {
                                // The dialog's click callback does nothing.
                                view.getId();
                            }
                        }, zonglicheng, jfjtjl, julimoney, dctotalmoney, tcdcjtzed, wftacjttotaomoney, findServiceDetailBean, servicePackageBean);
                        dialog.show();
                    }
                    break;
                case R.id.selectduigou_img:
                    // Toggles the agreement flag and its checkmark image together; the submit
                    // buttons read only the flag.
                    if (isReadXieyi) {
                        selectduigou_img.setBackgroundResource(R.mipmap.nursenormal);
                        isReadXieyi = false;
                    } else {
                        selectduigou_img.setBackgroundResource(R.mipmap.nurseselect);
                        isReadXieyi = true;
                    }
                    break;
                case R.id.jtyhinsurancexy_tv:
                    intent = new Intent();
                    intent.setClass(SubmitOrderActivity.this, HttpsWebViewActivity.class);
                    // The agreement page address is whatever the launching intent supplied as
                    // residentProtocalLink.
                    intent.putExtra("urlAddress", getIntent().getStringExtra("residentProtocalLink"));
                    startActivity(intent);
                    break;
                case R.id.keyi_ll://可以派车点击事件
                    paicheflag = "true";
                    keyi_tv.setSelected(true);
                    buneng_tv.setSelected(false);
                    // Choosing to send a car zeroes every traffic-fee component, so the totals
                    // below are package price (less any coupon) plus consumables only.
                    jfjtjl = 0;
                    julimoney = 0;
                    dctotalmoney = 0;
                    tcdcjtzed = 0;
                    wftacjttotaomoney = 0;
                    jtfzlc_rl.setVisibility(View.VISIBLE);
                    jtfdetailcanshow = true;
                    jiaotongfeimoney_tv.setText("¥ 0.00");
                    DecimalFormat decimalFormatme = new DecimalFormat("0.00");
                    //有优惠券时按优惠价计算
                    if (null != findServiceDetailBean && null != findServiceDetailBean.couponPrice && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                        // 原价-优惠
                        String youhuiqianmoney = decimalFormatme.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                        // 优惠钱加交通费，就是要支付的
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(youhuiqianmoney);
                        String zhifumoney = decimalFormatme.format(b1.add(b2).doubleValue());
                        //如果选了耗材包
                        if (null != consumablebean && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource))) {
                            //耗材的价钱
                            BigDecimal b4 = new BigDecimal(consumablebean.getMaterialPackagePrice());
                            BigDecimal b5 = new BigDecimal(servicePackageBean.packageDetail);
                            double hchaocaipri = b4.multiply(b5).doubleValue();
                            // 再加上耗材的价钱
                            BigDecimal b7 = new BigDecimal(hchaocaipri + "");
                            BigDecimal b8 = new BigDecimal(zhifumoney);
                            zhifumoney = decimalFormatme.format(b7.add(b8).doubleValue());
                        }
                        //提交订单价格
                        couponprice_txt.setText("¥  " + zhifumoney);
                        //优惠额
                        couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                        //实付款
                        shifukuan_tv.setText("¥  " + zhifumoney);
                    } else {
                        //服务包原价
                        String price = decimalFormatme.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                        //原价加上交通费就是要付的钱
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(price);
                        String zhifumoney = decimalFormatme.format(b1.add(b2).doubleValue());
                        if (null != consumablebean && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource))) {
                            //耗材的价钱
                            BigDecimal b4 = new BigDecimal(consumablebean.getMaterialPackagePrice());
                            BigDecimal b5 = new BigDecimal(servicePackageBean.packageDetail);
                            double hchaocaipri = b4.multiply(b5).doubleValue();
                            // 再加上耗材的价钱
                            BigDecimal b7 = new BigDecimal(hchaocaipri + "");
                            BigDecimal b8 = new BigDecimal(zhifumoney);
                            zhifumoney = decimalFormatme.format(b7.add(b8).doubleValue());
                        }
                        //服务包总费用=实付款
                        price_txt.setText(Utils.isBlankString("\u00A5  " + zhifumoney));
                        //实付款
                        shifukuan_tv.setText("¥  " + zhifumoney);
                    }
                    break;
                case R.id.buneng_ll://不能派车点击事件
                    // The flag is set before the distance search starts. With no service address
                    // text, no search runs and the traffic fee is left as it was.
                    iscanshowdialogjuli = true;
                    paicheflag = "false";
                    keyi_tv.setSelected(false);
                    buneng_tv.setSelected(true);
                    if (!TextUtils.isEmpty(service_address_tv.getText().toString())) {
                        searchDistanceResult(1);
                    }
                    break;
                case R.id.ruyuan_time_tv:
                    try {
                        // This local date shadows the field. The last argument tells the handler
                        // which field the result is for: 0 for admission, 1 for discharge.
                        Date date = sdf.parse(currentdate);
                        Utils.getDatePicker(SubmitOrderActivity.this, date, handler, 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.chuyuan_time_tv:
                    try {
                        Date date = sdf.parse(currentdate);
                        Utils.getDatePicker(SubmitOrderActivity.this, date, handler, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.zhuyuankeshi_edit://住院科室
                    Intent tointet = new Intent(SubmitOrderActivity.this, HospitalizationDeptActivity.class);
                    // findServiceDetailBean must be loaded here as well. The current text is
                    // passed as name alongside the id.
                    tointet.putExtra("id", findServiceDetailBean.hspConfigBaseinfoId);
                    tointet.putExtra("name", zhuyuankeshi_edit.getText().toString());
                    startActivity(tointet);
                    break;
                case R.id.haocainame_tv:
                    //选择耗材包
                    Intent intent2 = new Intent(SubmitOrderActivity.this, SelectConsumablespackageListActivity.class);
                    intent2.putExtra("packageid", servicePackageBean.packageCode);
                    // The selected package id is passed only when one was already chosen.
                    if (consumablebean != null) {
                        intent2.putExtra("materialid", consumablebean.getMaterialPackageId());
                    }
                    startActivity(intent2);
                    break;
            }
        }
    };

}
