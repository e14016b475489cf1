// Stand-in for Umeng share: a web page to share.
package com.umeng.socialize.media;

import android.content.Intent;

public class UMWeb {
    private final String url, title, description;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    /** The page as a plain-text send: subject = title, text = description and link. */
    public Intent sendIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
    }
}
