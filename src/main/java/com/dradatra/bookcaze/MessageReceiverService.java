/*
 * Handles a push broadcast whose "custom" extra holds JSON. The nested "a" object names a
 * store_id, and the stored newsletter with that id is looked up. Its school and parent ids and the
 * id of its newest stored message are then passed to NewsletterApi.requestMessages. onReceive only
 * forwards to processMessage and swallows JSON parse failures. On success the unread count goes to
 * the shelf badge, and each static adapter that is currently set is told to redraw. Nothing
 * happens when the bundle is missing or no newsletter is stored for the store_id.
 */
package com.dradatra.bookcaze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrenia.thaipbs.DrawerFragment;
import com.jalrenia.thaipbs.MessageActivity;
import com.jalrenia.thaipbs.ShelfActivity;

import errors.ShelfUpdater;

import io.realm.Sort;

import java.util.ArrayList;

import newsletter.network.NewsletterApi;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;
import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiverService extends BroadcastReceiver {

    public MessageReceiverService() {
        new ArrayList<>();
    }

    public void processMessage(final Context context, Intent intent) throws JSONException {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {

            // The "custom" extra must hold JSON text. "a" is reparsed from its string form, so it
            // may arrive either as a nested object or as a JSON string. store_id must be a JSON
            // string for the cast to succeed.
            JSONObject jsonObject = new JSONObject(bundle.getString("custom"));
            JSONObject json_data = new JSONObject(jsonObject.get("a").toString());
            String store_id = (String) json_data.get("store_id");

            NewsletterRealm newsletterRealm = NewsletterDao.getNewsletterById(store_id);

            if (newsletterRealm != null) {
                // "0" is sent as the last-known id when the newsletter holds no messages.
                // Otherwise the id of the message with the latest created_at is sent.
                String lastMessagekId = "0";
                if (!newsletterRealm.getMessageRealms().isEmpty()) {
                    MessageNew lastMessage = newsletterRealm.getMessageRealms().sort("created_at", Sort.DESCENDING).first();
                    lastMessagekId = lastMessage.getId();
                }
                NewsletterApi.requestMessages(newsletterRealm.getSchoolID(),
                        newsletterRealm.getPareantid(),lastMessagekId, new NewsletterApi.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        int unreadCount = NewsletterDao.countUnreadMessages();

                        ShelfUpdater.updateBadge(context, unreadCount);

                        // Each static view may be null, so every refresh is guarded. The casts
                        // assume the grid's adapter is an ArrayAdapter and the list's adapter is a
                        // BaseAdapter.
                        GridView gridView = ShelfActivity.currentGridView;
                        if (gridView != null)
                            ((ArrayAdapter) ((GridView) gridView).getAdapter())
                                .notifyDataSetChanged();

                        ListView lv = DrawerFragment.personalList;
                        if (lv != null)
                            ((BaseAdapter) ((ListView) lv).getAdapter())
                                .notifyDataSetChanged();

                        if (MessageActivity.messageAdapter != null)
                            MessageActivity.messageAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, "Please Unsubscribe and subscribe again", Toast.LENGTH_SHORT).show();
                        System.out.println(message);
                    }
                });
            }
        }
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Parse failures are only printed, and no request is made for that payload.
        try {
            processMessage(context, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
