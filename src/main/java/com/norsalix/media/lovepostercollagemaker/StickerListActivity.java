/*
 * Shows a grid of sticker drawables as a picker screen and hands the tapped grid position back to
 * the activity that started it. onCreate loads an ad, styles the title, rebuilds the static list
 * of drawable ids in a fixed order, and gives that same list to StickerAdapter, which draws one
 * image per cell. A tap reaches onItemClick, which reads the id at that position, stores the
 * position in the launching intent and in PreferenceManager, sets RESULT_OK and finishes. A
 * returned position only means something against the list order built here, so the public static
 * list is the state that ties this screen to code that reads the result.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norsalix.media.lovepostercollagemaker.utilsFiles.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;

/**
 * Listens for grid taps itself rather than through a separate listener object, so onItemClick
 * below runs for every cell tapped in gridView.
 */
public class StickerListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Header text view, looked up in onCreate and given the configured font and a fixed caption.
     */
    TextView titleView;
    private GridView gridView;
    /**
     * Public and static, so code outside this activity can turn a returned position back into a
     * drawable id; it is replaced with a fresh list on every onCreate, and the adapter shares the
     * same list reference.
     */
    public static List<Integer> stickerIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or those lookups have no view
		// tree to search.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_selector);

        // The ad view is expected in activity_frame_selector; the request is built with default
        // settings and loading starts at once, independent of the grid.
        final NativeExpressAdView nativeExpressAdView = this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(request);


		// The typeface is read from the app's assets using the file name held in AppConfig; a
		// missing or bad asset would fail here before the grid is set up.
		Typeface tf = Typeface.createFromAsset(getAssets(), AppConfig.fontFileName);
		titleView = (TextView)findViewById(R.id.SelectFrame);
		titleView.setTypeface(tf);
		// The layout's title view is reused for the sticker screen by overwriting its text here.
		titleView.setText("Select Sticker");

		gridView = (GridView)findViewById(R.id.gv);
        // Registering the listener before the adapter is set is harmless, since taps can only
        // arrive once cells exist.
        gridView.setOnItemClickListener(this);


        // A new list is created on each onCreate, so recreating the activity does not append
        // duplicates to the previous contents.
        stickerIds = new ArrayList<Integer>();
        // The order of these adds defines the mapping from grid position to sticker; the first
        // entry is position 0, and the last, white_stamp_24, is position 298 of 299 entries, so
        // inserting, removing or reordering entries changes which sticker a saved position refers
        // to.
        stickerIds.add(R.drawable.basic_stamp_1);
        stickerIds.add(R.drawable.basic_stamp_2);
        stickerIds.add(R.drawable.basic_stamp_3);
        stickerIds.add(R.drawable.basic_stamp_4);
        stickerIds.add(R.drawable.basic_stamp_5);
        stickerIds.add(R.drawable.basic_stamp_6);
        stickerIds.add(R.drawable.basic_stamp_7);
        stickerIds.add(R.drawable.basic_stamp_8);
        stickerIds.add(R.drawable.basic_stamp_11);
        stickerIds.add(R.drawable.basic_stamp_15);
        stickerIds.add(R.drawable.basic_stamp_31);
        stickerIds.add(R.drawable.basic_stamp_32);
        stickerIds.add(R.drawable.black_stamp_5);
        stickerIds.add(R.drawable.black_stamp_6);
        stickerIds.add(R.drawable.black_stamp_7);
        stickerIds.add(R.drawable.black_stamp_8);
        stickerIds.add(R.drawable.black_stamp_19);
        stickerIds.add(R.drawable.black_stamp_20);
        stickerIds.add(R.drawable.black_stamp_26);
        stickerIds.add(R.drawable.black_stamp_28);
        stickerIds.add(R.drawable.doodle15);
        stickerIds.add(R.drawable.doodle18);
        stickerIds.add(R.drawable.doodle22);
        stickerIds.add(R.drawable.extra31);
        stickerIds.add(R.drawable.extra66);
        stickerIds.add(R.drawable.food9);
        stickerIds.add(R.drawable.food10);
        stickerIds.add(R.drawable.food14);
        stickerIds.add(R.drawable.food17);
        stickerIds.add(R.drawable.love1);
        stickerIds.add(R.drawable.love2);
        stickerIds.add(R.drawable.love3);
        stickerIds.add(R.drawable.love4);
        stickerIds.add(R.drawable.love5);
        stickerIds.add(R.drawable.love6);
        stickerIds.add(R.drawable.love7);
        stickerIds.add(R.drawable.love8);
        stickerIds.add(R.drawable.love9);
        stickerIds.add(R.drawable.love10);
        stickerIds.add(R.drawable.love11);
        stickerIds.add(R.drawable.love12);
        stickerIds.add(R.drawable.love13);
        stickerIds.add(R.drawable.love14);
        stickerIds.add(R.drawable.love15);
        stickerIds.add(R.drawable.love16);
        stickerIds.add(R.drawable.love17);
        stickerIds.add(R.drawable.love18);
        stickerIds.add(R.drawable.love19);
        stickerIds.add(R.drawable.love20);
        stickerIds.add(R.drawable.love21);
        stickerIds.add(R.drawable.love22);
        stickerIds.add(R.drawable.love23);
        stickerIds.add(R.drawable.love24);
        stickerIds.add(R.drawable.love25);
        stickerIds.add(R.drawable.love26);
        stickerIds.add(R.drawable.love27);
        stickerIds.add(R.drawable.love28);
        stickerIds.add(R.drawable.love29);
        stickerIds.add(R.drawable.love30);
        stickerIds.add(R.drawable.love31);
        stickerIds.add(R.drawable.love32);
        stickerIds.add(R.drawable.love33);
        stickerIds.add(R.drawable.love34);
        stickerIds.add(R.drawable.love35);
        stickerIds.add(R.drawable.love36);
        stickerIds.add(R.drawable.love37);
        stickerIds.add(R.drawable.love38);
        stickerIds.add(R.drawable.love39);
        stickerIds.add(R.drawable.love40);
        stickerIds.add(R.drawable.love41);
        stickerIds.add(R.drawable.love42);
        stickerIds.add(R.drawable.love43);
        stickerIds.add(R.drawable.love44);
        stickerIds.add(R.drawable.love45);
        stickerIds.add(R.drawable.love46);
        stickerIds.add(R.drawable.love47);
        stickerIds.add(R.drawable.love48);
        stickerIds.add(R.drawable.love49);
        stickerIds.add(R.drawable.love50);
        stickerIds.add(R.drawable.love51);
        stickerIds.add(R.drawable.love52);
        stickerIds.add(R.drawable.love53);
        stickerIds.add(R.drawable.love54);
        stickerIds.add(R.drawable.love55);
        stickerIds.add(R.drawable.love56);
        stickerIds.add(R.drawable.love57);
        stickerIds.add(R.drawable.love58);
        stickerIds.add(R.drawable.love59);
        stickerIds.add(R.drawable.love60);
        stickerIds.add(R.drawable.love61);
        stickerIds.add(R.drawable.love62);
        stickerIds.add(R.drawable.love63);
        stickerIds.add(R.drawable.love64);
        stickerIds.add(R.drawable.love65);
        stickerIds.add(R.drawable.love66);
        stickerIds.add(R.drawable.love67);
        stickerIds.add(R.drawable.lovely_stamp_2);
        stickerIds.add(R.drawable.lovely_stamp_4);
        stickerIds.add(R.drawable.lovely_stamp_10);
        stickerIds.add(R.drawable.lovely_stamp_12);
        stickerIds.add(R.drawable.mytext25);
        stickerIds.add(R.drawable.mytext27);
        stickerIds.add(R.drawable.mytext28);
        stickerIds.add(R.drawable.mytext29);
        stickerIds.add(R.drawable.mytext30);
        stickerIds.add(R.drawable.pattern_bit1);
        stickerIds.add(R.drawable.pattern_bit2);
        stickerIds.add(R.drawable.pattern_bit3);
        stickerIds.add(R.drawable.pattern_bit4);
        stickerIds.add(R.drawable.pattern_bit5);
        stickerIds.add(R.drawable.pattern_bit6);
        stickerIds.add(R.drawable.pattern_bit7);
        stickerIds.add(R.drawable.pattern_bit8);
        stickerIds.add(R.drawable.pattern_bit9);
        stickerIds.add(R.drawable.pattern_bit10);
        stickerIds.add(R.drawable.pattern_bit11);
        stickerIds.add(R.drawable.pattern_bit12);
        stickerIds.add(R.drawable.pattern_bit13);
        stickerIds.add(R.drawable.pattern_bit14);
        stickerIds.add(R.drawable.pattern_bit15);
        stickerIds.add(R.drawable.pattern_bit16);
        stickerIds.add(R.drawable.pattern_bit17);
        stickerIds.add(R.drawable.pattern_bit18);
        stickerIds.add(R.drawable.pattern_bit19);
        stickerIds.add(R.drawable.pattern_bit20);
        stickerIds.add(R.drawable.pattern_bit21);
        stickerIds.add(R.drawable.pattern_bit22);
        stickerIds.add(R.drawable.pattern_bit23);
        stickerIds.add(R.drawable.pattern_bit24);
        stickerIds.add(R.drawable.pattern_bit25);
        stickerIds.add(R.drawable.pattern_bit26);
        stickerIds.add(R.drawable.pattern_bit27);
        stickerIds.add(R.drawable.pattern_bit28);
        stickerIds.add(R.drawable.princess_stamp_4);
        stickerIds.add(R.drawable.princess_stamp_5);
        stickerIds.add(R.drawable.princess_stamp_6);
        stickerIds.add(R.drawable.princess_stamp_7);
        stickerIds.add(R.drawable.princess_stamp_8);
        stickerIds.add(R.drawable.princess_stamp_9);
        stickerIds.add(R.drawable.princess_stamp_10);
        stickerIds.add(R.drawable.princess_stamp_11);
        stickerIds.add(R.drawable.princess_stamp_12);
        stickerIds.add(R.drawable.princess_stamp_13);
        stickerIds.add(R.drawable.princess_stamp_14);
        stickerIds.add(R.drawable.princess_stamp_15);
        stickerIds.add(R.drawable.princess_stamp_16);
        stickerIds.add(R.drawable.princess_stamp_17);
        stickerIds.add(R.drawable.princess_stamp_18);
        stickerIds.add(R.drawable.princess_stamp_19);
        stickerIds.add(R.drawable.princess_stamp_20);
        stickerIds.add(R.drawable.s37);
        stickerIds.add(R.drawable.s39);
        stickerIds.add(R.drawable.save5);
        stickerIds.add(R.drawable.sticker_03_101);
        stickerIds.add(R.drawable.sticker_03_102);
        stickerIds.add(R.drawable.sticker_03_104);
        stickerIds.add(R.drawable.sticker_03_106);
        stickerIds.add(R.drawable.sticker_03_107);
        stickerIds.add(R.drawable.sticker_03_108);
        stickerIds.add(R.drawable.sticker_03_109);
        stickerIds.add(R.drawable.sticker_03_110);
        stickerIds.add(R.drawable.sticker_03_111);
        stickerIds.add(R.drawable.sticker_03_114);
        stickerIds.add(R.drawable.sticker_daily_02);
        stickerIds.add(R.drawable.sticker_daily_10);
        stickerIds.add(R.drawable.sticker_daily_14);
        stickerIds.add(R.drawable.sticker_daily_16);
        stickerIds.add(R.drawable.sticker_daily_17);
        stickerIds.add(R.drawable.sticker_fashion1);
        stickerIds.add(R.drawable.sticker_fashion2);
        stickerIds.add(R.drawable.sticker_fashion3);
        stickerIds.add(R.drawable.sticker_fashion4);
        stickerIds.add(R.drawable.sticker_fashion5);
        stickerIds.add(R.drawable.sticker_fashion6);
        stickerIds.add(R.drawable.sticker_fashion7);
        stickerIds.add(R.drawable.sticker_fashion8);
        stickerIds.add(R.drawable.sticker_fashion9);
        stickerIds.add(R.drawable.sticker_fashion10);
        stickerIds.add(R.drawable.sticker_fashion11);
        stickerIds.add(R.drawable.sticker_fashion12);
        stickerIds.add(R.drawable.sticker_fashion13);
        stickerIds.add(R.drawable.sticker_fashion14);
        stickerIds.add(R.drawable.sticker_fashion15);
        stickerIds.add(R.drawable.sticker_fashion16);
        stickerIds.add(R.drawable.sticker_fashion17);
        stickerIds.add(R.drawable.sticker_fashion18);
        stickerIds.add(R.drawable.sticker_fashion19);
        stickerIds.add(R.drawable.sticker_fashion20);
        stickerIds.add(R.drawable.sticker_fashion21);
        stickerIds.add(R.drawable.sticker_fashion22);
        stickerIds.add(R.drawable.sticker_fashion23);
        stickerIds.add(R.drawable.sticker_fashion24);
        stickerIds.add(R.drawable.sticker_fashion25);
        stickerIds.add(R.drawable.sticker_fashion26);
        stickerIds.add(R.drawable.sticker_fashion27);
        stickerIds.add(R.drawable.sticker_girlish_01);
        stickerIds.add(R.drawable.sticker_girlish_02);
        stickerIds.add(R.drawable.sticker_girlish_03);
        stickerIds.add(R.drawable.sticker_girlish_04);
        stickerIds.add(R.drawable.sticker_girlish_05);
        stickerIds.add(R.drawable.sticker_girlish_06);
        stickerIds.add(R.drawable.sticker_girlish_07);
        stickerIds.add(R.drawable.sticker_girlish_08);
        stickerIds.add(R.drawable.sticker_girlish_09);
        stickerIds.add(R.drawable.sticker_girlish_10);
        stickerIds.add(R.drawable.sticker_girlish_11);
        stickerIds.add(R.drawable.sticker_girlish_12);
        stickerIds.add(R.drawable.sticker_girlish_13);
        stickerIds.add(R.drawable.sticker_girlish_14);
        stickerIds.add(R.drawable.sticker_girlish_15);
        stickerIds.add(R.drawable.sticker_girlish_19);
        // Entries are listed in this exact order (girlish 19 before 17), and the grid and any
        // stored positions follow it as written.
        stickerIds.add(R.drawable.sticker_girlish_17);
        stickerIds.add(R.drawable.sticker_girlish_20);
        stickerIds.add(R.drawable.sticker_love_01);
        stickerIds.add(R.drawable.sticker_love_02);
        stickerIds.add(R.drawable.sticker_love_03);
        stickerIds.add(R.drawable.sticker_love_04);
        stickerIds.add(R.drawable.sticker_love_05);
        stickerIds.add(R.drawable.sticker_love_06);
        stickerIds.add(R.drawable.sticker_love_07);
        stickerIds.add(R.drawable.sticker_love_08);
        stickerIds.add(R.drawable.sticker_love_09);
        stickerIds.add(R.drawable.sticker_love_10);
        stickerIds.add(R.drawable.sticker_love_11);
        stickerIds.add(R.drawable.sticker_love_12);
        stickerIds.add(R.drawable.sticker_love_13);
        stickerIds.add(R.drawable.sticker_love_14);
        stickerIds.add(R.drawable.sticker_love_15);
        stickerIds.add(R.drawable.sticker_love_16);
        stickerIds.add(R.drawable.sticker_love_17);
        stickerIds.add(R.drawable.sticker_love_18);
        stickerIds.add(R.drawable.sticker_love_19);
        stickerIds.add(R.drawable.sticker_love_20);
        stickerIds.add(R.drawable.sticker_love_21);
        stickerIds.add(R.drawable.sticker_love_22);
        stickerIds.add(R.drawable.sticker_love_23);
        stickerIds.add(R.drawable.sticker_love_24);
        stickerIds.add(R.drawable.sticker_masq_05);
        stickerIds.add(R.drawable.sticker_masq_06);
        stickerIds.add(R.drawable.sticker_masq_13);
        stickerIds.add(R.drawable.sticker_masq_15);
        stickerIds.add(R.drawable.sticker_pink_01);
        stickerIds.add(R.drawable.sticker_pink_02);
        stickerIds.add(R.drawable.sticker_pink_03);
        stickerIds.add(R.drawable.sticker_pink_04);
        stickerIds.add(R.drawable.sticker_pink_05);
        stickerIds.add(R.drawable.sticker_pink_06);
        stickerIds.add(R.drawable.sticker_pink_08);
        stickerIds.add(R.drawable.sticker_pink_09);
        stickerIds.add(R.drawable.sticker_pink_10);
        stickerIds.add(R.drawable.sticker_pink_13);
        stickerIds.add(R.drawable.sticker_pink_14);
        stickerIds.add(R.drawable.sticker_pink_15);
        stickerIds.add(R.drawable.sticker_pink_17);
        stickerIds.add(R.drawable.sticker_pink_21);
        stickerIds.add(R.drawable.sticker_princess_01);
        stickerIds.add(R.drawable.sticker_princess_02);
        stickerIds.add(R.drawable.sticker_princess_03);
        stickerIds.add(R.drawable.sticker_princess_04);
        stickerIds.add(R.drawable.sticker_princess_05);
        stickerIds.add(R.drawable.sticker_princess_06);
        stickerIds.add(R.drawable.sticker_princess_07);
        stickerIds.add(R.drawable.sticker_princess_08);
        stickerIds.add(R.drawable.sticker_princess_09);
        stickerIds.add(R.drawable.sticker_princess_10);
        stickerIds.add(R.drawable.sticker_princess_11);
        stickerIds.add(R.drawable.sticker_princess_12);
        stickerIds.add(R.drawable.sticker_princess_13);
        stickerIds.add(R.drawable.sticker_princess_14);
        stickerIds.add(R.drawable.sticker_princess_15);
        stickerIds.add(R.drawable.sticker_princess_16);
        stickerIds.add(R.drawable.sticker_princess_17);
        stickerIds.add(R.drawable.sticker_princess_18);
        stickerIds.add(R.drawable.t13);
        stickerIds.add(R.drawable.t14);
        stickerIds.add(R.drawable.t15);
        stickerIds.add(R.drawable.t18);
        stickerIds.add(R.drawable.t19);
        stickerIds.add(R.drawable.t8);
        stickerIds.add(R.drawable.t9);
        stickerIds.add(R.drawable.white_stamp_1);
        stickerIds.add(R.drawable.white_stamp_2);
        stickerIds.add(R.drawable.white_stamp_4);
        stickerIds.add(R.drawable.white_stamp_5);
        stickerIds.add(R.drawable.white_stamp_7);
        stickerIds.add(R.drawable.white_stamp_8);
        stickerIds.add(R.drawable.white_stamp_10);
        stickerIds.add(R.drawable.white_stamp_11);
        stickerIds.add(R.drawable.white_stamp_12);
        stickerIds.add(R.drawable.white_stamp_13);
        stickerIds.add(R.drawable.white_stamp_14);
        stickerIds.add(R.drawable.white_stamp_15);
        stickerIds.add(R.drawable.white_stamp_18);
        stickerIds.add(R.drawable.white_stamp_19);
        stickerIds.add(R.drawable.white_stamp_20);
        stickerIds.add(R.drawable.white_stamp_21);
        stickerIds.add(R.drawable.white_stamp_22);
        stickerIds.add(R.drawable.white_stamp_23);
        // Last entry; any new sticker appended after this line takes the next position and leaves
        // all earlier positions unchanged.
        stickerIds.add(R.drawable.white_stamp_24);

        // The adapter receives the same list object as the static field, so both read identical
        // entries and the grid shows them in insertion order.
        gridView.setAdapter(new StickerAdapter(this, stickerIds));

	}

    /**
     * Called with the tapped cell's index in the adapter; since getItemId returns the position, id
     * and position carry the same value here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the drawable id for the tapped cell from the static list, so this assumes the list
        // has not been replaced or shortened since the adapter was set.
        int res1 = stickerIds.get(position);
        Log.e("CALL", "Res1 :- " + res1);

        // Only a positive id leads to a result; otherwise the activity stays open and nothing is
        // returned or saved.
        if (res1 > 0) {
            // Return the found resource.
            Intent result = getIntent();
            // The extra holds the grid position, not the drawable id, so a receiver needs the same
            // list order to get the sticker; for example, tapping the first cell sends 0, which
            // maps to basic_stamp_1.
            result.putExtra("res", position);
            // The same position is also stored as a string through PreferenceManager, so the
            // choice remains available beyond this result intent.
            PreferenceManager.savePosition(String.valueOf(position));
            // The launching intent, now carrying the extra, is passed back as the result data to
            // the activity that started this screen for a result.
            setResult(Activity.RESULT_OK, result);
            // Finishing right after setting the result closes the picker so the caller receives
            // RESULT_OK with the chosen position.
            finish();
        }
    }

    /**
     * Static nested adapter that holds only its own context and list, so it keeps no implicit
     * reference to the enclosing activity instance.
     */
    static class StickerAdapter extends BaseAdapter {

        private Context context;
        /**
         * Stores the reference it is given, not a copy, so changes to that list show up in the
         * grid on the next redraw.
         */
        private List<Integer> stickers;

        /**
         * The caller supplies the context used for layout inflation and the list of drawable ids;
         * neither is null-checked, and a null list would fail on the first getCount.
         */
        public StickerAdapter(Context context, List<Integer> productList) {
            this.context = context;
            this.stickers = productList;
        }

        @Override
        public int getCount() {
            // The grid shows exactly one cell per list entry; an empty list shows no cells.
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed drawable id for the position, through the same lookup that getView
            // uses.
            return getSticker(position);
        }

        /**
         * Plain index lookup; a position outside 0 to size minus one throws an
         * IndexOutOfBoundsException from the list.
         */
        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id, so ids are stable only as long as the list order
            // stays the same.
            return position;
        }

        /**
         * Builds or reuses one cell view and binds the drawable at the given position to its image
         * view.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View gridView;

            // A null view means the grid has no recycled cell to offer, so a new one must be
            // inflated from item_frame.
            if (view == null) {
                // Inflated without a parent, so the cell is not attached here and the grid adds it
                // after getView returns.
                gridView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            } else {
                // A recycled cell still shows an earlier sticker, and the setImageResource call
                // below overwrites it, which keeps scrolling from showing stale images.
                gridView = view;
            }

            // item_frame must contain a view with id iv_sticker; without it this lookup returns
            // null and the next call throws.
            ImageView stickerImage = gridView.findViewById(R.id.iv_sticker);
            Integer sticker = getSticker(position);
            // The Integer is unboxed to a resource id and decoded on the calling thread for every
            // bind, including on rebinds of recycled cells.
            stickerImage.setImageResource(sticker);

            // The returned view is the cell the grid displays and may later pass back as the
            // recycled view for another position.
            return gridView;
        }
    }


}
