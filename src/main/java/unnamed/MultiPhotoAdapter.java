/*
 * Shows the photos of the current folder in a RecyclerView, each with its selection count on an
 * accent-colored badge. Taps on a photo or on its zoom button go to listeners set from outside.
 * The folder choice and the list of selected entries live in SelectableFolderAdapter; this class
 * only reads them when binding and when a photo is tapped. Each bind loads the image file with
 * Glide, tints the background when the photo's count is above zero and installs new click
 * listeners for that position.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsalix.media.lovepostercollagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for managing multiple folders and selecting multiple items
 */
public class MultiPhotoAdapter extends SelectableFolderAdapter<MultiPhotoAdapter.PhotoViewHolder> {

    /**
     * Both listeners may stay null; the click handlers check for null and then do nothing.
     */
    private OnZoomClickListener selectionListener = null;
    private OnPhotoClickListener photoClickListener = null;

    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means unset, so getAccentColor falls back to the theme's colorAccent.
     */
    private int accentColor = -1;

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhotoHolder(holder, position);
    }

    public MultiPhotoAdapter(Context context, List<PhotoFolder> folders) {
        super();
        // Keeps the caller's list by reference, so later changes to it show after a notify call;
        // setCurrentIndex picks which folder is shown.
        this.folders = folders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        return new PhotoViewHolder(inflater.inflate(R.layout.item_multi_photo, parent, false));
    }

    public void bindPhotoHolder(final PhotoViewHolder holder, final int position) {
        Photo image = getCurrentImages().get(position);
        // Shows a tenth-size thumbnail first, then the centre-cropped full image, with the
        // placeholder while loading and the broken-image drawable if loading fails.
        Glide.with(context).load(new File(image.getPath())).centerCrop()
                .thumbnail(0.1f).placeholder(R.drawable.ic_photo_black_48dp)
                .error(R.drawable.ic_broken_image_black_48dp).into(holder.photoView);

        // Read once and reused, so the tint, the badge and the click listener all see the same
        // count from this bind.
        int selected = image.getSelectedCount();

        // A new drawable is fetched on each bind, and only rows with a count above zero get the
        // accent color multiplied into it.
        Drawable photoBg = context.getResources().getDrawable(R.drawable.photo_bg);
        if (selected > 0) {
            // tint selected items
            photoBg.setColorFilter(new PorterDuffColorFilter(getAccentColor(), PorterDuff.Mode.MULTIPLY));
        }
        holder.photoView.setBackgroundDrawable(photoBg);
        // INVISIBLE, not GONE, keeps the badge's space in the layout whether or not it shows.
        holder.selectedBadge.setVisibility(selected > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.selectedBadge.setBackgroundColor(getAccentColor());
        // Joining with an empty string makes a String, so setText does not treat the int as a
        // resource id.
        holder.selectedBadge.setText("" + image.getSelectedCount());

        // The listener keeps the count from this bind, so the holder must be rebound after a
        // selection change, or later taps report the old count.
        holder.photoView.setOnClickListener(new PhotoClickListener(position, image, selected));
        holder.zoomButton.setOnClickListener(new ZoomClickListener(position));
    }

    @Override
    public int getItemCount() {
        // Guards the empty case, since getCurrentImages would otherwise index into an empty folder
        // list.
        return folders.size() == 0 ? 0 : getCurrentImages().size();
    }

    public ArrayList<String> getSelectedPaths() {
        // Paths come out in the order the entries were added, which is the order of selection.
        ArrayList<String> result = new ArrayList<>(getEntryCount());
        for (SelectedPhoto entry : entries) {
            result.add(entry.getPath());
        }
        return result;
    }

    private int getAccentColor() {
        // Returns the stored color only when it is set; otherwise it reads colorAccent from the
        // theme on every call, uses 0 if the attribute has no color, and recycles the TypedArray
        // afterwards.
        if (accentColor != -1) {
            return accentColor;
        } else {
            TypedValue typedValue = new TypedValue();
            TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
            int color = a.getColor(0, 0);
            a.recycle();
            return color;
        }
    }

    public void setSelectionListener(OnZoomClickListener listener) {
        this.selectionListener = listener;
    }

    public void setPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;
        private TextView selectedBadge;
        private View zoomButton;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            zoomButton = view.findViewById(R.id.v_zoom);
            selectedBadge = (TextView) view.findViewById(R.id.txt_selected);
        }
    }

    class PhotoClickListener implements View.OnClickListener {
        final int position, selectedCount;
        final Photo photo;

        PhotoClickListener(int position, Photo image, int selected) {
            this.position = position;
            this.photo = image;
            this.selectedCount = selected;
        }

        @Override
        public void onClick(View view) {
            if (photoClickListener != null) {
                // The total entry count is read at click time, while selectedCount is the value
                // captured at bind.
                photoClickListener.onPhotoClick(position, photo, MultiPhotoAdapter.this.getEntryCount(), selectedCount);
            }
        }
    }

    class ZoomClickListener implements View.OnClickListener {
        final int position;

        ZoomClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (selectionListener != null) {
                selectionListener.onZoomClick(view, position);
            }
        }
    }
}
