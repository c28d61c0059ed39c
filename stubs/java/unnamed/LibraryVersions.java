// Stand-in for ML Kit's library version lookup (no registry here serves it).
package unnamed;

import java.io.InputStream;
import java.util.Properties;

public final class LibraryVersions {
    public static final LibraryVersions INSTANCE = new LibraryVersions();

    /** Every library is served here by ZXing core, so its version is ZXing's ("unknown" if unread). */
    public String versionOf(String library) {
        Properties pom = new Properties();
        try (InputStream in = LibraryVersions.class.getResourceAsStream(
                "/META-INF/maven/com.google.zxing/core/pom.properties")) {
            pom.load(in);
        } catch (Exception e) {
            return "unknown";
        }
        return "zxing-" + pom.getProperty("version");
    }
}
