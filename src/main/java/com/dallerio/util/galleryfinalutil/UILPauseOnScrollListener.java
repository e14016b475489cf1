/*
 * Lets GalleryFinal pause Universal-Image-Loader while the photo grid scrolls and resume it
 * afterwards. Each call is skipped while the loader is not yet initialized.
 */
package com.dallerio.util.galleryfinalutil;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * 相册滑动时暂停/恢复 Universal-Image-Loader 加载
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void pause() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().pause();
        }
    }
}
