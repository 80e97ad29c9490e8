/*
 * Keeps the state that photo-picking adapters share: a list of folders, the index of the folder on
 * screen and an ordered list of selected entries. Adding or removing an entry also marks or
 * unmarks the Photo itself, so the entry list and each photo's selection change together.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for managing multiple folders and selecting multiple items
 */
public abstract class SelectableFolderAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private static final String TAG = SelectableFolderAdapter.class.getSimpleName();
    protected List<SelectedPhoto> entries = new ArrayList<>();
    protected List<PhotoFolder> folders = new ArrayList<>();
    public int currentIndex = 0;

    /**
     * There is no duplicate check, so adding the same photo twice makes two entries.
     */
    public void addEntry(Photo image) {
        image.select();
        this.entries.add(new SelectedPhoto(image.getPath(), image));
    }

    public void removeEntry(Photo photo) {
        Iterator<SelectedPhoto> iterator = entries.iterator();
        while (iterator.hasNext()) {
            SelectedPhoto currentEntry = iterator.next();
            // Only the first matching entry is removed; if nothing matches, the list stays as it
            // was.
            if (currentEntry.getPhoto().equals(photo)) {
                currentEntry.getPhoto().deselect();
                iterator.remove();
                break;
            }
        }
    }

    public void removeEntry(int index) {
        entries.get(index).getPhoto().deselect();
        entries.remove(index);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Throws if folders is empty or currentIndex is out of range, and setCurrentIndex does no
     * checking.
     */
    public List<Photo> getCurrentImages() {
        return folders.get(currentIndex).getPhotos();
    }

    public List<String> getCurrentPaths() {
        List<String> result = new ArrayList<>(getCurrentImages().size());
        for (Photo entry : getCurrentImages()) {
            result.add(entry.getPath());
        }
        return result;
    }

    public void clearEntries() {
        for (SelectedPhoto entry : entries) {
            // Sets each count straight to 0 rather than deselecting once per entry, so a photo
            // with several entries ends at 0.
            entry.getPhoto().setSelectedCount(0);
        }
        entries.clear();
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    public List<SelectedPhoto> getEntries() {
        return entries;
    }

    public List<PhotoFolder> getFolders() {
        return folders;
    }
}
