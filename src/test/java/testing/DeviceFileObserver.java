package testing;

import android.os.FileObserver;

import java.io.IOException;
import java.nio.file.NoSuchFileException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;

/**
 * FileObserver as the device has it: watching a path whose directory does not exist watches
 * nothing, where Robolectric's FileObserver throws (HomeActivity watches /data/downloads, a
 * directory of the device that the host lacks). Registered for every test in robolectric.properties.
 */
@Implements(FileObserver.class)
public class DeviceFileObserver extends ShadowFileObserver {

    @Implementation
    @Override
    protected synchronized void startWatching() throws IOException {
        try {
            super.startWatching();
        } catch (NoSuchFileException e) {
            // Nothing to watch.
        }
    }
}
