/*
 * Shows a static about screen: a header title, a back button that finishes the activity, the app
 * name resource, and the installed version name read from the package manager with a "V " prefix.
 */
package com.dallerio.basic.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.dochomeresident.R;

/**
 * 关于我们
 */
public class AboutActivity extends ActivitySupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("关于我们");
        backImg = (ImageButton) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.appname_tv)).setText(R.string.app_name);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version_tv)).setText("V " + versionName);
        } catch (NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; if it does, only the stack
            // trace is printed and version_tv keeps whatever the layout gave it.
            e.printStackTrace();
        }
    }
}
