package com.dallerio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallerio.basic.activity.MainActivity;

import org.robolectric.annotation.Config;

/** Base of the catalogue tests: a tall screen, so whole lists are laid out. */
@Config(qualifiers = "w360dp-h4000dp")
public abstract class CatalogueBase extends AppTest {

    /** The main screen, once its home tab shows the fallback city's units and services. */
    protected MainActivity home() {
        return home(launch(MainActivity.class));
    }

    protected static MainActivity home(MainActivity main) {
        waitFor("the home tab", () -> texts(main).contains("焦作市第一人民医院") && texts(main).contains("静脉采血"));
        return main;
    }

    /** What a share sent to the system's share sheet. */
    protected Intent shared() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Clicks the touchable text under the root that reads this. */
    protected static void clickText(View root, String text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
