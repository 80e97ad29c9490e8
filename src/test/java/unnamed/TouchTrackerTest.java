/*
 * Tests a multi-touch tracker that keeps per-pointer points in a fixed number of slots, plus its
 * small vector helpers. Each test builds MotionEvents with chosen pointer ids and positions, feeds
 * them in order, then checks the slot queries. Together they cover zeroed idle slots, lookup by
 * pointer id rather than index, per-move steps that drop large jumps, and vector edge cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTrackerTest {

    // pointer i at (xy[2i], xy[2i+1])
    public static MotionEvent event(int action, float... xy) {
        int[] ids = new int[xy.length / 2];
        for (int i = 0; i < ids.length; i++) ids[i] = i;
        return event(action, ids, xy);
    }

    // pointer ids[i] at (xy[2i], xy[2i+1])
    static MotionEvent event(int action, int[] ids, float... xy) {
        int n = ids.length;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = ids[i];
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // The arguments after the coordinates are meta state, button state, precisions, device,
        // edge flags, source and flags. Only the action, count, ids and points matter here.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void assertVector(float x, float y, Vector2 v) {
        // Comparing the printed forms checks both components at once and shows both vectors on
        // failure.
        assertEquals("(" + x + ", " + y + ")", "(" + v.x() + ", " + v.y() + ")");
    }

    @Test
    public void pointersWithoutPointsGiveZero() {
        TouchTracker t = new TouchTracker(2);
        assertVector(0, 0, t.getStartPoint(0));
        assertVector(0, 0, t.getCurrentPoint(0));
        assertVector(0, 0, t.getPreviousPoint(0));
        t.onMotionEvent(event(MotionEvent.ACTION_DOWN, 10, 0));
        // The index bits mark pointer 1 as the one going down. Its offset from pointer 0 is (40 -
        // 10, 20 - 0).
        t.onMotionEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 0, 40, 20));
        assertVector(30, 20, t.getStartOffset(0, 1));
        assertVector(30, 20, t.getPreviousOffset(0, 1));
        // the first finger lifts, the second stays
        t.onMotionEvent(event(MotionEvent.ACTION_POINTER_UP, 10, 0, 40, 20));
        assertEquals(1, t.countActivePointers());
        assertVector(0, 0, t.getStartPoint(0));
        assertVector(0, 0, t.getCurrentPoint(0));
        assertVector(0, 0, t.getPreviousPoint(0));
        assertVector(40, 20, t.getPreviousPoint(1));
        // an event with one pointer clears the slots above it
        t.onMotionEvent(event(MotionEvent.ACTION_MOVE, 5, 5));
        assertEquals(1, t.countActivePointers());
    }

    @Test
    public void liftsAndMovesFindTheSlotByPointerId() {
        int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        TouchTracker t = new TouchTracker(3);
        t.onMotionEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        t.onMotionEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << shift), 0, 0, 100, 0));
        t.onMotionEvent(event(MotionEvent.ACTION_POINTER_DOWN | (2 << shift), 0, 0, 100, 0, 200, 0));
        // the first finger lifts, then the third, now at index 1
        t.onMotionEvent(event(MotionEvent.ACTION_POINTER_UP, 0, 0, 100, 0, 200, 0));
        // After the first lift, ids 1 and 2 sit at indices 0 and 1. Index 1 here therefore means
        // id 2, and the checks show the slot follows the id.
        t.onMotionEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << shift), new int[] {1, 2}, 100, 0, 200, 0));
        assertEquals(true, t.isPointerDown(1));
        assertEquals(false, t.isPointerDown(2));
        // the second finger, alone at index 0, moves
        t.onMotionEvent(event(MotionEvent.ACTION_MOVE, new int[] {1}, 110, 0));
        t.onMotionEvent(event(MotionEvent.ACTION_MOVE, new int[] {1}, 120, 0));
        assertEquals(1, t.countActivePointers());
        // The start point holds the step of the last move, 120 - 110.
        assertVector(10, 0, t.getStartPoint(1));
    }

    @Test
    public void moveIsStartMinusPreviousAndJumpsAreIgnored() {
        TouchTracker t = new TouchTracker(2);
        t.onMotionEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        t.onMotionEvent(event(MotionEvent.ACTION_MOVE, 30, 40));
        assertVector(30, 40, t.getCurrentPoint(0));
        assertVector(0, 0, t.getStartPoint(0));
        t.onMotionEvent(event(MotionEvent.ACTION_MOVE, 40, 40));
        // (40, 40) minus the previous (30, 40) gives (10, 0).
        assertVector(10, 0, t.getStartPoint(0));
        t.onMotionEvent(event(MotionEvent.ACTION_MOVE, 100, 80));
        // A single step of (60, 40) leaves the current point where it was and zeroes the start
        // point.
        assertVector(40, 40, t.getCurrentPoint(0));
        assertVector(0, 0, t.getStartPoint(0));
    }

    @Test
    public void vectorRules() {
        assertVector(3, 2, Vector2.subtract(new Vector2(5, 3), new Vector2(2, 1)));
        assertVector(0, 0, Vector2.normalize(new Vector2(0, 0)));
        assertEquals(Math.PI / 2, Vector2.angleBetween(new Vector2(2, 0), new Vector2(0, 3)), 1e-6);
        assertEquals(0, Vector2.angleBetween(new Vector2(0, 0), new Vector2(0, 0)), 0);
        // not wrapped: from just below +pi to just above -pi is almost -2 pi
        assertEquals(-2 * Math.PI + 0.2, Vector2.angleBetween(new Vector2(-1, 0.1f), new Vector2(-1, -0.1f)), 1e-2);
    }
}
