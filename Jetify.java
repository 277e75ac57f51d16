/*
 * Build step, run by Maven (initialize) on the AARs that were built against the old Android
 * support library: Jetifier (the served jetifier-processor, the same tool Gradle's
 * android.enableJetifier runs) rewrites their classes and resources to androidx, in place.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {

    /**
     * Each argument is the path of one AAR. It is rewritten in place, so running with no arguments
     * changes nothing.
     */
    public static void main(String[] aars) {
        // One processor, built from the default mapping config, is reused for every AAR.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (String aar : aars) {
            File in = new File(aar);
            // Output goes to a sibling file and is then moved over the input, so later build steps
            // find the AAR at its original path.
            File out = new File(aar + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(in, out)), true, false);
            // A failed move stops the build rather than letting it continue with the unconverted
            // AAR.
            if (!out.renameTo(in)) {
                throw new IllegalStateException("could not replace " + in);
            }
        }
    }
}
