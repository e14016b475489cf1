/*
 * "Mine" tab screen: it inflates its layout, wires eight entries to one click handler, and
 * refreshes the avatar and name each time it becomes visible, either on resume or when shown again
 * after being hidden. The name line comes from getUserInfo(): a login prompt when userId is empty,
 * otherwise the name, otherwise the phone number. Every click except settings checks userId first
 * and sends a logged-out user to LoginActivity instead of the chosen screen.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.ModifyPersonalInfoActivity;
import com.dallerio.basic.activity.MyEvaluateActivity;
import com.dallerio.basic.activity.MyFamilyActivity;
import com.dallerio.basic.activity.NewRemActivity;
import com.dallerio.basic.activity.ServiceAddressActivity;
import com.dallerio.basic.activity.SettingActivity;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.CollectionServiceActivity;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView minehead_img;
    private TextView minename_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against a container.
        return inflater.inflate(R.layout.minefragment_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView; looking up views here, before
        // onResume, lets setUserData find non-null fields on the first resume.
        View view = getView();
        minehead_img = (ImageView) view.findViewById(R.id.minehead_img);
        minename_tv = (TextView) view.findViewById(R.id.minename_tv);
        view.findViewById(R.id.minehead_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_grxx_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_family_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_address_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_collect_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_evaluate_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_msg_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_setting_tv).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment in the same activity does not call onResume, so this branch is
        // the only refresh on that path.
        if (!hidden) {
            setUserData();
        }
    }

    /**
     * 头像和姓名；未登录时提示登录
     */
    public void setUserData() {
        loadHeadPhoto(minehead_img);
        UserInfo userInfo = getUserInfo();
        // Example: an empty userId shows the login prompt; with a userId set, an empty name shows
        // the phone number, and a non-empty name shows the name.
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            minename_tv.setText("登录/注册");
        } else if (TextUtils.isEmpty(userInfo.getName())) {
            minename_tv.setText(userInfo.getMobileTel());
        } else {
            minename_tv.setText(userInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Settings is the only entry open without login, so it is handled before the login gate.
        if (v.getId() == R.id.mine_setting_tv) {
            startActivity(new Intent(mActivity, SettingActivity.class));
            return;
        }
        // 其余入口需要登录
        if (TextUtils.isEmpty(getUserInfo().getUserId())) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            // The extra key and its value are the same string, "ismain".
            intent.putExtra("ismain", "ismain");
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.minehead_ll:
            // The header row and the personal info row fall through to the same screen.
            case R.id.mine_grxx_tv:
                startActivity(new Intent(mActivity, ModifyPersonalInfoActivity.class));
                break;
            case R.id.mine_family_tv:
                startActivity(new Intent(mActivity, MyFamilyActivity.class));
                break;
            case R.id.mine_address_tv:
                startActivity(new Intent(mActivity, ServiceAddressActivity.class));
                break;
            case R.id.mine_collect_tv:
                startActivity(new Intent(mActivity, CollectionServiceActivity.class));
                break;
            case R.id.mine_evaluate_tv:
                startActivity(new Intent(mActivity, MyEvaluateActivity.class));
                break;
            case R.id.mine_msg_tv:
                startActivity(new Intent(mActivity, NewRemActivity.class));
                break;
        }
    }
}
