/* Stand-in for a vendor SDK's start-up hook: there is no such service here; it only records that it ran. */
package vendor.startup.app.core;

import android.content.Context;

public final class AppInitializer {
    public static boolean initialized;

    private AppInitializer() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
