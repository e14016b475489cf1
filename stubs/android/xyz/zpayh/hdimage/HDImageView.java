// Stand-in for HDImageView: an ImageView that loads a local file/uri, or an http(s) url on a background thread.
package xyz.zpayh.hdimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * A plain ImageView that decodes each image whole, without the library HDImageView's tiled,
 * sampled loading of large images or its zoom gestures.
 */
public class HDImageView extends ImageView {

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(final String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = new URL(uri).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (uri.startsWith("/")) {
            setImageBitmap(BitmapFactory.decodeFile(uri));
        } else {
            setImageURI(Uri.parse(uri));
        }
    }
}
