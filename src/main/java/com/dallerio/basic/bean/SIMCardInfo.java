/*
 * Reads the phone number and carrier of the device's SIM through TelephonyManager, obtained once
 * in the constructor. getNativePhoneNumber needs the calling activity for its permission check,
 * while getProvidersName also saves the last subscriber id it read in the IMSI field.
 */
package com.dallerio.basic.bean;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.dallerio.util.StringUtil;

public class SIMCardInfo {
	private TelephonyManager telephonyManager;
	private String IMSI;

	// 运营商类

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getNativePhoneNumber(Activity activity) {
		String NativePhoneNumber = null;
		// Without READ_SMS the method only asks for it under request code 101 and returns null
		// this time; the answer arrives asynchronously, so the caller must call again after the
		// grant.
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, 101);
		} else {
			NativePhoneNumber = telephonyManager.getLine1Number();
		}
		// The empty check guards startsWith, since the number is null when permission was missing.
		if (!StringUtil.isEmpty(NativePhoneNumber) && NativePhoneNumber.startsWith("+86")) {
			// Drops the three-character country prefix when present.
			NativePhoneNumber = NativePhoneNumber.substring(3);
		}
		return NativePhoneNumber;
	}

	public String getProvidersName() {
		String ProvidersName = null;
		// 返回唯一的用户ID;就是这张卡的编号神马的
		IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);
		// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		if (IMSI != null) {
			// A null subscriber id, or one that matches none of the listed prefixes, leaves the
			// result null.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "中国电信";
			}
		}

		return ProvidersName;
	}
}
