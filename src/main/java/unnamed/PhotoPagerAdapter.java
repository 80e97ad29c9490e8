/*
 * Pages through a list of image locations, one full view per page, and loads each image with
 * Glide. Entries that start with http are parsed as URIs; all others are treated as local file
 * paths. Tapping a photo asks the hosting PhotoPickerActivity to handle a back press.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsalix.media.lovepostercollagemaker.PhotoPickerActivity;
import com.norsalix.media.lovepostercollagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> paths = new ArrayList<>();
    private LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        // Replaces the empty default list with the caller's list, which getCount and
        // instantiateItem read directly.
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pager, container, false);
        ImageView photoView = (ImageView) view.findViewById(R.id.iv_pager);
        String currentPath = paths.get(position);
        Uri pictureUri = currentPath.startsWith("http") ? Uri.parse(currentPath) :
                Uri.fromFile(new File(currentPath));

        Glide.with(context).load(pictureUri).thumbnail(0.4f)
                .placeholder(R.drawable.ic_photo_black_48dp)
                .error(R.drawable.ic_broken_image_black_48dp).into(photoView);
        photoView.setOnClickListener(new BackPressClickListener());
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, so a
        // changed path list is always redrawn.
        return POSITION_NONE;
    }

    class BackPressClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Does nothing when the context is some other kind of object or the activity is
            // already finishing.
            if (context instanceof PhotoPickerActivity && !((PhotoPickerActivity) context).isFinishing()) {
                ((PhotoPickerActivity) context).onBackPressed();
            }
        }
    }
}
