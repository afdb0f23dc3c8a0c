/*
 * Lists the messages of one newsletter, whose id comes from the launching intent's "id" extra, and
 * lets the user delete them. A floating button opens a dialog with three choices: delete all,
 * delete the selected ones, or cancel and clear the selection. Each delete first sends requests
 * through NewsletterApi, whose results are ignored, and then removes the rows locally through
 * NewsletterDao. When that local transaction succeeds, the messages are queried again and a new
 * MessageAdapter replaces the list's adapter. Leaving by back or by the up button notifies the
 * shelf adapter.
 */
package com.jalrenia.thaipbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrenia.thaipbs.message.MessageAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmResults;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;
import newsletter.network.NewsletterApi;

public class MessageActivity extends AppCompatActivity {
  private RealmResults<MessageNew> messages;
  private String messageId;
  private RealmResults<MessageNew> selectedMessages;
  /**
   * Static so other classes can reach the current adapter; each reload replaces it with the one
   * set on the list.
   */
  public static MessageAdapter messageAdapter;
  /**
   * Nothing is posted to it in this class; onDestroy clears any pending callbacks.
   */
  Handler handler = new Handler();

  @Override
  public void onBackPressed() {
    // The shelf adapter is refreshed only if a shelf has already created one.
    super.onBackPressed();
    if (ShelfActivity.shelfAdapter != null) {
      ShelfActivity.shelfAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    RelativeLayout layout =
        (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_message, null);
    setContentView(layout);
    // Null if the intent has no "id" extra; every query and delete below uses this id.
    messageId = getIntent().getStringExtra("id");

    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    getSupportActionBar()
        .setTitle("Message");

    // Final so the dialog callbacks can set new adapters on it.
    final ListView messageList = (ListView) findViewById(R.id.read_listsmessage);
    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.trash_message);
    fab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(MessageActivity.this);

            dialog.setPositiveButton(
                "ทั้งหมด",
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {

                    // The server request runs without waiting; the local rows are removed
                    // regardless of its result.
                    NewsletterApi.deleteAllMessages(
                        messageId,
                        new NewsletterApi.ResultCallback() {
                          @Override
                          public void onSuccess() {}

                          @Override
                          public void onError(String error) {}
                        });
                    NewsletterDao.deleteMessagesByNewsletterId(
                        messageId,
                        new Realm.Transaction.OnSuccess() {
                          // Runs only after the local transaction commits, so the new query no
                          // longer returns the deleted messages.
                          @Override
                          public void onSuccess() {
                            messages = NewsletterDao.getMessagesForNewsletter(messageId);
                            messageAdapter = new MessageAdapter(MessageActivity.this, messages);
                            messageList.setAdapter(messageAdapter);
                          }
                        });

                  }
                });

            dialog.setNegativeButton(
                "เฉพาะที่เลือก",
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {

                    // The selection is read before the local delete, so each selected message's id
                    // is sent to the server first.
                    selectedMessages = NewsletterDao.getSelectedMessagesForNewsletter(messageId);

                    for (MessageNew message : selectedMessages) {
                      NewsletterApi.deleteMessage(
                          message.getId(),
                          new NewsletterApi.ResultCallback() {
                            @Override
                            public void onSuccess() {}

                            @Override
                            public void onError(String error) {}
                          });
                    }

                    NewsletterDao.deleteSelectedMessages(
                        messageId,
                        new Realm.Transaction.OnSuccess() {
                          @Override
                          public void onSuccess() {
                            messages = NewsletterDao.getMessagesForNewsletter(messageId);
                            messageAdapter = new MessageAdapter(MessageActivity.this, messages);
                            messageList.setAdapter(messageAdapter);
                          }
                        });
                  }
                });
            // Cancels: it clears the selection, reloads the list and closes the dialog.
            dialog.setNeutralButton(
                "ไม่", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    NewsletterDao.deselectMessages(messageId);

                    messages = NewsletterDao.getMessagesForNewsletter(messageId);
                    messageAdapter = new MessageAdapter(MessageActivity.this, messages);
                    messageList.setAdapter(messageAdapter);

                    dialog.dismiss();
                  }
                });
            // The message and the no-title feature are set on the built dialog before it is shown,
            // since window features must be requested before showing.
            AlertDialog closeDialog = null;
            closeDialog = dialog.create();
            closeDialog.setMessage("ต้องการลบข้อความหรือไม่");
            closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            closeDialog.show();
          }
        });

    // Initial load of the newsletter's messages into the list.
    messages = NewsletterDao.getMessagesForNewsletter(messageId);

    messageAdapter = new MessageAdapter(this, messages);
    messageList.setAdapter(messageAdapter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up refreshes the shelf the same way back does, then finishes.
      case android.R.id.home:
        if (ShelfActivity.shelfAdapter != null) {
          ShelfActivity.shelfAdapter.notifyDataSetChanged();
        }
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
