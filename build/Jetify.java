import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Rewrites an AAR built against the old Android support library to AndroidX, in place, as
 * Gradle's Jetifier would. Usage: Jetify <file.aar>...
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String name : args) {
            File aar = new File(name);
            File out = new File(name + ".jetified");
            if (!aar.isFile() || aar.lastModified() <= new File(name + ".done").lastModified()) {
                continue;
            }
            processor.transform(Collections.singleton(new FileMapping(aar, out)), false);
            out.renameTo(aar);
            new File(name + ".done").setLastModified(System.currentTimeMillis());
        }
    }
}
