package unnamed;

/**
 * A picture file; selectedCount is how many selection entries hold it.
 */
public class Photo {
    private String path;
    private int selectedCount;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void select() {
        selectedCount++;
    }

    public void deselect() {
        selectedCount--;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
