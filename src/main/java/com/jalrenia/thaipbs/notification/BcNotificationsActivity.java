/*
 * Lists notifications from the shared NotificationRepository, filtered by one of four tabs, and,
 * as a RepositoryListener, re-renders in onStateChanged whenever the repository reports a change.
 * onCreate builds the window, views, adapter, pull-to-refresh and tabs, restoring the chosen tab
 * from saved state. It then registers with the repository, calls sync with the signed-in session's
 * ids (or nulls), calls refresh, and renders once directly. onStateChanged turns the repository's
 * LoadState into one of three displays: the loading bar, a state panel with an icon, texts and an
 * action button, or the list. A call to requestLoginResult makes finish return a result to the
 * caller. onDestroy unregisters.
 */
package com.jalrenia.thaipbs.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrenia.thaipbs.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import com.dradatra.bookcaze.R;

import p8.ActivityAction;

import u9.BcNotification;
import u9.BodyLayoutListener;
import u9.ListInsetsListener;
import u9.LoadState;
import u9.NotificationAdapter;
import u9.NotificationRepository;
import u9.RepositoryListener;
import u9.StateActionListener;
import u9.TabSelectionListener;

public class BcNotificationsActivity extends AppCompatActivity implements RepositoryListener {

	public static final int NONE = 0;
	public final NotificationRepository repository = NotificationRepository.getInstance();
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public ProgressBar loadingBar;
	public View stateView;
	public ImageView stateIcon;
	public TextView stateTitle;
	public TextView stateText;
	public TextView stateAction;
	public TabLayout tabLayout;
	public int bodyHeight;

	public NotificationAdapter adapter;

	/**
	 * Null by default. finish only sets a result when this has been given a value.
	 */
	private String resultAction;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		setContentView(R.layout.activity_bc_notifications);
		Window window = getWindow();
		// The insets controller implementation depends on the API level
		WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
		controller.setAppearanceLightStatusBars(false);
		controller.setAppearanceLightNavigationBars(true);

		// Restores the index that onSaveInstanceState stored under "tab". It has to come before
		// the tab selection further down so the restored tab is the one selected.
		if (savedInstanceState != null)
			selectedTab = savedInstanceState.getInt("tab", 0);

		refreshLayout = findViewById(R.id.bc_notif_refresh);
		recyclerView = findViewById(R.id.bc_notif_list);
		loadingBar = findViewById(R.id.bc_notif_loading);
		stateView = findViewById(R.id.bc_notif_state);
		stateIcon = findViewById(R.id.bc_notif_state_icon);
		stateTitle = findViewById(R.id.bc_notif_state_title);
		stateText = findViewById(R.id.bc_notif_state_text);
		stateAction = findViewById(R.id.bc_notif_state_action);

		View root = findViewById(R.id.bc_notif_root);
		// Both bottom paddings are read before any insets arrive and are passed to
		// ListInsetsListener.
		final int listBottom = recyclerView.getPaddingBottom();
		final int stateBottom = stateView.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(root, new ListInsetsListener(this, listBottom, stateBottom));

		findViewById(R.id.bc_notif_back).setOnClickListener(new StateActionListener(this, 0));

		adapter = new NotificationAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// With no item animator, the list does not animate changes when the adapter gets a new
		// list.
		recyclerView.setItemAnimator(null);

		refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.bc_notif_list_ink_muted));
		refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.bc_notif_list_card));
		refreshLayout.setOnRefreshListener(new ActivityAction(this, 26));

		tabLayout = findViewById(R.id.bc_notif_tabs);
		View body = findViewById(R.id.bc_notif_body);
		body.addOnLayoutChangeListener(new BodyLayoutListener(this, body));
		final String[] tabs = new String[]{"All", "News", "Promotions", "Orders"};
		// Tabs are added unselected, in the order whose indices 0 to 3 the filter in
		// onStateChanged relies on: All, News, Promotions, Orders.
		for (String label : tabs)
			tabLayout.addTab(tabLayout.newTab().setText(label), false);
		TabLayout.Tab initial = tabLayout.getTabAt(selectedTab);
		if (initial != null)
			initial.select();
		// The listener is added after the initial select, so that first selection does not reach
		// TabSelectionListener.
		tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));

		// Registering before sync and refresh lets any state change they report reach
		// onStateChanged. The direct call afterwards renders the current state even if no change
		// is reported.
		repository.addListener(this);
		if (MainActivity.session != null) {
			NotificationRepository.getInstance().sync(this, MainActivity.session.getUserId(), MainActivity.session.getSessionId());
		} else {
			NotificationRepository.getInstance().sync(this, null, null);
		}
		repository.refresh();
		onStateChanged();
	}

	@Override
	public final void onDestroy() {
		// Unregistering stops the shared repository instance from calling back into a destroyed
		// activity.
		repository.removeListener(this);
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", selectedTab);
	}

	@Override
	public final void finish() {
		// The caller gets RESULT_OK with the action under "bc_notification_action" only after
		// requestLoginResult was called. Otherwise no result is set here.
		if (resultAction != null)
			setResult(RESULT_OK, new Intent().putExtra("bc_notification_action", resultAction));
		super.finish();
	}

	public static void requestLoginResult(BcNotificationsActivity activity) {
		activity.resultAction = "login";
	}

	public int selectedTab = 0;

	@Override
	public final void onStateChanged() {
		LoadState state = repository.state;
		// Every state except LOADING stops the pull-to-refresh spinner, including SIGNED_OUT,
		// which returns early below.
		if (state != LoadState.LOADING)
			refreshLayout.setRefreshing(false);
		// SIGNED_OUT is handled before the switch and returns, so it never reaches the list or
		// loading branches.
		if (state == LoadState.SIGNED_OUT) {
			showState(
					R.drawable.ic_bc_notif_account,
					"Sign in to see notifications",
					"Notifications appear when you're signed in with a Shelfora account.",
					"Sign in",
					new StateActionListener(this, 1));
			return;
		}
		switch (state) {
			// IDLE and LOADING look the same: only the loading bar is visible.
			case IDLE:
			case LOADING:
				refreshLayout.setVisibility(View.GONE);
				stateView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				break;
			case FAILED:
				showState(
						R.drawable.ic_bc_notif_error,
						"Couldn't load notifications",
						repository.getErrorMessage(),
						"Try again",
						new StateActionListener(this, 2));
				break;
			// Every other state renders the list for the selected tab.
			default:
				List<BcNotification> items;
				// Tab 0 passes the repository's list unfiltered. Other tabs copy the matching
				// items into a new list.
				if (selectedTab == 0) {
					items = repository.getItems();
				} else {
					items = new ArrayList<>();
					for (BcNotification it : repository.getItems()) {
						// Tab 3 takes two types. For example, an item typed "bcz_gift" appears
						// under All and Orders only. An item whose type matches none of these
						// strings appears only under All.
						if ((selectedTab == 1 && "news".equals(it.type)) ||
								(selectedTab == 2 && "promotion".equals(it.type)) ||
								(selectedTab == 3 && ("order".equals(it.type) || "bcz_gift".equals(it.type))))
							items.add(it);
					}
				}
				// An empty filtered list shows a per-tab message with a "Check again" action
				// instead of the list. Tab 0, and any index outside 1 to 3, gets the general
				// message.
				if (items.isEmpty()) {
					final int icon;
					final String title;
					final String text;
					if (selectedTab == 1) {
						icon = R.drawable.ic_bc_notif_news;
						title = "No news yet";
						text = "New releases and news from Shelfora will show up here.";
					} else if (selectedTab == 2) {
						icon = R.drawable.ic_bc_notif_tag;
						title = "No promotions yet";
						text = "Deals and discount codes will show up here.";
					} else if (selectedTab == 3) {
						icon = R.drawable.ic_bc_notif_order;
						title = "No order updates yet";
						text = "Order updates and book gifts will show up here.";
					} else {
						icon = R.drawable.ic_bc_notif_bell_outline;
						title = "No notifications yet";
						text = "Book gifts, news, promotions and order updates will show up here.";
					}
					showState(icon, title, text, "Check again", new StateActionListener(this, 3));
					break;
				}
				stateView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				refreshLayout.setEnabled(true);
				// The adapter gets the filtered list together with the repository's lastSyncedAt.
				adapter.submit(items, repository.lastSyncedAt);
				break;
		}
	}

	/**
	 * Hides both the list and the loading bar, then fills and shows the state panel. The body text
	 * is hidden when it is null or empty, while the action button is always shown with the given
	 * label and listener.
	 */
	public final void showState(int iconResource, String title, String text, String actionText, View.OnClickListener onAction) {
		refreshLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		stateView.setVisibility(View.VISIBLE);
		stateIcon.setImageResource(iconResource);
		stateTitle.setText(title);
		stateText.setText(text);
		stateText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
		stateAction.setText(actionText);
		stateAction.setOnClickListener(onAction);
		stateAction.setVisibility(View.VISIBLE);
	}
}
