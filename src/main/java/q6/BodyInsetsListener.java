/*
 * Pads one body view by the left, top, right and bottom system bar insets each time insets reach
 * the view this listener is set on, then passes the insets on unchanged.
 */
package q6;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads a screen's body by the system bars. */
public class BodyInsetsListener implements OnApplyWindowInsetsListener {
    private final View body;

    public BodyInsetsListener(View body) {
        this.body = body;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View root, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        body.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
