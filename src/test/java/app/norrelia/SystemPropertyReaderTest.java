/*
 * Checks the property reader's fallbacks: for an unset key, getWithDefault returns the given
 * default, get returns an empty string and getInt returns the given number, while a value written
 * with set replaces the default.
 */
package app.norrelia;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertyReaderTest {

    @Test
    public void missingPropertyGivesTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("fallback", SystemPropertyReader.getWithDefault(context, "bst.not_set_anywhere", "fallback"));
        assertEquals("", SystemPropertyReader.get(context, "bst.not_set_anywhere"));
        assertEquals(7, (int) SystemPropertyReader.getInt(context, "bst.not_set_anywhere", 7));

        SystemPropertyReader.set(context, "bst.set_here", "value");
        assertEquals("value", SystemPropertyReader.getWithDefault(context, "bst.set_here", "fallback"));
    }
}
