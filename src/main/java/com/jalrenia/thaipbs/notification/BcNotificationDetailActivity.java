/*
 * Shows one notification, looked up by id in the shared NotificationRepository, as a title above a
 * WebView, and closes at once when the lookup finds nothing. onCreate sets up an edge-to-edge
 * window, wires the back and retry buttons to DetailClickListener codes 0 and 1, and turns off
 * script, file, content and DOM storage access and zoom in the WebView. It then shows the loading
 * bar and asks the repository to load the content, passing a callback bound to this activity. The
 * view fields are public, so objects holding this activity can reach them. onDestroy stops and
 * destroys the WebView.
 */
package com.jalrenia.thaipbs.notification;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import e9.DialogButtonListener;

import com.dradatra.bookcaze.R;

import p8.ActivityAction;

import q6.BodyInsetsListener;

import u9.BcNotification;
import u9.DetailClickListener;
import u9.NotificationAdapter;
import u9.NotificationRepository;

public class BcNotificationDetailActivity extends AppCompatActivity {

    public static final int NONE = 0;
    public final NotificationRepository repository = NotificationRepository.getInstance();

    public BcNotification notification;
    public WebView webView;
    public ProgressBar loadingBar;
    public View errorView;
    public TextView errorText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent has no such extra, -1 is looked up. Whenever findById yields null, the
        // activity finishes before setContentView, so every view field stays null.
        int id = getIntent().getIntExtra("bc_notification_id", -1);
        notification = repository.findById(id);
        if (notification == null) {
            finish();
            return;
        }
        // Passing false lets the layout draw behind the system bars, so the root's insets listener
        // (set below) must pad the body itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_bc_notification_detail);
        Window window = getWindow();
        // The insets controller implementation depends on the API level
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Passing false here gives light status-bar icons, and passing true for the navigation bar
        // gives dark icons.
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(true);

        webView = findViewById(R.id.bc_notif_detail_web);
        loadingBar = findViewById(R.id.bc_notif_detail_loading);
        errorView = findViewById(R.id.bc_notif_detail_error);
        errorText = findViewById(R.id.bc_notif_detail_error_text);
        TextView titleText = findViewById(R.id.bc_notif_detail_title);
        titleText.setText(NotificationAdapter.formatTitle(notification));
        findViewById(R.id.bc_notif_detail_back).setOnClickListener(new DetailClickListener(this, 0));
        findViewById(R.id.bc_notif_detail_retry).setOnClickListener(new DetailClickListener(this, 1));

        View root = findViewById(R.id.bc_notif_detail_root);
        View body = findViewById(R.id.bc_notif_detail_body);
        ViewCompat.setOnApplyWindowInsetsListener(root, new BodyInsetsListener(body));

        webView.setBackgroundColor(getColor(R.color.bc_notif_list_card));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(false);
        settings.setSupportZoom(false);
        webView.setWebViewClient(new DialogButtonListener(this, 1));

        // The error view is hidden and the loading bar shown before the content request is made,
        // so the screen starts in its loading look.
        errorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        repository.loadContent(notification, new ActivityAction(this, 24));
    }

    @Override
    public final void onDestroy() {
        // webView is still null here if onCreate finished early because no notification was found.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            // Clearing the field after destroy means any later use of this field sees null rather
            // than a destroyed WebView.
            webView = null;
        }
        super.onDestroy();
    }
}
