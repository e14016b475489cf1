/*
 * Shows one of five order-list fragments inside a single container and switches between them with
 * a radio group. onCreate styles the status bar and reads whether the screen was opened from the
 * home screen. It then binds views, sets the title, wires listeners and shows the first list.
 * showFragment creates each fragment once and after that only hides or shows it, so switching tabs
 * never rebuilds a list that already exists. The back button and the system back key share one
 * exit rule: start MedicalHomeActivity first when the launch flag was set, otherwise just close.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.fragment.AllOrderFragment;
import com.dallerio.medicalhome.fragment.CancleOrderFragment;
import com.dallerio.medicalhome.fragment.FinishOrderFragment;
import com.dallerio.medicalhome.fragment.PaymentOrderFragment;
import com.dallerio.medicalhome.fragment.PaymentedOrderFragment;

public class MyOrderActivity extends FragmentActivitySupport {
    /**
     * Holds this activity so the back-button listener can use it as the Context for the Intent it
     * builds.
     */
    private MyOrderActivity mActivity;
    private RadioGroup my_order_rg;
    private RadioButton all_rb, payment_rb, paymented_rb, cancle_rb, finish_rb;
    private FrameLayout my_order_flay;
    private AllOrderFragment allOrderFragment;
    private PaymentOrderFragment paymentOrderFragment;
    private PaymentedOrderFragment paymentedOrderFragment;
    private CancleOrderFragment cancleOrderFragment;
    private FinishOrderFragment finishOrderFragment;
    /**
     * Index values for the five lists. Each one also becomes, through string concatenation, the
     * fragment's FragmentManager tag and its tag_text argument; for example, cancle gives the tag
     * "3".
     */
    private int all = 0;
    private int payment = 1;
    private int paymented = 2;
    private int cancle = 3;
    private int finish = 4;
    /**
     * Stays null until the first showFragment call, which uses the null check as its signal to
     * fetch the manager and look up previously added fragments.
     */
    private FragmentManager fragmentManager;
    private boolean isTurnTo; //  true:从首页跳转过来 false：不是从首页跳转过来

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity_lay);
        Window window = this.getWindow();
        // White status bar with dark icons
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Only the color call is version-gated; the window flags and the light-status-bar
        // visibility flag are applied on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mActivity = this;
        // A missing extra defaults to false, so a plain launch only finishes when the user goes
        // back.
        isTurnTo = getIntent().getBooleanExtra("TAG_BOOLEAN", false);
        // initView must run before initData and initListener, because both dereference the views
        // it looks up.
        initView();
        initData();
        initListener();
        // Shows the all-orders list directly, without going through the radio group listener.
        showFragment(all);
    }

    /**
     * 控件初始化
     */
    private void initView() {

        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        my_order_rg = (RadioGroup) findViewById(R.id.my_order_rg);
        all_rb = (RadioButton) findViewById(R.id.all_rb);
        payment_rb = (RadioButton) findViewById(R.id.payment_rb);
        paymented_rb = (RadioButton) findViewById(R.id.paymented_rb);
        cancle_rb = (RadioButton) findViewById(R.id.cancle_rb);
        finish_rb = (RadioButton) findViewById(R.id.finish_rb);
        my_order_flay = (FrameLayout) findViewById(R.id.my_order_flay);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        title.setText("我的订单");
    }

    /**
     * 事件监听
     */
    private void initListener() {
        // isTurnTo decides whether MedicalHomeActivity is started before this screen closes;
        // finish runs in both branches.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTurnTo) {
                    //                   条转首页
                    startActivity(new Intent(mActivity, MedicalHomeActivity.class));
                    finish();
                } else {
                    finish();
                }

            }
        });
        // Maps each radio button id to its list index. An id not listed in the switch changes
        // nothing, so the current list stays visible.
        my_order_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all_rb:
                        showFragment(all);
                        break;
                    case R.id.payment_rb:
                        showFragment(payment);
                        break;
                    case R.id.paymented_rb:
                        showFragment(paymented);
                        break;
                    case R.id.cancle_rb:
                        showFragment(cancle);
                        break;
                    case R.id.finish_rb:
                        showFragment(finish);
                        break;
                }
            }
        });
    }

    /**
     * 切换Fragment
     */
    private void showFragment(int tag) {
        // On the first call, fragments the manager already holds under the tags "0" to "4" are
        // looked up, for example after the activity is recreated from saved state. Found fragments
        // are reused rather than added a second time, and any not found stay null until their tab
        // is first shown.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
            allOrderFragment = (AllOrderFragment) fragmentManager.findFragmentByTag(all + "");
            paymentOrderFragment = (PaymentOrderFragment) fragmentManager.findFragmentByTag(payment + "");
            paymentedOrderFragment = (PaymentedOrderFragment) fragmentManager.findFragmentByTag(paymented + "");
            cancleOrderFragment = (CancleOrderFragment) fragmentManager.findFragmentByTag(cancle + "");
            finishOrderFragment = (FinishOrderFragment) fragmentManager.findFragmentByTag(finish + "");
        }
        // Every branch follows one pattern: hide each other fragment that exists, then add the
        // target if it was never created or show it if it was. Each hide, add or show is committed
        // as its own transaction.
        if (tag == all) {
            if (allOrderFragment == null) {
                allOrderFragment = new AllOrderFragment();
                Bundle bundle = new Bundle();
                // The fragment receives its index as a string; in this branch tag is 0, so
                // tag_text is "0".
                bundle.putString("tag_text", tag + "");
                allOrderFragment.setArguments(bundle);
                // The fragment is added under its index as its tag, which is what the lookup above
                // finds after a recreation.
                fragmentManager.beginTransaction().add(R.id.my_order_flay, allOrderFragment, tag + "").commit();
            } else {
                fragmentManager.beginTransaction().show(allOrderFragment).commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentOrderFragment).commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentedOrderFragment).commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager.beginTransaction().hide(cancleOrderFragment).commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager.beginTransaction().hide(finishOrderFragment).commit();
            }
        } else if (tag == payment) {
            if (allOrderFragment != null) {
                fragmentManager.beginTransaction().hide(allOrderFragment).commit();
            }
            // Payment list: tag is 1, so a newly created fragment gets tag_text "1" and is stored
            // under manager tag "1".
            if (paymentOrderFragment == null) {
                paymentOrderFragment = new PaymentOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text", tag + "");
                paymentOrderFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.my_order_flay, paymentOrderFragment, tag + "").commit();
            } else {
                fragmentManager.beginTransaction().show(paymentOrderFragment).commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentedOrderFragment).commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager.beginTransaction().hide(cancleOrderFragment).commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager.beginTransaction().hide(finishOrderFragment).commit();
            }
        } else if (tag == paymented) {
            if (allOrderFragment != null) {
                fragmentManager.beginTransaction().hide(allOrderFragment).commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentOrderFragment).commit();
            }
            // Paid list: index 2. The same add-once-then-show rule applies, with the lists on
            // either side hidden.
            if (paymentedOrderFragment == null) {
                paymentedOrderFragment = new PaymentedOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text", tag + "");
                paymentedOrderFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.my_order_flay, paymentedOrderFragment, tag + "").commit();
            } else {
                fragmentManager.beginTransaction().show(paymentedOrderFragment).commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager.beginTransaction().hide(cancleOrderFragment).commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager.beginTransaction().hide(finishOrderFragment).commit();
            }
        } else if (tag == cancle) {
            if (allOrderFragment != null) {
                fragmentManager.beginTransaction().hide(allOrderFragment).commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentOrderFragment).commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentedOrderFragment).commit();
            }
            // Cancelled list: index 3. Once created, the fragment is only shown or hidden from
            // then on.
            if (cancleOrderFragment == null) {
                cancleOrderFragment = new CancleOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text", tag + "");
                cancleOrderFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.my_order_flay, cancleOrderFragment, tag + "").commit();
            } else {
                fragmentManager.beginTransaction().show(cancleOrderFragment).commit();
            }
            if (finishOrderFragment != null) {
                fragmentManager.beginTransaction().hide(finishOrderFragment).commit();
            }
        } else if (tag == finish) {
            if (allOrderFragment != null) {
                fragmentManager.beginTransaction().hide(allOrderFragment).commit();
            }
            if (paymentOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentOrderFragment).commit();
            }
            if (paymentedOrderFragment != null) {
                fragmentManager.beginTransaction().hide(paymentedOrderFragment).commit();
            }
            if (cancleOrderFragment != null) {
                fragmentManager.beginTransaction().hide(cancleOrderFragment).commit();
            }
            // Finished list: index 4. It is handled last, after the four other lists have been
            // hidden.
            if (finishOrderFragment == null) {
                finishOrderFragment = new FinishOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_text", tag + "");
                finishOrderFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.my_order_flay, finishOrderFragment, tag + "").commit();
            } else {
                fragmentManager.beginTransaction().show(finishOrderFragment).commit();
            }
        }
    }

    /**
     * Same exit rule as the back-button listener in initListener.
     */
    @Override
    public void onBackPressed() {
        if (isTurnTo) {
            //                   条转首页
            startActivity(new Intent(mActivity, MedicalHomeActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
