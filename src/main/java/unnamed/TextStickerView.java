package unnamed;

import android.content.Context;
import android.widget.TextView;

// The text line shown over the poster.
public class TextStickerView extends TextView {
    public TextStickerView(Context context) {
        super(context);
    }
}
