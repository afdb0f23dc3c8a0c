/*
 * Integer constants naming menus, held as public static final fields and read directly from the
 * class. The values run consecutively from 2131558400 to 2131558412 in the order listed, so each
 * of the thirteen entries is distinct.
 */
package com.jalrenia.thaipbs;

public final class MenuResources {
    public static final int filegallery_menu = 2131558400;

    public static final int main = 2131558401;

    public static final int menu_blank = 2131558402;

    public static final int menu_for_drawing = 2131558403;

    public static final int menu_for_highlight_actionmode = 2131558404;

    public static final int menu_for_highlight_floating_actionmode = 2131558405;

    public static final int menu_for_highlight_floating_actionmode_v9 = 2131558406;

    public static final int menu_for_listnote = 2131558407;

    public static final int menu_for_radaee = 2131558408;

    public static final int menu_login = 2131558409;

    public static final int search_bar = 2131558410;

    public static final int shelf_category = 2131558411;

    public static final int shelf_main_menu = 2131558412;
}
