/*
 * Binds Magazine items to shelf grid cells and handles each cell's actions. getView reuses cells
 * through BookViewHolder, reattaches any running download from MainActivity.downloadTasks by book
 * id, and wires the delete-panel button, whose action depends on ShelfActivity's static library
 * mode and tab. Deleting local files goes through the static removeBook, which uses the context
 * and root path saved by the most recently built adapter, so it does nothing until an adapter
 * exists. After the cell-driven removals the optional OnBookRemovedListener is told.
 */
package com.jalrenia.thaipbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.net.ResponseCallback;
import app.net.ServerRequestTask;

import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.dialog.RegistrationDialogFragment;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;


import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shelf's book cells: cover, title, update ribbon, download progress, and the panel button of
 * a long-pressed cell (delete the downloaded copy, return a loan, or borrow from the history).
 */
public class BookShelfAdapter extends ArrayAdapter<Magazine> {

    /**
     * Called after a cell's local delete or a successful loan return.
     */
    public interface OnBookRemovedListener {
        void onBookRemoved();
    }

    /**
     * Views are found once per inflated cell and kept as the view's tag; bookId is rewritten on
     * each bind, because a recycled cell may show another book.
     */
    public static class BookViewHolder {
        public ImageView cover;
        public ImageView ribbon;
        public TextView statusText;
        public ProgressBar progressBar;
        public View deleteButton;
        public String bookId;
    }

    /**
     * Static so that removeBook can work without an adapter instance; each new adapter overwrites
     * them, and the last one built wins.
     */
    private static Context lastContext;
    private static String lastRootPath;

    /**
     * This is the same list that ArrayAdapter holds, so changes to it are what the grid shows.
     */
    private final ArrayList<Magazine> items;
    private final String rootPath;
    private final int layoutId;
    private final OnBookRemovedListener listener;
    private GridView parentView;
    private MainActivity mainActivity;
    private boolean isMessage;

    /**
     * Constructor for the newsletter shelf: openNewsletter needs mainActivity, and isMessage true
     * makes each cell open its newsletter when tapped.
     */
    public BookShelfAdapter(Context context, MainActivity mainActivity, String rootPath, int layoutId,
                            ArrayList<Magazine> books, GridView parentView, OnBookRemovedListener listener,
                            boolean isMessage) {
        this(context, rootPath, layoutId, books, parentView, listener);
        this.mainActivity = mainActivity;
        this.isMessage = isMessage;
    }

    public BookShelfAdapter(Context context, String rootPath, int layoutId, ArrayList<Magazine> books,
                            GridView parentView, OnBookRemovedListener listener) {
        // Copies books, so later changes to the caller's list do not reach the adapter, and the
        // reverse.
        this(context, rootPath, layoutId, new ArrayList<>(books), parentView, listener, 0);
    }

    private BookShelfAdapter(Context context, String rootPath, int layoutId, ArrayList<Magazine> items,
                             GridView parentView, OnBookRemovedListener listener, int unused) {
        // The int argument only sets this signature apart from the public six-argument
        // constructor.
        super(context, layoutId, items);
        this.items = items;
        this.rootPath = rootPath;
        this.layoutId = layoutId;
        this.parentView = parentView;
        this.listener = listener;
        // Keeps the application context, so the static field holds no activity.
        lastContext = context.getApplicationContext();
        lastRootPath = rootPath;
        // The image loader is set up once for the whole process, with its default configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(lastContext));
        }
    }

    public ArrayList<Magazine> getBooks() {
        return items;
    }

    public void setBooks(ArrayList<Magazine> books) {
        // When books is items itself, clearing would empty both, so the list is only refreshed.
        // Copying before the clear keeps the new elements even when books shares storage with
        // items.
        if (books != items) {
            ArrayList<Magazine> copy = new ArrayList<>(books);
            items.clear();
            items.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public BookShelfAdapter getSelf() {
        return this;
    }

    public void setParentView(GridView parentView) {
        this.parentView = parentView;
    }

    public GridView getParentView() {
        return parentView;
    }

    /** Deletes the downloaded copy of the book so that it is downloaded again. */
    public static void removeBook(Magazine book) {
        if (lastContext == null || book == null) {
            return;
        }
        // The folder, the database and the stored records all use the book's getPageCount value,
        // as a string, as their key.
        String id = String.valueOf(book.getPageCount());
        CommonUtils.deleteFile(new File(lastRootPath, id));
        lastContext.deleteDatabase(id);
        BookDataSource database = BookDataSource.getInstance(lastContext);
        // After the folder and the database of that name are deleted, the stored loaded and
        // load-time records for the id are cleared as well.
        database.clearLoaded(id);
        database.clearLoadTime(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BookViewHolder holder;
        // Inflates only when there is no recycled view to reuse.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            holder = new BookViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.book_cover);
            holder.ribbon = (ImageView) view.findViewById(R.id.book_ribbon);
            holder.statusText = (TextView) view.findViewById(R.id.book_status);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.book_progress);
            holder.deleteButton = view.findViewById(R.id.deleteButton);
            view.setTag(holder);
        } else {
            holder = (BookViewHolder) view.getTag();
        }
        final Magazine book = getItem(position);
        holder.bookId = String.valueOf(book.getPageCount());
        ((TextView) view.findViewById(R.id.book_name)).setText(book.getDescription());
        // Hidden on every bind, so a recycled cell does not keep a panel that was opened on
        // another book.
        view.findViewById(R.id.flip_deletePanel).setVisibility(View.INVISIBLE);
        if (book.getPageUrl() != null && !book.getPageUrl().isEmpty()) {
            ImageLoader.getInstance().displayImage(book.getPageUrl(), holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        if (book.isDownloaded()) {
            holder.ribbon.setImageResource(R.drawable.update_new);
            holder.ribbon.setVisibility(View.VISIBLE);
        } else {
            holder.ribbon.setVisibility(View.GONE);
        }
        // A book that is neither free nor a favorite is drawn at half opacity.
        holder.cover.setAlpha(book.isFree() || book.isFavorite() ? 1f : 0.5f);
        // Both are hidden by default; only an active download task shows them again.
        holder.statusText.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        DownloadBookTask task = MainActivity.downloadTasks.get(holder.bookId);
        if (task != null) {
            // Points a running download at this cell's progress bar; the cast requires the layout
            // root to be a RelativeLayout.
            task.attachViews(holder.progressBar, (RelativeLayout) view);
        }
        if (isMessage) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openNewsletter(book);
                }
            });
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Library tab 0 returns a loan; any other library tab opens a preview of the book;
                // outside library mode the downloaded copy is deleted.
                if (ShelfActivity.isLibraryMode && ShelfActivity.libraryTabIndex == 0) {
                    returnBook(book);
                } else if (ShelfActivity.isLibraryMode) {
                    Fragment shelf = ShelfActivity.mainActivity.getSupportFragmentManager()
                            .findFragmentById(R.id.content_frame);
                    ShelfActivity.setSelectedBook(book);
                    ((ShelfActivity) shelf).openPreview(book);
                } else {
                    removeBook(book);
                    // The book stays in the list; the refresh only redraws the cells.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onBookRemoved();
                    }
                }
            }
        });
        return view;
    }

    /** A newsletter's cell: its messages once subscribed, else the parent's registration. */
    private void openNewsletter(Magazine book) {
        // Finds the newsletter whose book_ref_id matches the book's id string; with no match the
        // tap does nothing.
        NewsletterRealm newsletter = NewsletterDao.getRealmInstance().where(NewsletterRealm.class)
                .equalTo("book_ref_id", String.valueOf(book.getPageCount())).findFirst();
        if (newsletter == null) {
            return;
        }
        // A subscribed user goes to MessageActivity with the newsletter id; otherwise the
        // registration dialog opens with the newsletter's school id.
        if (newsletter.isSubscribed()) {
            mainActivity.startActivity(new Intent(mainActivity, MessageActivity.class).putExtra("id", newsletter.getId()));
        } else {
            RegistrationDialogFragment registration = new RegistrationDialogFragment();
            Bundle args = new Bundle();
            args.putString("schoolID", newsletter.getSchoolID());
            registration.setArguments(args);
            registration.show(mainActivity.getFragmentManager(), "registration");
        }
    }

    private void returnBook(final Magazine book) {
        HashMap<String, String> params = new HashMap<>();
        // The request takes the session id and user id from MainActivity.session, plus the book id
        // and the platform name.
        params.put("sessionid", MainActivity.session.getSessionId());
        params.put("user_id", MainActivity.session.getUserId());
        params.put("book_id", String.valueOf(book.getPageCount()));
        params.put("platform", "android");
        ServerRequestTask task = new ServerRequestTask("https://api.ebookshop.example/api/1.2/return_book_library.php",
                new ResponseCallback() {
                    // On success the local copy is deleted and the book is removed from the
                    // adapter; ArrayAdapter.remove also refreshes the grid.
                    public void onSuccess(String message, int requestCode) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        removeBook(book);
                        remove(book);
                        if (listener != null) {
                            listener.onBookRemoved();
                        }
                    }

                    // On failure only the server's message is shown, and the book stays on the
                    // shelf.
                    public void onFailure(String message, int requestCode) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
        // The parameters must be set before execute starts the request.
        task.setParams(params);
        task.execute();
    }
}
