/* Part of the start command (see StartApp): follows the app's screens in Robolectric. */
package bookcaze.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookcaze.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private static final int MAX_SCREENS = 12;

    @Test
    public void run() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("== no launcher activity in the manifest yet");
            return;
        }
        launch.setClassName(app, launchers.get(0).activityInfo.name);

        Activity screen = null;
        Intent next = launch;
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            settle();
            System.out.println("== " + type.getName());
            printTexts(screen.getWindow().getDecorView());
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && screen.findViewById(com.dradatra.bookcaze.R.id.btn_sign_in) != null) {
                // The sign-in screen: sign in with the stand-in server's demo account.
                ((TextView) screen.findViewById(com.dradatra.bookcaze.R.id.login_email)).setText("reader@mail.example");
                ((TextView) screen.findViewById(com.dradatra.bookcaze.R.id.login_password)).setText("readerpass1");
                screen.findViewById(com.dradatra.bookcaze.R.id.btn_sign_in).performClick();
                System.out.println("   (signed in as reader@mail.example)");
                settle();
                next = shadowOf(app).getNextStartedActivity();
            }
            while (next != null && next.getComponent() == null) {
                System.out.println("   (intent outside the app: " + next + ")");
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        if (screen != null) {
            draw(screen.getWindow().getDecorView());
        }
    }

    /** Runs the main looper, its delays and the replies of background work for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void draw(View root) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.png", "target/start.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("last screen drawn to " + out);
    }
}
