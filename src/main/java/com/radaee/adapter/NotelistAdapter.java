/*
 * Lists every page's highlights and notes, one row per page, with one child view for each
 * highlight on that page. The data comes from the static map dataNoteList, which is flattened into
 * allPageDataNoteList for the adapter's count and item lookups. From each child the user can jump
 * to the page, edit or clear the note, change the highlight color, or delete the highlight. Every
 * change goes through PDFReaderAct, is saved with writeDatatoJsonfile, and is followed by
 * notifyDataSetChanged so the rows are rebuilt. CreateAllDataNoteList must run after dataNoteList
 * is filled or loses a page, because the adapter reads only the flattened list.
 */
package com.radaee.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.radaee.entity.ListData;
import com.radaee.entity.PageHighlight;
import com.radaee.reader.PDFReaderAct;
import com.radaee.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * The adapter keeps no list of its own: both lists are static and shared with PDFReaderAct and any
 * other adapter instance.
 */
public class NotelistAdapter extends BaseAdapter {

	private static final String TAG = "NoteListAdapter";

	PDFReaderAct pdfReaderAct;
	Dialog noteDialog;
	/**
	 * eNote and noteInput are overwritten each time a note dialog opens, and both point at the
	 * same EditText of that dialog.
	 */
	EditText eNote;
	EditText noteInput;
	TextView dHighlight;
	Date calendar;
	/**
	 * These color strings are passed to Color.parseColor and compared with String.equals against
	 * stored colors, so a stored color hides its popup entry only if it matches one of them
	 * exactly, case included.
	 */
	public static String yellow = "#F3EFA1";
	public static String orange = "#FDCF85";
	public static String pink = "#E6CDDC";
	public static String green = "#99E6D8";
	/**
	 * When true, removeAnnot only asks the reader to remove the drawn annotation and leaves the
	 * note lists and the json file unchanged.
	 */
	public static Boolean notDel = false;

	Context mContext;
	/**
	 * Keys are the 0-based page number as a decimal string, so page index 4 is stored under "4".
	 */
	public static HashMap<String, PageHighlight> dataNoteList;
	/**
	 * Order follows HashMap iteration, so rows are not guaranteed to be in page order.
	 */
	public static ArrayList<PageHighlight> allPageDataNoteList;
	public static File folder = null;

	public NotelistAdapter(Context applicationContext, PDFReaderAct startPage) {
		this.pdfReaderAct = startPage;
		this.mContext = applicationContext;
	}

	/**
	 * Builds a new list on every call rather than clearing the old one; dataNoteList must be
	 * non-null here.
	 */
	public static void CreateAllDataNoteList() {
		Collection<PageHighlight> highlights = dataNoteList.values();
		allPageDataNoteList = new ArrayList<PageHighlight>();
		for (PageHighlight ph : highlights) {
			allPageDataNoteList.add(ph);
		}

	}

	/**
	 * noteAnnotPosition is the index of the note in the page's noteData list, and the same index
	 * is passed to removeNote. The reader is told first, and only then is the model changed.
	 */
	public static void removeAnnot(PDFReaderAct pdfReaderAct, PageHighlight pageHighlight, int pageNumberInt, int noteAnnotPosition) {
		pdfReaderAct.removeNote(pageNumberInt,noteAnnotPosition,pageHighlight);
		if (notDel == false) {

			// remove(int) removes by index. A page that still has notes keeps its PageHighlight
			// object, which the flattened list already shares, so only an emptied page needs the
			// rebuild.
			pageHighlight.getNoteData().remove(noteAnnotPosition);
			if (pageHighlight.getNoteData().isEmpty()) {
				dataNoteList.remove("" + pageNumberInt);
				CreateAllDataNoteList();
			}

			// Once no page has notes, the book's json file is deleted instead of being rewritten
			// with an empty map.
			if (dataNoteList != null && dataNoteList.size() == 0) {
				// No notes left: drop the stored json file of this book
				if (!PDFReaderAct.isExternalBook) {
					// The folder is the external cache dir plus bookcaze/bookID for bundled books,
					// or external/bookID for external books, and the file inside it is
					// bookID.json.
					folder = new File(PDFReaderAct.m_reader.mActivitiy.getExternalCacheDir() + File.separator + "bookcaze" + File.separator + PDFReaderAct.bookID);
				} else if (PDFReaderAct.isExternalBook) {
					folder = new File(PDFReaderAct.m_reader.mActivitiy.getExternalCacheDir() + File.separator + "external" + File.separator + PDFReaderAct.bookID);
				}
				if (!folder.exists()) {
					folder.mkdirs();
				}
				File file = new File(folder, PDFReaderAct.bookID + ".json");
				if (file.exists()) {
					file.delete();
				}

			}else if(dataNoteList != null && dataNoteList.size() != 0) {
				pdfReaderAct.writeDatatoJsonfile();
			}
		} else {
			if (pdfReaderAct.highlightContentLayout.getVisibility() == View.VISIBLE) {

			}
		}
	}

	@Override
	public int getCount() {
		// Before the first CreateAllDataNoteList the list is null, and the adapter shows no rows.
		if (allPageDataNoteList == null) {
			return 0;
		}
		return allPageDataNoteList.size();
	}

	@Override
	public Object getItem(int position) {
		return allPageDataNoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so nothing may rely on stable ids.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v, pageHighlightView;
		final PageHighlight pageHighlight = allPageDataNoteList.get(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		pageHighlightView = inflater.inflate(R.layout.group_page_highlight, null);
		LinearLayout group = (LinearLayout) pageHighlightView.findViewById(R.id.group_note_array);
		TextView pageIndex = (TextView) pageHighlightView.findViewById(R.id.note_pageIndex);
		pageIndex.setText("Page : " + (Integer.parseInt(pageHighlight.getPageNumber()) + 1));
		int dataNoteIndex = 0;
		for (final ListData listData : pageHighlight.getNoteData()) {
			// itemIndex is captured for each child so its listeners act on that note's position in
			// noteData. The notifyDataSetChanged after each change rebuilds the rows, so indices
			// are recomputed.
			final int itemIndex = dataNoteIndex++;
			v = inflater.inflate(R.layout.item_list, null);

			TextView colorTv = (TextView) v.findViewById(R.id.T_ColorHighlight);
			TextView highlightTv = (TextView) v.findViewById(R.id.T_Highlight);
			TextView noteTv = (TextView) v.findViewById(R.id.T_Note);

			final ImageView imagePopup = (ImageView) v.findViewById(R.id.Image_Popup);

			highlightTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Tapping the highlight text closes the list, navigates to the page, and
					// records the page and the change type "clickHighlight" for the reader.
					pdfReaderAct.listHighlightStatus = false;
					pdfReaderAct.setNoteStatus(false);
					// Stored page numbers are 0-based, as navigation takes them.
					pdfReaderAct.onGoToPage(Integer.parseInt(pageHighlight.getPageNumber()));
					PDFReaderAct.setPageIndexFromTypeChange(Integer.parseInt(pageHighlight.getPageNumber()));
					PDFReaderAct.setTypeChangePage("clickHighlight");
					pdfReaderAct.highlightContentLayout.setVisibility(View.GONE);
					pdfReaderAct.showListHighlight.setVisible(false);
					pdfReaderAct.notShowListHighlight.setVisible(true);
				}
			});

			noteTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					LayoutInflater inflater = LayoutInflater.from(mContext);
					View dialogView = inflater.inflate(R.layout.dialog_note, null);

					final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(dialogView).create();

					eNote = (EditText) dialogView.findViewById(R.id.E_Dialog_Note);
					// The dialog starts with the current note text. Cancel only dismisses it,
					// leaving listData untouched.
					eNote.setText(listData.getNoteText());

					Button btnSave = (Button) dialogView.findViewById(R.id.B_Dialog_btnSave);
					Button btnCancle = (Button) dialogView.findViewById(R.id.B_Dialog_btnCancle);

					noteInput = (EditText) dialogView.findViewById(R.id.E_Dialog_Note);

					btnSave.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {
								// The update time is stored as milliseconds since the epoch. The
								// steps run in order (set text, save the json, refresh, dismiss),
								// so an exception keeps the dialog open after printing its trace.
								calendar = Calendar.getInstance().getTime();
								long updateNote = calendar.getTime();
								listData.setNoteText(eNote.getText().toString());
								listData.setUpdateNote(updateNote);
								pdfReaderAct.writeDatatoJsonfile();
								notifyDataSetChanged();
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					btnCancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});

			imagePopup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						PopupMenu popupMenu = new PopupMenu(mContext, imagePopup);
						popupMenu.inflate(R.menu.menu_for_listnote);
						getItem(position);
						getItemId(position);

						// Hide the menu entry for the color the highlight already has
						String listColor = listData.getColor();
						// If the color matches no constant, all four color entries stay visible. A
						// null color throws inside this try, the exception is caught, and all
						// entries are shown.
						try {
							if (listColor.equals(orange)) {
								popupMenu.getMenu().findItem(R.id.menugroup_reader_action_change_colorhighlight_orange).setVisible(false);
							} else if (listColor.equals(yellow)) {
								popupMenu.getMenu().findItem(R.id.menugroup_reader_action_change_colorhighlight_yellow).setVisible(false);
							} else if (listColor.equals(pink)) {
								popupMenu.getMenu().findItem(R.id.menugroup_reader_action_change_colorhighlight_pink).setVisible(false);
							} else if (listColor.equals(green)) {
								popupMenu.getMenu().findItem(R.id.menugroup_reader_action_change_colorhighlight_green).setVisible(false);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								int id = item.getItemId();
								if (id == R.id.menugroup_reader_action_delete_highlight_content) {
									// Deletion asks for confirmation in a dialog that cannot be
									// dismissed by tapping outside it.
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setCancelable(false);
									builder.setMessage("Would you like to remove this annotation ?")
											.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													final int pageNumberInt = Integer.valueOf(pageHighlight.getPageNumber());
													PDFReaderAct.m_doc.GetPage(pageNumberInt).GetAnnotCount();
													try {
														// removeAnnot updates the reader, the lists and the
														// stored file, and notifyDataSetChanged then redraws
														// the rows from the updated lists.
														removeAnnot(pdfReaderAct,pageHighlight,pageNumberInt,itemIndex);
														notifyDataSetChanged();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											})
											.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.dismiss();
												}
											});
									final AlertDialog dialog = builder.create();
									// The buttons are recolored in onShow because AlertDialog
									// creates its buttons only when the dialog is shown.
									dialog.setOnShowListener(new DialogInterface.OnShowListener() {

										@Override
										public void onShow(DialogInterface dialogInterface) {
											Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
											btnPositive.setTextColor(mContext.getResources().getColor(R.color.btn_alertdialog_builder));
											Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
											btnNegative.setTextColor(mContext.getResources().getColor(R.color.btn_alertdialog_builder));
										}
									});
									dialog.show();
								} else if (id == R.id.menugroup_reader_action_change_colorhighlight_orange) {
									// A recolor clears every drawn note on the page, changes this
									// note's color, redraws the page's whole PageHighlight, saves,
									// and refreshes. Clearing first keeps the redraw from stacking
									// on the old annotations.
									pdfReaderAct.removeAllNote(Integer.valueOf(pageHighlight.getPageNumber()));
									pageHighlight.getNoteData().get(itemIndex).setColor(orange);
									pdfReaderAct.showSelectedHighlightInPDF(pageHighlight);
									pdfReaderAct.writeDatatoJsonfile();
									notifyDataSetChanged();
								} else if (id == R.id.menugroup_reader_action_change_colorhighlight_yellow) {
									pdfReaderAct.removeAllNote(Integer.valueOf(pageHighlight.getPageNumber()));
									pageHighlight.getNoteData().get(itemIndex).setColor(yellow);
									pdfReaderAct.showSelectedHighlightInPDF(pageHighlight);
									pdfReaderAct.writeDatatoJsonfile();
									notifyDataSetChanged();
								} else if (id == R.id.menugroup_reader_action_change_colorhighlight_pink) {
									pdfReaderAct.removeAllNote(Integer.valueOf(pageHighlight.getPageNumber()));
									pageHighlight.getNoteData().get(itemIndex).setColor(pink);
									pdfReaderAct.showSelectedHighlightInPDF(pageHighlight);
									pdfReaderAct.writeDatatoJsonfile();
									notifyDataSetChanged();
								} else if (id == R.id.menugroup_reader_action_change_colorhighlight_green) {
									pdfReaderAct.removeAllNote(Integer.valueOf(pageHighlight.getPageNumber()));
									pageHighlight.getNoteData().get(itemIndex).setColor(green);
									pdfReaderAct.showSelectedHighlightInPDF(pageHighlight);
									pdfReaderAct.writeDatatoJsonfile();
									notifyDataSetChanged();
								} else if (id == R.id.menugroup_reader_action_editnote_content) {

									// Editing from the menu uses the same dialog and save steps as
									// tapping the note text.
									LayoutInflater inflater = LayoutInflater.from(mContext);
									View dialogView = inflater.inflate(R.layout.dialog_note, null);

									final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(dialogView).create();

									eNote = (EditText) dialogView.findViewById(R.id.E_Dialog_Note);
									eNote.setText(listData.getNoteText());

									Button btnSave = (Button) dialogView.findViewById(R.id.B_Dialog_btnSave);
									Button btnCancle = (Button) dialogView.findViewById(R.id.B_Dialog_btnCancle);

									noteInput = (EditText) dialogView.findViewById(R.id.E_Dialog_Note);

									btnSave.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

											try {
												calendar = Calendar.getInstance().getTime();
												long updateNote = calendar.getTime();
												listData.setNoteText(eNote.getText().toString());
												listData.setUpdateNote(updateNote);
												pdfReaderAct.writeDatatoJsonfile();
												notifyDataSetChanged();
												dialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});

									btnCancle.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});

									dialog.show();

								} else if (id == R.id.menugroup_reader_action_delete_note_content) {
									// Clearing a note sets its text to an empty string and stamps
									// the time, but keeps the highlight and its color.
									try {
										calendar = Calendar.getInstance().getTime();
										long updateNote = calendar.getTime();
										listData.setNoteText("");
										listData.setUpdateNote(updateNote);
										pdfReaderAct.writeDatatoJsonfile();
										notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
								// Returns false for every item, including the ones handled above.
								return false;
							}
						});
						popupMenu.show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			highlightTv.setText(listData.getHighlightText());
			noteTv.setText(listData.getNoteText());

			String cha = listData.getColor();

			System.out.println("color" + cha);
			// With a null or empty color the swatch keeps the layout's default background.
			// Otherwise the string must be in a form Color.parseColor accepts, such as the #RRGGBB
			// constants above.
			if (cha != null && !cha.equalsIgnoreCase("")) {

				colorTv.setBackgroundColor(Color.parseColor(listData.getColor()));
			}

			// Children are added in noteData order, so a child's position matches its itemIndex.
			group.addView(v);
		}

		return pageHighlightView;
	}
}
