/*
 * Checks StartActivity's buttons, its back handling and its permission request. Each test gets a
 * newly set-up StartActivity from the field initializer. next returns the class name of the intent
 * that screen started, and throws a NullPointerException if it started nothing.
 */
package com.norsalix.media.lovepostercollagemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so no test sees another's activity.
     */
    private final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void startOpensPosterKindAndFinishes() {
        activity.findViewById(R.id.start).performClick();
        // Start opens the poster-kind screen and finishes this one.
        assertEquals(GridActivity.class.getName(), next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void creationOpensGallery() {
        activity.findViewById(R.id.creation).performClick();
        assertEquals(GalleryActivity.class.getName(), next());
    }

    @Test
    public void backOpensMoreApps() {
        // Back opens the more-apps screen and finishes this one instead of simply closing.
        activity.onBackPressed();
        assertEquals(GridActivity1.class.getName(), next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForPermissionsOnlyWhileCameraIsDenied() {
        // The request made during setup uses code 101 and asks for camera, read storage and write
        // storage, in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // With only camera granted before setup, no request is made, even though the storage
        // permissions were never granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartActivity granted = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
