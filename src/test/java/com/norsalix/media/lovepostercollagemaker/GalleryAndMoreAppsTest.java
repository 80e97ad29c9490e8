/*
 * Drives the gallery, the single-poster viewer and the more-apps screen under Robolectric and
 * follows each started intent. The gallery test writes PNGs with PhotoPickerTest.png into a
 * "Poster collage" folder on emulated external storage, then opens Show from the gallery's intent.
 * The more-apps test builds one cell through the adapter and follows its click.
 */
package com.norsalix.media.lovepostercollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GridAdapter;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndMoreAppsTest {

    @Test
    public void galleryListsPostersAndTapShowsOne() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Poster collage");
        PhotoPickerTest.png(dir, "p1.png");
        // Both images are 40x30. Only the second file is kept, because the tap below is on
        // position 1.
        File second = PhotoPickerTest.png(dir, "p2.png");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gv);
        assertEquals(2, grid.getCount());
        // The click passes a null view, so the gallery must resolve the poster from position 1
        // alone; the path check shows it is p2.png.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Show.class.getName(), intent.getComponent().getClassName());
        assertEquals(second.getPath(), intent.getStringExtra("path"));
        Show show = Robolectric.buildActivity(Show.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.iv)).getDrawable()).getBitmap();
        // 40 is the width written by PhotoPickerTest.png, so Show displays the file without
        // scaling it down.
        assertEquals(40, shown.getWidth());
    }

    @Test
    public void galleryWithoutPostersIsEmpty() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // This test writes no images, so the grid has no items.
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gv)).getCount());
    }

    @Test
    public void moreAppsOpensStorePageAndBackLeaves() {
        GridActivity1 apps = Robolectric.buildActivity(GridActivity1.class).setup().get();
        GridView grid = apps.findViewById(R.id.gv);
        assertEquals(16, grid.getCount());
        // A null convertView makes the adapter inflate a fresh cell. The cell's own click listener
        // opens the store page, not the grid's item click.
        android.view.View third = grid.getAdapter().getView(2, null, grid);
        assertEquals("Birthday Video", ((TextView) third.findViewById(R.id.textView1)).getText().toString());
        third.performClick();
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Index 2 matches the third cell, so the adapter picks the URL by position.
        assertEquals(Uri.parse(GridAdapter.storeUrls[2]), intent.getData());
        apps.onBackPressed();
        assertTrue(apps.isFinishing());
    }
}
