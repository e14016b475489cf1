/*
 * Explains an order's traffic fee with one submit button, sized to 80% of the display width. The
 * long constructor chains to the basic one, then writes text lines built from the caller's numbers
 * and the service detail and package beans. When the total is zero or less, the formula and total
 * lines are overwritten with 0.00.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.util.DisplayUtil;

/**
 * 交通费弹窗
 */
public class Jiaotongfei_Dialog extends BaseDialogUserConfig{
	
	public Jiaotongfei_Dialog(Context context, BaseDialogClickListener clickCallback) {
		super(context, R.layout.jiaotongfei_dialog, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(context) * 0.8F), LayoutParams.WRAP_CONTENT);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_main);
		setListener(R.id.dialog_submit);
	}
	
	public Jiaotongfei_Dialog(Context context, String title, BaseDialogClickListener clickCallback,final String accurateDistance, final double
			minDistance, final double maxDistance,final double jiaotongfei,
							  final double basicPrice,final double totalPrice,FindServiceDetailBean mFindServiceDetailBean,
							  ServicePackageBean servicePackageBean) {

		this(context, clickCallback);
		// The distance string is shown as given, followed by the km label.
		setText(R.id.title_tv,accurateDistance+"km收取单次交通费：");
		// Only displays the formula. The result shown is the jiaotongfei argument, not a value
		// computed here. With a base fee of 5, distance "8", free distance 3 and rate 2, the text
		// reads 5+(8-3)x2= followed by jiaotongfei.
		setText(R.id.gognshi_tv, mFindServiceDetailBean.basicTrafficFee+"+("+accurateDistance+"-"+ mFindServiceDetailBean.minDistance+")x"+
				mFindServiceDetailBean.trafficStandardFee+"="+jiaotongfei+"元");
		setText(R.id.mjtfjl_tv,"免交通费距离："+ mFindServiceDetailBean.minDistance+"km以内");
		setText(R.id.zdfwjl_tv,"最大服务距离："+ mFindServiceDetailBean.maxDistance+"km");
		
		setText(R.id.jcjtf_tv,"基础交通费（起步价）："+ mFindServiceDetailBean.basicTrafficFee+"元");
		setText(R.id.jtfsfbz_tv,"交通费收费标准：" + mFindServiceDetailBean.trafficStandardFee+"元/km");
		// The total line shows the single fee times 2 times the package's packageDetail, then the
		// totalPrice argument. For example, jiaotongfei 15.0 and packageDetail 3 with totalPrice
		// 90.0 gives 15.0 x 2 x 3=90.0元.
		setText(R.id.ddjtfze_tv,"订单交通费总额："+jiaotongfei+" x 2 x "+servicePackageBean.packageDetail+"="+totalPrice+"元");
		// A zero or negative total replaces both formula lines with 0.00, hiding the breakdown.
		if (totalPrice<=0)
		{
			setText(R.id.gognshi_tv,"0.00元");
			setText(R.id.ddjtfze_tv,"订单交通费总额：0.00元");
		}
	}
	
	/**
	 * 动态设置dialog标题
	 * @param title
	 */
	public void setDialogTitle(String title){
		setText(R.id.dialog_title, title);
	}
	
	/**
	 * 动态设置dialog确认键文字
	 * @param title
	 */
	public void setDialogConfirmBtnText(String title){
		setText(R.id.dialog_submit, title);
	}
	
	/**
	 * 动态设置dialog取消键文字
	 * @param title
	 */
	public void setDialogCancleBtnText(String title){
		setText(R.id.dialog_cancle, title);
	}
}
