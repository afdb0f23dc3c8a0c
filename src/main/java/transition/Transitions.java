/*
 * Supplies the transition Glide requests use for loaded images, a cross-fade from
 * DrawableTransitionOptions; the holder itself is never instantiated.
 */
package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Image transitions for Glide requests.
 */
public final class Transitions {

    private Transitions() {
    }

    public static TransitionOptions<?, ? super Drawable> defaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
