/*
 * Checks a multi-photo adapter whose selection list may hold one photo several times, with a
 * per-photo count kept in step. It also checks how the current folder decides which photos are
 * shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectableFolderAdapterTest {
    private final Photo a = new Photo("/a.png"), b = new Photo("/b.png");
    private final MultiPhotoAdapter adapter = new MultiPhotoAdapter(RuntimeEnvironment.getApplication(),
            new ArrayList<>(Arrays.asList(new PhotoFolder("f", Arrays.asList(a, b)))));

    @Test
    public void duplicatesCountAndUnpickOnlyTheFirstEntry() {
        adapter.addEntry(b);
        adapter.addEntry(a);
        adapter.addEntry(b);
        // Each add raises the photo's count and appends its path.
        assertEquals(2, b.getSelectedCount());
        assertEquals(Arrays.asList("/b.png", "/a.png", "/b.png"), adapter.getSelectedPaths());
        // Only the earliest b goes, taking its count from 2 to 1.
        adapter.removeEntry(b);
        assertEquals(1, b.getSelectedCount());
        assertEquals(Arrays.asList("/a.png", "/b.png"), adapter.getSelectedPaths());
        // A new Photo with the same path is not among the entries, so nothing is removed.
        adapter.removeEntry(new Photo("/a.png"));
        assertEquals(2, adapter.getEntryCount());
    }

    @Test
    public void removeEntryAndClearResetTheCounts() {
        adapter.addEntry(a);
        adapter.addEntry(b);
        adapter.addEntry(b);
        // Removing by position still lowers that photo's count.
        adapter.removeEntry(0);
        assertEquals(0, a.getSelectedCount());
        adapter.clearEntries();
        assertEquals(0, b.getSelectedCount());
        assertEquals(0, adapter.getEntryCount());
    }

    @Test
    public void currentFolderDecidesTheShownPhotos() {
        // The folder list is live, so the item count follows the two folders.
        adapter.getFolders().add(new PhotoFolder("g", Arrays.asList(new Photo("/c.png"))));
        assertEquals(2, adapter.getItemCount());
        adapter.setCurrentIndex(1);
        assertEquals(Arrays.asList("/c.png"), adapter.getCurrentPaths());
        assertEquals(0, new MultiPhotoAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>()).getItemCount());
    }
}
