/*
 * Builds its whole content in code: one horizontal row of square views, one per COLORS entry in
 * array order. The listener receives the tapped colour before the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

// A row of colour swatches; the initial colour is outlined. A tap hands the colour on and closes.
public class ColorPickerDialog extends Dialog {
    /**
     * Ten colours, shown left to right in this order.
     */
    static final int[] COLORS = {Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, Color.WHITE, Color.BLACK};

    public ColorPickerDialog(Context context, int initialColor, final ColorPickerListener listener) {
        super(context);
        setTitle("Text Colour");
        LinearLayout row = new LinearLayout(context);
        // This is 32 dp in pixels; on a density-2 screen it is 64 px, and the highlight stroke is
        // 8 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Only an exact match is outlined; an initial colour not in COLORS leaves every swatch
            // with the thin 1 px border.
            swatch.setStroke(color == initialColor ? size / 8 : 1, Color.GRAY);
            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(row);
    }

    public interface ColorPickerListener {
        void onColorSelected(int color);
    }
}
