/*
 * Callback that asks for a large view of the photo at a position.
 */
package unnamed;

import android.view.View;

public interface OnZoomClickListener {
    void onZoomClick(View view, int position);
}
