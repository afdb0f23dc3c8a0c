/*
 * The start command's host: runs the app in Robolectric as Android would (the Application, then
 * the manifest's launcher activity, then each screen that the app itself opens), with the
 * stand-in server up. Prints each screen's activity and texts, and draws the last screen into a
 * PNG (start.png, under the build folder).
 */
package bookcaze.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
