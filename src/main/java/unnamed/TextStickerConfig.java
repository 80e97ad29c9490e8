package unnamed;

import android.graphics.Paint;

// The holder draws the text on one line in its own box, so the alignment changes nothing there.
public class TextStickerConfig {
    public final String text;
    public final TypefaceProvider typefaceProvider;
    public final int textColor;
    public final int backgroundColorRes;

    public TextStickerConfig(String text, Paint.Align align, TypefaceProvider typefaceProvider, int textColor, int backgroundColorRes) {
        this.text = text;
        this.typefaceProvider = typefaceProvider;
        this.textColor = textColor;
        this.backgroundColorRes = backgroundColorRes;
    }
}
