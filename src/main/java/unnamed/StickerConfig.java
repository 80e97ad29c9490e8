/*
 * Three resource ids per sticker, fixed at construction: its name, resize icon and picture.
 */
package unnamed;

public class StickerConfig {
    public final int name;
    public final int resizeIcon;
    public final int drawable;

    public StickerConfig(int name, int resizeIcon, int drawable) {
        this.name = name;
        this.resizeIcon = resizeIcon;
        this.drawable = drawable;
    }
}
