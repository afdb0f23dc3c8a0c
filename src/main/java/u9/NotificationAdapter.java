/*
 * Shows the notification feed as rows of title and creation time, and a tap starts the detail
 * screen with that notification's id. submit replaces the whole row list and redraws only when the
 * list or its sync time changed.
 */
package u9;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrenia.thaipbs.notification.BcNotificationDetailActivity;

import java.util.ArrayList;
import java.util.List;

import com.dradatra.bookcaze.R;

/** Rows of the notification feed; a tap opens the notification. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    private final Activity activity;
    private List<BcNotification> items = new ArrayList<>();
    /**
     * Starts at -1 so that a first submit with sync time 0 and an empty list still redraws.
     */
    private long syncedAt = -1;

    public NotificationAdapter(Activity activity) {
        this.activity = activity;
    }

    public void submit(List<BcNotification> items, long lastSyncedAt) {
        // List equality falls to the elements' equals, which BcNotification does not override, so
        // a fresh load with the same content still counts as different.
        if (lastSyncedAt == syncedAt && items.equals(this.items)) {
            return;
        }
        // Copied so later changes to the caller's list reach the rows only through another submit.
        this.items = new ArrayList<>(items);
        syncedAt = lastSyncedAt;
        notifyDataSetChanged();
    }

    public static String formatTitle(BcNotification notification) {
        return notification.title == null || notification.title.isEmpty() ? "Notification" : notification.title;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bc_notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BcNotification notification = items.get(position);
        holder.title.setText(formatTitle(notification));
        holder.meta.setText(notification.createdAt);
        // The detail screen receives only the id, under bc_notification_id, not the notification
        // object.
        holder.itemView.setOnClickListener(v -> activity.startActivity(
                new Intent(activity, BcNotificationDetailActivity.class).putExtra("bc_notification_id", notification.id)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView meta;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.bc_notif_item_title);
            meta = view.findViewById(R.id.bc_notif_item_meta);
        }
    }
}
