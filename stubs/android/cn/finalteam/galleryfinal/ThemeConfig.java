// Stand-in for GalleryFinal 1.4: the gallery's colour theme (only the default is used).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
