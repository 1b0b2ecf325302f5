/*
 * Checks that the remote-config manager reports the Unity flag off before fetching, and on once a
 * fetch has run and the bundled default has been read.
 */
package com.studio.weather.remoteconfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Test
    public void primaryFlavorKeyReadFromDefaultsAfterFetch() {
        RemoteConfigManager manager = new RemoteConfigManager();
        assertFalse(manager.isUnityEnabled());
        manager.fetchConfig(RuntimeEnvironment.getApplication());
        // The flag is expected only after the main looper has run the work the fetch left pending.
        shadowOf(Looper.getMainLooper()).idle();
        // remote_config_defaults: enable_unity_studio = 1, the other flavors' keys 0
        assertTrue(manager.isUnityEnabled());
    }
}
