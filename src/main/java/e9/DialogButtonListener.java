package e9;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.jalrenia.thaipbs.notification.BcNotificationDetailActivity;

/** The detail's web view client: hides the loading bar once the content is shown. */
public class DialogButtonListener extends WebViewClient {
    private final BcNotificationDetailActivity activity;

    public DialogButtonListener(BcNotificationDetailActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
