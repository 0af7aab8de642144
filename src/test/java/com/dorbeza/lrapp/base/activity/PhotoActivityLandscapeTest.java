/*
 * Tests PhotoActivity_Landscape, which takes a photo with the system camera and returns it with a
 * remark. Without permissions it first asks for storage and camera, and it opens the camera only
 * once the grant result arrives. The camera writes through a content URI to the file held in
 * imageFile. Saving returns the remark and that file's path, then finishes. Saving before any
 * photo shows a toast and returns nothing.
 */
package com.dorbeza.lrapp.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.langrui.pms.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityLandscapeTest {

    /**
     * The two permissions the screen asks for; the tests grant exactly this pair.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void takesAPhotoAfterTheGrantAndReturnsRemarkAndPath() throws Exception {
        ActivityController<PhotoActivity_Landscape> controller =
                Robolectric.buildActivity(PhotoActivity_Landscape.class).setup();
        PhotoActivity_Landscape activity = controller.get();
        ShadowActivity screen = shadowOf(activity);
        // no permission yet: the camera is not opened, the permissions are asked for
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, screen.getNextStartedActivityForResult().intent.getAction());

        // The grant on the shadow application comes before the callback, so any permission check
        // the screen makes inside the callback sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent capture = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNull("the camera opens once", screen.getNextStartedActivityForResult());
        // The output URI is a content URI under the app's provider authority, not a plain file
        // path.
        assertEquals("com.langrui.pms.provider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        // the camera writes its picture to the file the screen handed it
        File photo = activity.imageFile;
        // Writes a real 1200 by 900 JPEG to the file, as the camera would, so the screen has a
        // decodable image when the result arrives.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        screen.receiveResult(capture, Activity.RESULT_OK, null);
        // The info layout with the remark field is shown after the capture result.
        assertTrue(activity.imageInfoLayout.isShown());

        ((EditText) activity.findViewById(R.id.edit_remark)).setText("东侧梁");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertEquals("东侧梁", screen.getResultIntent().getStringExtra("remark"));
        assertEquals(photo.getAbsolutePath(), screen.getResultIntent().getStringExtra("imgname"));
        // The saved file is not empty.
        assertTrue(photo.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesToSaveWithoutAPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PhotoActivity_Landscape activity = Robolectric.buildActivity(PhotoActivity_Landscape.class).setup().get();

        activity.findViewById(R.id.btn_save).performClick();
        // No capture has happened, so saving only shows this toast: the screen neither finishes
        // nor sets a result.
        assertEquals("保存文件失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
