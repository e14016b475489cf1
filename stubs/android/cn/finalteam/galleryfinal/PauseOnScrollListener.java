// Stand-in for GalleryFinal 1.4: pauses image loading while the gallery scrolls (the app supplies one).
package cn.finalteam.galleryfinal;

public abstract class PauseOnScrollListener {
    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
    }

    public abstract void resume();

    public abstract void pause();
}
