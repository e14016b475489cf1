// Stand-in for GalleryFinal 1.4: the global settings handed to GalleryFinal.init (only the context is used here).
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    Context context;

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        /**
         * The image loader and theme are dropped, unlike GalleryFinal, whose builder keeps both.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
