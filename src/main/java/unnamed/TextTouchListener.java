/*
 * Drags the view by saving the offset between the view and the finger on the down event, so the
 * view keeps that offset instead of jumping under the finger.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// Drags the view it is set on with the finger.
public class TextTouchListener implements View.OnTouchListener {
    private float offsetX, offsetY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because event coordinates relative to the moving
            // view would shift with every step.
            offsetX = v.getX() - event.getRawX();
            offsetY = v.getY() - event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            v.setX(event.getRawX() + offsetX);
            v.setY(event.getRawY() + offsetY);
        }
        return true;
    }
}
