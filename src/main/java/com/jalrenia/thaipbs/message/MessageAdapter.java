/*
 * Binds a list of MessageNew records to list rows showing title, time, an unread badge and a
 * selection checkbox, and opens a detail dialog when a row or its title is clicked. A click first
 * reports the message through NewsletterApi.putMessage. Only on success does it mark the message
 * read in NewsletterDao and build the dialog with banner image, body and optional link. A long
 * press on a row or title toggles one adapter-wide deleteMode flag, and the list is then re-bound
 * so every checkbox shows or hides together. The constructor sets up the process-wide ImageLoader
 * the dialogs use, so it must run before any row is clicked.
 */
package com.jalrenia.thaipbs.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.AnimRes;
import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.ViewIds;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import newsletter.network.NewsletterApi;
import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;

public class MessageAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter replaces the inflater used by every instance's getView.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Held by reference; getCount and getView read it live, so positions always index into its
	 * current contents.
	 */
	private List<MessageNew> messages = null;
	private ImageLoader imageLoader;
	public static MessageMarker sharedMarker;
	/**
	 * One flag for all rows, flipped by the long-press dialog and read on every bind to set
	 * checkbox visibility.
	 */
	private boolean deleteMode = false;
	/**
	 * Must be an Activity: getView casts it to read display metrics and to size the link view.
	 */
	private Context context;

	public MessageAdapter(Activity a, List<MessageNew> mess) {
		context = a;
		messages = mess;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
		// These per-image defaults keep bitmaps out of both the memory and disk caches, even
		// though a disk cache directory is configured below.
		displayBuilder.cacheInMemory(false);
		displayBuilder.cacheOnDisk(false);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
		// the cost of alpha.
		displayBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayBuilder.imageScaleType(ImageScaleType.EXACTLY);
		displayBuilder.displayer(new FadeInBitmapDisplayer(100));
		DisplayImageOptions options = displayBuilder.build();
		ImageLoaderConfiguration.Builder taskBuilder = new ImageLoaderConfiguration.Builder(
				context);
		taskBuilder.defaultDisplayImageOptions(options);
		// Uses the first entry of getExternalFilesDirs, the app's directory on primary external
		// storage, with a "cover" subfolder.
		taskBuilder.diskCache(new UnlimitedDiskCache(new File(
				ContextCompat.getExternalFilesDirs(a, null)[0],
				"cover")));
		ImageLoaderConfiguration task = taskBuilder.build();
		// ImageLoader is a singleton, so every adapter shares this one loader and its
		// configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(task);
	}

	public int getCount() {
		return this.messages.size();
	}

	/**
	 * Returns the boxed position, not the message; callers that need the MessageNew must index the
	 * list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
        // get screen size dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

		// convert pixels to dp
        float scaleFactor = metrics.density;
        // Pixels divided by density gives dp, e.g. 1080 px at density 3.0 is 360 dp.
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;
        int sizeType;
        // The shorter side decides the class; a 1080x1920 screen at density 3.0 gives 360 dp,
        // which is under 700, so sizeType is -1.
        float smallestWidth = Math.min(widthDp,heightDp);

        if (smallestWidth < 700) {
            // less than 700dp
            sizeType =-1;
        } else if (smallestWidth == 700) {
            // exactly 700dp
            sizeType = 0;
        } else {
            // greater than 700dp
            sizeType = 1;
        }

		// Captured as final so every listener created for this row acts on this position's
		// message.
		final MessageNew message = messages.get(position);
		// A recycled row is reused as is, so every field and listener below must be set again on
		// each bind.
		if (convertView == null){
			vi = inflater.inflate(LayoutIds.listview_message, null);
		}

		final TextView title = (TextView) vi.findViewById(ViewIds.txtmess);
		TextView time = (TextView) vi.findViewById(ViewIds.txttime);
		TextView notifyUnread = (TextView) vi
				.findViewById(ViewIds.text_notify_user_unread);
		final CheckBox toDelete = (CheckBox) vi
				.findViewById(ViewIds.checkBox_toDelete);
		// The listener is replaced before setChecked runs, so a recycled checkbox changed below
		// writes to the current message's id, not the one it showed before.
		toDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				NewsletterDao.setMessageSelection(message.getId(), isChecked);
			}
		});
		// If the state changes, this fires the new listener, which writes the same selection value
		// back to the DAO.
		toDelete.setChecked(message.isSelection());
		toDelete.setAnimation(AnimationUtils.loadAnimation(context,
				AnimRes.view_transition_in_left));

		title.setText(message.getTitle());
		
		time.setText(message.getCreated_at());

		// Only the string "0" shows the unread badge; any other value hides it.
		if (message.getRead().equalsIgnoreCase("0")) {
			notifyUnread.setVisibility(View.VISIBLE);
		} else {
			notifyUnread.setVisibility(View.GONE);
		}
		
		if (deleteMode)
			toDelete.setVisibility(View.VISIBLE);
		else toDelete.setVisibility(View.GONE);
		
		vi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The server update comes first; the dialog opens and the local read flag is set
				// only when the call succeeds.
				NewsletterApi.putMessage(message.getId(),
						new NewsletterApi.ResultCallback() {

							@Override
							public void onSuccess() {
								// The row's badge is redrawn only later, when OK triggers
								// notifyDataSetChanged.
								NewsletterDao.markMessageRead(Boolean.TRUE,
										message.getId());
								final AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setPositiveButton(
										"OK",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												MessageAdapter.this
														.notifyDataSetChanged();
											}
										});
								AlertDialog dialog;
								dialog = builder.create();
								LayoutInflater li = (LayoutInflater) context
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View view = li.inflate(
										LayoutIds.dialog_detail_message,
										null);
								dialog.setTitle(title.getText());
								dialog.setView(view);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								final ImageView bannerImage = (ImageView) view
										.findViewById(ViewIds.bannerImage);
								final TextView txt = (TextView) view
										.findViewById(ViewIds.txt_mes);
								final TextView link = (TextView) view
										.findViewById(ViewIds.link_click);
								// With no image the banner view keeps whatever visibility the
								// dialog layout gives it.
								if (message.getImage() != null) {

									bannerImage.setVisibility(View.VISIBLE);
									bannerImage
											.setScaleType(ImageView.ScaleType.FIT_CENTER);
									// Loads through the shared singleton; the completion callback
									// sets the bitmap on the view itself.
									imageLoader
											.displayImage(
													message.getImage(),
													bannerImage,
													new ImageLoadingListener() {

														@Override
														public void onLoadingCancelled(
																String imageUri,
																View view) {

														}

														@Override
														public void onLoadingFailed(
																String imageUri,
																View view,
																FailReason failReason) {

														}

														@Override
														public void onLoadingComplete(
																String imageUri,
																View view,
																Bitmap loadedImage) {
															((ImageView) view)
																	.setImageBitmap(loadedImage);
														}

														@Override
														public void onLoadingStarted(
																String imageUri,
																View view) {

														}
													});
								}
								if (message.getUrl() != null
										&& !message.getUrl()
												.equalsIgnoreCase("")
										&& (message.getUrl().contains("http://") || message
												.getUrl().contains("https://"))) {
									link.setVisibility(View.VISIBLE);
									link.setText("Click me");
									// Width and height come from CommonUtils at 16 and 6 percent,
									// so the button scales with the screen instead of using fixed
									// pixels.
									link.getLayoutParams().width = CommonUtils
											.getMinSidePercentPx(
													(Activity) context, 16);
									link.getLayoutParams().height = CommonUtils
											.getMinSidePercentPx(
													(Activity) context,6);
									link.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												intent.setData(Uri
														.parse(message.getUrl()));
												// When no app can handle the URL, a fixed store page
												// is opened instead.
												if (intent
														.resolveActivity(context
																.getPackageManager()) != null) {
													context.startActivity(intent);
												} else {
													context.startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome")));
												}
											} catch (Exception e) {

											}
										}
									});
								}
								// The body is set before show so it appears immediately; the show
								// listener below sets the same text again.
								txt.setText(message.getBody());
								dialog.show();
								dialog.setOnShowListener(new DialogInterface.OnShowListener() {
									public void onShow(DialogInterface dialog) {
										ImageView linkImg = (ImageView) ((AlertDialog) dialog)
												.findViewById(ViewIds.bannerImage);
										TextView textDialog = (TextView) ((AlertDialog) dialog)
												.findViewById(ViewIds.txt_mes);
										textDialog.setText(message.getBody());
									}
								});

							}

							@Override
							public void onError(String errorMessage) {
								// On failure nothing is shown to the user and the message stays
								// unread locally.
								System.out.println(errorMessage);
							}
						});
			}
		});
		// Same flow as the row click, but the link width is 18
		// percent, and there is no http/https check.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsletterApi.putMessage(message.getId(),
						new NewsletterApi.ResultCallback() {

							@Override
							public void onSuccess() {
								// Same order as the row click: server call, then local read flag,
								// then dialog.
								NewsletterDao.markMessageRead(Boolean.TRUE,
										message.getId());
								final AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setPositiveButton(
										"OK",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												MessageAdapter.this
														.notifyDataSetChanged();
											}
										});
								AlertDialog dialog;
								dialog = builder.create();
								LayoutInflater li = (LayoutInflater) context
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View view = li.inflate(
										LayoutIds.dialog_detail_message,
										null);
								dialog.setTitle(title.getText());
								dialog.setView(view);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								final ImageView bannerImage = (ImageView) view
										.findViewById(ViewIds.bannerImage);
								final TextView txt = (TextView) view
										.findViewById(ViewIds.txt_mes);
								final TextView link = (TextView) view
										.findViewById(ViewIds.link_click);
								if (message.getImage() != null) {

									bannerImage.setVisibility(View.VISIBLE);
									bannerImage
											.setScaleType(ImageView.ScaleType.FIT_CENTER);
									imageLoader
											.displayImage(
													message.getImage(),
													bannerImage,
													new ImageLoadingListener() {

														@Override
														public void onLoadingCancelled(
																String imageUri,
																View view) {

														}

														@Override
														public void onLoadingFailed(
																String imageUri,
																View view,
																FailReason failReason) {

														}

														@Override
														public void onLoadingComplete(
																String imageUri,
																View view,
																Bitmap loadedImage) {
															((ImageView) view)
																	.setImageBitmap(loadedImage);
														}

														@Override
														public void onLoadingStarted(
																String imageUri,
																View view) {

														}
													});
								}
								// Any non-empty URL shows the link here, so a string without a
								// scheme may not resolve and falls to the store-page branch.
								if (message.getUrl() != null
										&& !message.getUrl()
												.equalsIgnoreCase("")) {
									link.setVisibility(View.VISIBLE);
									link.getLayoutParams().width = CommonUtils
											.getMinSidePercentPx(
													(Activity) context, 18);
									link.getLayoutParams().height = CommonUtils
											.getMinSidePercentPx(
													(Activity) context, 6);
									link.setText("Click me");
									link.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												intent.setData(Uri
														.parse(message.getUrl()));
												if (intent
														.resolveActivity(context
																.getPackageManager()) != null) {
													context.startActivity(intent);
												} else {
													context.startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome")));
												}
											} catch (Exception e) {

											}
										}
									});
								}

								txt.setText(message.getBody());
								dialog.show();
								dialog.setOnShowListener(new DialogInterface.OnShowListener() {
									public void onShow(DialogInterface dialog) {
										ImageView linkImg = (ImageView) ((AlertDialog) dialog)
												.findViewById(ViewIds.bannerImage);
										TextView textDialog = (TextView) ((AlertDialog) dialog)
												.findViewById(ViewIds.txt_mes);

										textDialog.setText(message.getBody());
									}
								});
							}

							@Override
							public void onError(String errorMessage) {
								// Errors only go to standard output; the message stays unread.
								System.out.println(errorMessage);
							}

						});
			}
		});
		
		// Returning true consumes the long press, so the title's short click does not also fire.
		title.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				LayoutInflater inflater = LayoutInflater.from(context);
				final View view = inflater.inflate(
						LayoutIds.delete_dialog, null);
				builder.setView(view);
				final AlertDialog dialog = builder.create();				
				// SET CLICK TO OPEN DELETE MESSAGE MODE
				View button = view
						.findViewById(ViewIds.button_open_delete_mode);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each press flips the mode, and notifyDataSetChanged re-binds every
						// visible row so all checkboxes appear or disappear together.
						if (deleteMode == false) {
							deleteMode = true;
							notifyDataSetChanged();
						} else {
							deleteMode = false;
							notifyDataSetChanged();
						}
						// The dialog is dismissed after the toggle, so each long press allows
						// exactly one switch.
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		});
		//CLICK LONG CLICK
		vi.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Same dialog and toggle as the title's long press, for presses elsewhere on the
				// row.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);				

				LayoutInflater inflater = LayoutInflater.from(context);
				final View view = inflater.inflate(
						LayoutIds.delete_dialog, null);
				builder.setView(view);
				final AlertDialog dialog = builder.create();				
				// SET CLICK TO OPEN DELETE MESSAGE MODE
				View button = view
						.findViewById(ViewIds.button_open_delete_mode);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same toggle as the title: entering delete mode shows checkboxes, leaving
						// hides them, across all rows.
						if (deleteMode == false) {
							deleteMode = true;
							notifyDataSetChanged();
						} else {
							deleteMode = false;
							notifyDataSetChanged();
						}
						dialog.dismiss();

					}
				});
				dialog.show();
				return true;
			}
		});
		

		// The bound row goes back to the ListView, which may recycle it later as convertView.
		return vi;
	}

	/**
	 * Only delegates to BaseAdapter; the OK buttons and the delete toggle call it to re-bind rows.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
