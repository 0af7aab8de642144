/*
 * Tests the full-screen image pager. It opens at the index given in the intent. Its indicator
 * reads position/count, with the page's remark in front when there is one. It keeps the current
 * page across a saved and restored instance state.
 */
package com.dorbeza.lrapp.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void pagesThroughImagesWithRemarksAndKeepsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_urls", new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"})
                .putExtra("image_remark", new String[] {"东侧梁", ""})
                .putExtra("image_index", 2);
        ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
        ImagePagerActivity viewer = controller.get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        // The indicator counts from 1: index 2 of three images reads 3/3.
        assertEquals("3/3", viewer.indicatorView.getText().toString());

        viewer.viewPager.setCurrentItem(0);
        assertEquals("东侧梁 1/3", viewer.indicatorView.getText().toString());
        assertNotNull(viewer.getSupportFragmentManager().getFragments().get(0).getView());

        viewer.viewPager.setCurrentItem(1);
        Bundle state = new Bundle();
        // The saved state holds page 1; the rebuilt activity, whose intent still says index 2,
        // opens at 1, so the saved state wins over the extra.
        controller.saveInstanceState(state);
        ImagePagerActivity again = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup(state).get();
        assertEquals(1, again.viewPager.getCurrentItem());
        assertEquals("2/3", again.indicatorView.getText().toString());
    }
}
