/*
 * Checks that the manifest's application object is the one the app hands out as its singleton, and
 * that launching the start activity brings it to the resumed state.
 */
package br.net.teltatix.vono_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationAndLauncherStart() throws Exception {
        // assertSame, not equality: the two references must be one object.
        assertSame(RuntimeEnvironment.getApplication(), App.Companion.getApp());
        AppCompatActivity activity = (AppCompatActivity) StartApp.launch();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }
}
