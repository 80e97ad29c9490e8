/*
 * Callback for a tap on a picker photo, carrying its selection counts.
 */
package unnamed;

public interface OnPhotoClickListener {
    void onPhotoClick(int position, Photo photo, int entryCount, int selectedCount);
}
