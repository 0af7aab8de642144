/*
 * Checks under Robolectric that the app starts as an LrApplication registered in both
 * AppContext.application and AppApplication.getInstance(), and that the camera SDK's debug flag
 * ends up off after start-up.
 */
package com.dorbeza.lrapp.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrevia.system.HiSystemValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.AppApplication;
import context.AppContext;

@RunWith(RobolectricTestRunner.class)
public class LrApplicationTest {

    @Test
    public void startsTheApplicationAndTheCameraSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LrApplication);
        // assertSame rather than assertEquals, because both holders must point at the very object
        // Robolectric created.
        assertSame(app, AppContext.application);
        assertSame(app, AppApplication.getInstance());
        // VelreViaInitListener turns the SDK's debug mode off once init succeeds
        assertFalse(HiSystemValue.DEBUG_MODE);
    }
}
