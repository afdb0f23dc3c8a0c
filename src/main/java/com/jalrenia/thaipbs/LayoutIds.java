/*
 * Copies layout resource ids from R into plain int constants, so screens can name a layout through
 * this class. Each field holds the same value as the R.layout entry whose name it carries.
 */
package com.jalrenia.thaipbs;

/**
 * Layout resource ids read by the screens; each names its layout in R.
 */
public final class LayoutIds {
    /**
     * Each constant is read from R, so if a layout is renamed or removed in R this class no longer
     * compiles, instead of keeping an old id.
     */
    public static final int metro8_empty = R.layout.metro8_empty;
    public static final int metro_banner = R.layout.metro_banner;
    public static final int metro_item = R.layout.metro_item;
    public static final int shelf_category_item = R.layout.shelf_category_item;
    public static final int shelf_http_image = R.layout.shelf_http_image;
    public static final int shelf_preview_dialog = R.layout.shelf_preview_dialog;
    public static final int activity_dialog_gift_code = R.layout.activity_dialog_gift_code;
    public static final int drawer_list_item = R.layout.drawer_list_item;
    /**
     * Field names such as cell and fmdialogsub_one are spelled exactly as their R.layout entries.
     */
    public static final int cell = R.layout.cell;
    public static final int delete_dialog = R.layout.delete_dialog;
    public static final int dialog_detail_message = R.layout.dialog_detail_message;
    public static final int fmdialogsub_one = R.layout.fmdialogsub_one;
    public static final int fmdialogsub_two = R.layout.fmdialogsub_two;
    public static final int fmdialogsucess = R.layout.fmdialogsucess;
    public static final int fragment_fm_schoolnew = R.layout.fragment_fm_schoolnew;
    public static final int fragment_message = R.layout.fragment_message;
    public static final int listview_message = R.layout.listview_message;
}
