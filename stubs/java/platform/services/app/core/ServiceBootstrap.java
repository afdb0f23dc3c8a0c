/* Stand-in for a vendor SDK's start-up hook: there is no such service here; it only records that it ran. */
package platform.services.app.core;

import android.content.Context;

public final class ServiceBootstrap {
    public static boolean initialized;

    private ServiceBootstrap() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
