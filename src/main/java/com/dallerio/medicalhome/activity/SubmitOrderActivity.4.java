package com.dallerio.medicalhome.activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RouteSearch;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.adapter.ImplementServiceImgAdapter;
import com.dallerio.medicalhome.adapter.ServicePackageAdapter;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.SelectConsumablespackageEvent;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单页面
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback, RouteSearch.OnRouteSearchListener, DistanceSearch.OnDistanceSearchListener {

    private SubmitOrderActivity mActivity;
    //服务详情对象
    private FindServiceDetailBean findServiceDetailBean;
    //存放服务套餐集合的ListView
    private ListViewForScrollView service_package_ListView;
    //服务对象
    private TextView service_object_tv;
    //行程费用的明细按钮
    private ImageView jtfdetail_tv;
    //相关协议的
    private TextView jtyhinsurancexy_tv;
    //服务地址
    private TextView service_address_tv;
    //行程费用
    private TextView jiaotongfeimoney_tv;
    //护理工具的上面的横线
    private View gongjulineup_view;
    //护理工具的下面的横线
    private View gongjulinedown_view;
    //使用护理工具里面的耗材的信息列表
    private LinearLayout haocai_ll;
    //耗材的价格单价
    private TextView haocaidanjia_tv;
    //耗材的上面的横线
    private View haocailineup_view;
    //耗材的下面的横线
    private View haocailinedown_view;
    //耗材套餐的名字
    private TextView haocainame_tv;
    //耗材套餐的数量
    private TextView haocainum_tv;
    //耗材的总价
    private TextView haocaizongjia_tv;
    //耗材总价2 (线上还是线下没有被选择的时候显示为0.00)
    private TextView haocaizongjiatwo_tv;
    //点击耗材去选择的相关的布局
    private RelativeLayout haocai_rl;
    //护理工具是否可用的提示
    private TextView hlgjtishi_tv;

    //线上 还是 线下的那个支付方式 tv
    private TextView paytype_tv;

    //箭头图标
    private ImageView arrow_down_iv;
    //服务时间的请点此
    private TextView service_time_tv;
    //入院时间的提示
    private TextView ruyuan_time_tv;
    //出院时间的提示
    private TextView chuyuan_time_tv;


    //护理工具那里的有工具的布局
    private LinearLayout yougongju_ll;
    //护理工具那里的有工具的tv
    private TextView yougongju_tv;
    //护理工具那里的无工具的布局
    private LinearLayout wugongju_ll;
    //护理工具那里的无工具的tv
    private TextView wugongju_tv;
    //附言的说明的那个文本框
    private EditText describe_et;
    //附言已输入的字数
    private TextView text_number_tv;
    //上传图片的
    private GridView upimg_noscrollgridview;
    //上传的图片的适配器
    private ImplementServiceImgAdapter imgadapter;

    //护理工具的标识的那个整体
    private RelativeLayout gongju_rl;

    private LinearLayout keyi_ll;
    private LinearLayout buneng_ll;
    //实付款
    private TextView shifukuan_tv;
    //服务的总费用
    private TextView servicezongjia_tv;

    //使用优惠券后的总价
    private TextView couponprice_txt;

    //无优惠券时的总价
    private TextView price_txt;
    //已优惠   的价格
    private TextView couponyiyiouhui_txt;

    //所属科室
    private TextView service_dept_tv;
    //所属住院科室
    private TextView zhuyuankeshi_edit;
    //立即下单的Button
    private TextView suborder_tv;
    //立即下单的Button
    private TextView couponsuborder_tv;
    //服务套餐列表的适配器的
    private ServicePackageAdapter mAdapter;
    //服务套餐的的 javaBean 对象
    private ServicePackageBean servicePackageBean;
    //存放服务套餐集合的数组
    private List<ServicePackageBean> serviceDataList = new ArrayList<>();

    //立即下单的那个服务的相关协议(√)
    private ImageView selectduigou_img;
    //单次交通费(基础交通费+里程*标准费用)
    private double dctotalmoney;
    //套餐的单程交通费总额(单次交通费*次数)
    private double tcdcjtzed;

    //往返交通费总额
    private double wftacjttotaomoney;
    //页面的点击事件监听器
    private View.OnClickListener listener;

    //总里程
    private String zonglicheng;
    //收取交通费的里程(总里程-收取交通费起价的里程) jfjtjl
    private double jfjtjl;

    //里程*标准费用
    private double julimoney;


    //所选的耗材套餐
    private SelectConsumablespackageListDataBean consumablebean;

    /**
     * Event-bus callback on the main thread after a consumable package is picked. It requires
     * servicePackageBean to be already selected, because its packageDetail is used as the
     * quantity. Both price and packageDetail must be numeric strings, since BigDecimal and
     * Float.parseFloat throw on empty or non-numeric text.
     */
    public void onEventMainThread(SelectConsumablespackageEvent selectConsumablespackageEvent) {

        //获取到耗材套餐后  隐藏提示
        hlgjtishi_tv.setVisibility(View.GONE);
        //保留两位小数点
        DecimalFormat myformat = new DecimalFormat("0.00");
        // A new bean replaces any earlier consumable selection, so only the latest package picked
        // is kept.
        consumablebean = new SelectConsumablespackageListDataBean();
        consumablebean.setMaterialPackageId(selectConsumablespackageEvent.getMaterialPackageId());
        consumablebean.setMaterialPackageName(selectConsumablespackageEvent.getMaterialPackageName());
        consumablebean.setMaterialPackagePrice(selectConsumablespackageEvent.getMaterialPackagePrice());
        consumablebean.setMaterialDetailList(selectConsumablespackageEvent.getMaterialDetailList());

        // These rows are set GONE when a package without materials is chosen, so they must be made
        // visible again here.
        haocai_ll.setVisibility(View.VISIBLE);
        haocai_rl.setVisibility(View.VISIBLE);
        haocailinedown_view.setVisibility(View.VISIBLE);
        haocailineup_view.setVisibility(View.VISIBLE);

        //订单界面耗材的名字
        haocainame_tv.setText(selectConsumablespackageEvent.getMaterialPackageName());
        //订单界面耗材的单价
        haocaidanjia_tv.setText("¥  " + myformat.format(Float.parseFloat(selectConsumablespackageEvent.getMaterialPackagePrice())));
        //订单界面耗材的数量
        haocainum_tv.setText(servicePackageBean.packageDetail);
        //订单界面耗材的总价
        //总价=单价*数量
        BigDecimal decimal1 = new BigDecimal(selectConsumablespackageEvent.getMaterialPackagePrice());
        BigDecimal decimal2 = new BigDecimal(servicePackageBean.packageDetail);
        haocaizongjia_tv.setText("¥  " + myformat.format(decimal1.multiply(decimal2).doubleValue()));

        //0线下支付  1或2线上支付
        if ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource)) {
            paytype_tv.setText("线上支付");
            //线上支付那么 耗材总价就显示出来
            haocaizongjiatwo_tv.setText("¥  " + myformat.format(decimal1.multiply(decimal2).doubleValue()));
        } else if ("0".equals(findServiceDetailBean.consumableSource)) {
            paytype_tv.setText("线下支付");
            //线下支付时耗材总价显示为0.00
            haocaizongjiatwo_tv.setText("¥  0.00");
        }
        Log.e("TAG", "处理后的耗材价格==" + selectConsumablespackageEvent.getMaterialPackagePrice());

        //耗材的总额
        double materialPrice = new BigDecimal(selectConsumablespackageEvent.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
        // The coupon branch runs only when couponPrice is non-empty and not "0". Otherwise the
        // plain price_txt label is filled and the coupon labels are left untouched.
        if (findServiceDetailBean == null || findServiceDetailBean.couponPrice == null || "".equals(findServiceDetailBean.couponPrice) || "0".equals(findServiceDetailBean.couponPrice)) {
            //显示出总价的label
            // 总额+耗材总额
            if ("0".equals(findServiceDetailBean.consumableSource)) {//说明是线下支付
                String str = Utils.isBlankString(servicePackageBean.price);
                float servicetotalmoneyfloat = Float.parseFloat(str);
                //服务的总费用
                String format = myformat.format(servicetotalmoneyfloat);
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                price_txt.setText(Utils.isBlankString("¥  " + totalstr));
                shifukuan_tv.setText(Utils.isBlankString("¥  " + totalstr));
            } else {//默认走线上支付
                Log.e("TAG", "耗材总价==" + materialPrice);
                //服务的总费用
                String format = myformat.format(new BigDecimal(Utils.isBlankString(servicePackageBean.price)).add(new BigDecimal(materialPrice)).doubleValue());
                Log.e("TAG", "总金额==" + format);
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                price_txt.setText(Utils.isBlankString("¥  " + totalstr));
                shifukuan_tv.setText(Utils.isBlankString("¥  " + totalstr));
            }
        } else {
            // The coupon is taken off the service price only, never off traffic or materials.
            // Example: price 100, coupon 10, material 60, traffic 30. Online gives 180.00 and
            // offline gives 120.00.
            if ("0".equals(findServiceDetailBean.consumableSource)) {//线下支付
                //总额-优惠卷的总金额
                String str = servicePackageBean.price;
                float servicetotalmoneyfloat = Float.parseFloat(str);

                String format = myformat.format(servicetotalmoneyfloat - Float.parseFloat(findServiceDetailBean.couponPrice));
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                couponprice_txt.setText("¥  " + totalstr);
                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                //实付款=实际优惠后的价格
                shifukuan_tv.setText("¥  " + totalstr);
            } else {//是线上支付那么
                //总额+耗材总额-优惠卷的总金额
                float discountPrice = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                //服务的总费用
                String format = myformat.format(new BigDecimal("" + discountPrice).add(new BigDecimal(materialPrice)).doubleValue());
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                couponprice_txt.setText("¥  " + totalstr);
                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                //实付款=实际优惠后的价格
                shifukuan_tv.setText("¥  " + totalstr);
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The flag starts at 0, which marks the first package as selected before any tap.
        // servicePackageBean is still unset at this point.
        mAdapter = new ServicePackageAdapter(mActivity, serviceDataList);
        mAdapter.setFlag(0);
        service_package_ListView.setAdapter(mAdapter);
        // The image grid shares the page's single click listener, so listener must be assigned
        // before this runs.
        imgadapter = new ImplementServiceImgAdapter(this, listener);
        upimg_noscrollgridview.setAdapter(imgadapter);
    }

    /**
     * 初始化点击事件监听器
     */
    private void initListener() {
        // Every control routes to the same listener, which tells them apart by view. If listener
        // is still null here, these calls leave the views without click handling.
        backImg.setOnClickListener(listener);
        service_object_tv.setOnClickListener(listener);
        service_address_tv.setOnClickListener(listener);
        suborder_tv.setOnClickListener(listener);
        couponsuborder_tv.setOnClickListener(listener);
        arrow_down_iv.setOnClickListener(listener);
        service_time_tv.setOnClickListener(listener);
        yougongju_ll.setOnClickListener(listener);
        wugongju_ll.setOnClickListener(listener);
        ruyuan_time_tv.setOnClickListener(listener);
        chuyuan_time_tv.setOnClickListener(listener);
        keyi_ll.setOnClickListener(listener);
        buneng_ll.setOnClickListener(listener);
        haocainame_tv.setOnClickListener(listener);
        jtfdetail_tv.setOnClickListener(listener);
        gongju_rl.setOnClickListener(listener);
        service_dept_tv.setOnClickListener(listener);
        zhuyuankeshi_edit.setOnClickListener(listener);

        //附言的说明
        describe_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both branches show the typed length followed by a slash. For example, 12
                // characters show "12/".
                if (editable.length() == 0) {
                    text_number_tv.setText("0/");
                } else {
                    text_number_tv.setText(editable.length() + "/");
                }
            }
        });

        service_package_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                //获取所选的item
                servicePackageBean = ((ServicePackageBean) mAdapter.getItem(pos));
                setDefaulthaocai();
                //选择套餐后重新计算交通费
                if (wftacjttotaomoney > 0) {
                    DecimalFormat myformat = new DecimalFormat("0.00");
                    //收取交通费的里程(总里程-收取交通费起价的里程)
                    jfjtjl = new BigDecimal(zonglicheng).subtract(new BigDecimal(findServiceDetailBean.minDistance)).doubleValue();
                    jfjtjl = Double.parseDouble(myformat.format(jfjtjl));
                    //里程*标准费用
                    julimoney = new BigDecimal("" + jfjtjl).multiply(new BigDecimal(findServiceDetailBean.trafficStandardFee)).doubleValue();
                    julimoney = Double.parseDouble(myformat.format(julimoney));
                    //单次交通费总额 = 基础交通费 （tv）+里程*标准费用
                    dctotalmoney = new BigDecimal(findServiceDetailBean.basicTrafficFee).add(new BigDecimal("" + julimoney)).doubleValue();
                    dctotalmoney = Double.parseDouble(myformat.format(dctotalmoney));
                    //套餐的单程交通费总额 = 单次交通费*次数
                    tcdcjtzed = new BigDecimal("" + dctotalmoney).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                    tcdcjtzed = Double.parseDouble(myformat.format(tcdcjtzed));
                    //往返 *2
                    wftacjttotaomoney = new BigDecimal("" + tcdcjtzed).multiply(new BigDecimal("2")).doubleValue();
                    wftacjttotaomoney = Double.parseDouble(myformat.format(wftacjttotaomoney));
                    jiaotongfeimoney_tv.setText("¥ " + wftacjttotaomoney);
                }

                // The care-kit section is shown only when isNeedCareKit is "1". Any other value,
                // null included, hides it and clears the consumable state.
                if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
                    gongju_rl.setVisibility(View.VISIBLE);
                    gongjulinedown_view.setVisibility(View.VISIBLE);
                    gongjulineup_view.setVisibility(View.VISIBLE);
                    if (findServiceDetailBean != null && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource) || "0".equals(findServiceDetailBean.consumableSource))) {
                        //名字、单价复原
                        if ("true".equals(servicePackageBean.haveMaterial)) {//有耗材套餐,那么就显示name数量(有价无量) info.packageDetail  总价加到了总额上
                            // Changing package drops the earlier consumable choice, so the user
                            // must choose again. Otherwise a price picked for the old quantity
                            // would stay in the order.
                            consumablebean = null;
                            haocainame_tv.setText("请选择耗材");
                            haocaidanjia_tv.setText("单价");
                            haocainum_tv.setText(servicePackageBean.packageDetail);
                            haocaizongjia_tv.setText("总价");
                            haocaizongjiatwo_tv.setText("¥ 0.00");
                            // Both tool options are deselected so that neither looks chosen for
                            // the new package.
                            yougongju_tv.setSelected(false);
                            wugongju_tv.setSelected(false);
                        } else {//没有耗材套餐 套餐信息复原
                            // haocai_rl stays visible while the detail rows are hidden. Only the
                            // consumable list and its divider lines are collapsed.
                            haocai_ll.setVisibility(View.GONE);
                            haocai_rl.setVisibility(View.VISIBLE);
                            haocaizongjiatwo_tv.setText("¥ 0.00");
                            haocailinedown_view.setVisibility(View.GONE);
                            haocailineup_view.setVisibility(View.GONE);

                            consumablebean = null;
                            yougongju_tv.setSelected(false);
                            wugongju_tv.setSelected(false);
                        }
                    }
                } else {
                    gongju_rl.setVisibility(View.GONE);
                    gongjulinedown_view.setVisibility(View.GONE);
                    gongjulineup_view.setVisibility(View.GONE);
                    //耗材信息复原
                    haocai_ll.setVisibility(View.GONE);
                    haocai_rl.setVisibility(View.VISIBLE);
                    haocaizongjiatwo_tv.setText("¥ 0.00");
                    haocailinedown_view.setVisibility(View.GONE);
                    haocailineup_view.setVisibility(View.GONE);
                    consumablebean = null;
                    yougongju_tv.setSelected(false);
                    wugongju_tv.setSelected(false);
                }
                // consumablebean was just cleared, so these totals never include materials. They
                // are the service price plus traffic, minus any coupon.
                DecimalFormat myformat = new DecimalFormat("0.00");
                if (findServiceDetailBean == null || findServiceDetailBean.couponPrice == null || "".equals(findServiceDetailBean.couponPrice) || "0".equals(findServiceDetailBean.couponPrice)) {
                    //显示出总价的label
                    //总额+交通费
                    String str = Utils.isBlankString(servicePackageBean.price);
                    float servicetotalmoneyfloat = Float.parseFloat(str);
                    //服务的总费用
                    String format = myformat.format(servicetotalmoneyfloat);
                    String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                    price_txt.setText(Utils.isBlankString("¥  " + totalstr));
                    shifukuan_tv.setText("¥  " + totalstr);
                } else {
                    //总额-优惠卷的总金额
                    float discountPrice = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                    String format = myformat.format(discountPrice);
                    String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                    couponprice_txt.setText("¥  " + totalstr);
                    couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                    //实付款=实际优惠后的价格
                    shifukuan_tv.setText("¥  " + totalstr);
                }

                // This label shows the package price alone, without traffic, materials or coupon.
                String servicetotalprice = myformat.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                //服务的总费用
                servicezongjia_tv.setText(Utils.isBlankString("¥  " + servicetotalprice));

                // The adapter highlights the row whose index matches the flag. initAdapter starts
                // it at 0, and each tap moves it to the tapped row.
                mAdapter.setFlag(pos);
                mAdapter.notifyDataSetChanged();
            }
        });
        jtyhinsurancexy_tv.setOnClickListener(listener);
        selectduigou_img.setOnClickListener(listener);
    }

}
