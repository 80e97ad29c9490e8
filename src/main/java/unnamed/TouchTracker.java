package unnamed;

import android.view.MotionEvent;

/**
 * Takes motion events and tracks the state of a fixed number of pointers.
 */
public class TouchTracker {

    /**
     * Slots are indexed by pointer id. A non-null start slot means that pointer is down, and ids
     * must stay below pointerCount or the array access throws.
     */
    private final Vector2[] startPoints;
    private final Vector2[] previousPoints;
    private final int pointerCount;
    private int pointerId;

    public TouchTracker(int pointerCount) {
        this.pointerCount = pointerCount;
        startPoints = new Vector2[pointerCount];
        previousPoints = new Vector2[pointerCount];
    }

    private static Vector2 subtractPoints(Vector2 point1, Vector2 point2) {
        if (point1 == null || point2 == null) {
            throw new RuntimeException("can't do this on nulls");
        }
        return Vector2.subtract(point2, point1);
    }

    public boolean isPointerDown(int pointerId) {
        return startPoints[pointerId] != null;
    }

    public int countActivePointers() {
        int result = 0;
        for (Vector2 pointer : startPoints) {
            if (pointer != null) {
                result++;
            }
        }
        return result;
    }

    /**
     * For a pointer that is down, returns start minus previous, or (0, 0) while there is no
     * previous point yet; (0, 0) for a pointer that is up.
     */
    public Vector2 getStartPoint(int pointerId) {
        return !isPointerDown(pointerId)
                ? new Vector2(0, 0)
                : Vector2.subtract(startPoints[pointerId],
                previousPoints[pointerId] != null
                        ? previousPoints[pointerId]
                        : startPoints[pointerId]);
    }

    /**
     * Returns the stored instance, not a copy, so a caller that mutates it changes the tracker's
     * state. Falls back to a copy of the other point, or (0, 0) when neither is set.
     */
    public Vector2 getCurrentPoint(int pointerId) {
        return startPoints[pointerId] != null
                ? startPoints[pointerId]
                : previousPoints[pointerId] != null ? new Vector2(previousPoints[pointerId]) : new Vector2(0, 0);
    }

    public Vector2 getPreviousPoint(int pointerId) {
        return previousPoints[pointerId] != null
                ? previousPoints[pointerId]
                : startPoints[pointerId] != null ? new Vector2(startPoints[pointerId]) : new Vector2(0, 0);
    }

    /**
     * Second start minus first start, and it throws if either pointer is up. Example: (10, 0) and
     * (40, 20) give (30, 20).
     */
    public Vector2 getStartOffset(int pointerId1, int pointerId2) {
        return subtractPoints(startPoints[pointerId1], startPoints[pointerId2]);
    }

    /**
     * Uses the start points until both pointers have a previous point.
     */
    public Vector2 getPreviousOffset(int pointerId1, int pointerId2) {
        return previousPoints[pointerId1] == null || previousPoints[pointerId2] == null
                ? subtractPoints(startPoints[pointerId1], startPoints[pointerId2])
                : subtractPoints(previousPoints[pointerId1], previousPoints[pointerId2]);
    }

    public void onMotionEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            // Clears the slot of the pointer at the action's pointer-index bits; for ACTION_UP those
            // bits are 0.
            int id = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            startPoints[id] = null;
            previousPoints[id] = null;
        } else {
            for (int i = 0; i < pointerCount; i++) {
                // Event pointers beyond tracker capacity are ignored, and slots from the event's
                // pointer count upward are cleared unless their id is in the event.
                if (i < event.getPointerCount()) {
                    pointerId = event.getPointerId(i);
                    Vector2 currentPoint = new Vector2(event.getX(i), event.getY(i));
                    if (startPoints[pointerId] == null) {
                        startPoints[pointerId] = currentPoint;
                    } else {
                        if (previousPoints[pointerId] != null) {
                            // Copies the old start before start is updated, so previous keeps the
                            // last accepted position.
                            previousPoints[pointerId].setFrom(startPoints[pointerId]);
                        } else {
                            previousPoints[pointerId] = new Vector2(currentPoint);
                        }

                        // move the start point only while the pointer stays within 64 px of it
                        if (Vector2.subtract(startPoints[pointerId], currentPoint).length() < 64f) {
                            // A jump of 64 px or more leaves start unchanged. Example: (0,0) to
                            // (30,40) is 50 and is accepted; (0,0) to (60,40) is about 72 and is
                            // ignored.
                            startPoints[pointerId].setFrom(currentPoint);
                        }
                    }
                } else if (event.findPointerIndex(i) == -1) { // Reset all not active pointers
                    startPoints[i] = null;
                    previousPoints[i] = null;
                }
            }
        }
    }
}
