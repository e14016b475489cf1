// Stand-in for Umeng share: a share thumbnail, url or drawable resource (the system share sheet shows none).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
