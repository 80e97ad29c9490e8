/*
 * Feeds a grid of titled icons and turns each cell into a link. A tap opens the store page at the
 * same index in storeUrls through an ACTION_VIEW intent, and shows a toast when no app can handle
 * it. Titles and icon resource ids come from the constructor as two arrays that are read by the
 * same position.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalix.media.lovepostercollagemaker.GridActivity1;
import com.norsalix.media.lovepostercollagemaker.R;

public class GridAdapter extends BaseAdapter {
	String[] titles;
	int[] iconResIds;
	Context context;
	/**
	 * Static, so every instance shares it and each new constructor call replaces it; it is set
	 * before any getView can run on the new adapter.
	 */
	private static LayoutInflater inflater = null;

	public GridAdapter(GridActivity1 mainActivity, String[] prgmNameList,
			int[] prgmImages) {
		titles = prgmNameList;
		context = mainActivity;
		iconResIds = prgmImages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Only titles sets the count, so iconResIds and storeUrls must each have at least this
		// many entries, or getView and the click handler throw for the extra positions.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the title.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class GridHolder {
		TextView title;
		ImageView icon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and the holder is not stored on it, so the holder
		// only groups the two views for this call.
		GridHolder holder = new GridHolder();
		View rowView;

		rowView = inflater.inflate(R.layout.grid_item1, null);
		holder.title = (TextView) rowView.findViewById(R.id.textView1);
		holder.icon = (ImageView) rowView.findViewById(R.id.imageView1);

		holder.title.setText(titles[position]);
		holder.icon.setImageResource(iconResIds[position]);

		// The listener captures position, so a tap anywhere on the row opens the link at that
		// row's own index.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// view intent; catching it shows a long toast instead of crashing.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(storeUrls[position])));
				} catch (ActivityNotFoundException e) {
					// Run when market is not avalible
					Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
				}

			}
		});
		return rowView;
	}

	/**
	 * 16 links indexed by grid position; the titles passed to the constructor must line up with
	 * them.
	 */
	public static String[] storeUrls = {
		"https://play.google.com/store/apps/details?id=com.example.studio.PhotoTextBlend", 
		"https://play.google.com/store/apps/details?id=com.example.studio.posterphotocollagemaker",
		"https://play.google.com/store/apps/details?id=com.example.studio.birthdayvideomaker",
		"https://play.google.com/store/apps/details?id=com.example.studio.mynamemeaning", 
		"https://play.google.com/store/apps/details?id=com.example.studio.catfacephotoeditor", 
		"https://play.google.com/store/apps/details?id=com.example.studio.lovepostercollagemaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.engagementvideomaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.lovevideomaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.weddingvideomaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.anniversaryvideomaker",
		"https://play.google.com/store/apps/details?id=com.example.studio.engagementinvitationcardmaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.PhotoGridphotocollagemaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.nameattitude", 
		"https://play.google.com/store/apps/details?id=com.example.studio.pipcollagemaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.slideshowvideomaker", 
		"https://play.google.com/store/apps/details?id=com.example.studio.babystoryvideomaker" };

}
