/*
 * Walks the photo picker from choosing a poster kind on GridActivity to handing the picked paths
 * to the matching editor. Each test writes blank images into folders on emulated external storage
 * and opens the picker through choose. It then acts on RecyclerView cells through cell and tap,
 * which idle the main looper after each click so posted work has run before the next check.
 * Results are read from AppConfig's static fields and from the next intent the picker started.
 */
package com.norsalix.media.lovepostercollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private final File root = Environment.getExternalStorageDirectory();
    private PhotoPickerActivity picker;

    /**
     * Writes a blank 40x30 RGB image as PNG data whatever the extension, creating the folder
     * first. The gallery test also uses it.
     */
    static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Chooses a poster kind on GridActivity and opens the picker it starts. */
    private void choose(int buttonId) {
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        grid.findViewById(buttonId).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        // Both poster buttons used here leave selectedFrameIndex at 0.
        assertEquals(0, AppConfig.selectedFrameIndex);
        // visible() attaches the window so the RecyclerView lays out real child cells. idle then
        // runs whatever setup posted.
        picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().visible().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(int index) {
        // getChildAt counts laid-out children, not adapter items, so an index is the cell's place
        // on screen.
        return ((RecyclerView) picker.findViewById(R.id.rv_photos)).getChildAt(index);
    }

    private void tap(int index, int viewId) {
        cell(index).findViewById(viewId).performClick();
        idle();
    }

    private int cells() {
        return ((RecyclerView) picker.findViewById(R.id.rv_photos)).getChildCount();
    }

    private String next() {
        return shadowOf(picker).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void twoPhotoPosterPicksInOrderFromFolders() throws Exception {
        // Three images in two folders, named .png, .jpg and .jpeg although all hold PNG data.
        File a1 = png(new File(root, "A"), "a1.png"), a2 = png(new File(root, "A"), "a2.jpg");
        png(new File(root, "B"), "b1.jpeg");
        choose(R.id.grid2);
        assertEquals(2, AppConfig.maxSelectionCount);
        // Two cells out of three images: spinner entry 0 lists only folder A's two files, and
        // entry 1 lists B's single file.
        assertEquals(2, cells());
        Spinner folders = picker.findViewById(R.id.sp_folders);
        folders.setSelection(1);
        idle();
        assertEquals(1, cells());
        folders.setSelection(0);
        idle();
        assertEquals(2, cells());

        // The first tap shows badge "1", the pick's place in order. A second tap on the same cell
        // undoes the pick and makes the badge INVISIBLE.
        tap(1, R.id.iv_photo);
        TextView badge = cell(1).findViewById(R.id.txt_selected);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        tap(1, R.id.iv_photo);
        assertEquals(View.INVISIBLE, ((TextView) cell(1).findViewById(R.id.txt_selected)).getVisibility());

        View pager = picker.findViewById(R.id.vp_photos);
        // The zoom handle opens the pager at the tapped cell's position. Back or a tap on the
        // pager image closes it to GONE, and back is consumed there instead of finishing the
        // picker.
        tap(1, R.id.v_zoom);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        picker.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        tap(0, R.id.v_zoom);
        pager.findViewById(R.id.iv_pager).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(picker.isFinishing());

        // With a limit of two, the first pick starts nothing and the second opens the two-photo
        // editor.
        tap(1, R.id.iv_photo);
        assertNull(shadowOf(picker).getNextStartedActivity());
        tap(0, R.id.iv_photo);
        assertEquals(EditorActivity_2Grid.class.getName(), next());
        // Cell 1 (a2) was picked before cell 0 (a1), so the default path fields follow pick order,
        // not grid order.
        assertEquals(a2.getPath(), AppConfig.defaultImagePath1);
        assertEquals(a1.getPath(), AppConfig.defaultImagePath2);
    }

    @Test
    public void onePhotoPosterOpensEditorAfterOnePick() throws Exception {
        File b1 = png(new File(root, "B"), "b1.png");
        choose(R.id.grid1);
        // For the one-photo kind, a single pick opens the editor and fills selectedImagePath.
        tap(0, R.id.iv_photo);
        assertEquals(EditorActivity_1Grid.class.getName(), next());
        assertEquals(b1.getPath(), AppConfig.selectedImagePath);
    }

    @Test
    public void noPicturesGiveAnEmptyGrid() {
        choose(R.id.grid2);
        // With no images on storage, the picker shows zero cells and does not fail.
        assertEquals(0, cells());
    }
}
