/*
 * Builds a vertical popup menu from MenuItem2 entries and shows it next to an anchor view. Each
 * addItem call inflates a row, binds its icon and title, and appends it to the track container.
 * The row's index is captured for its click handler, which reports position and item id to the
 * ItemClickListener. show runs the base prepare and measures the menu. It then picks a horizontal
 * position that stays on screen and places the menu above or below the anchor, on whichever side
 * has more room, capping the scroller height when the menu does not fit.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.reader.common.res.StyleRes;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener {

    public interface DismissListener {
        void onDismiss();
    }

    public interface ItemClickListener {
        void onItemClick(MenuPopupWindow source, int pos, int actionId);
    }

    private DismissListener dismissListener;
    private LayoutInflater inflater;
    private ViewGroup trackContainer;
    //Almacena cada item del menu.
    private List<MenuItem2> items = new ArrayList<MenuItem2>();

    private ItemClickListener itemClickListener;
    private int menuWidth = 0;

    private ScrollView scroller;
    private View menuView;
    /**
     * Next position to hand out; it grows with each added item, so the captured index matches the
     * item's place in items.
     */
    private int item;
    private int mode;

    /**
     * Identifica cantidad de elementos ya insertados.
     */
    private int addedCount;

    /**
     * Set when a row click closes the menu, so onDismiss skips the dismiss listener; show clears
     * it each time.
     */
    private boolean itemSelected;

    public MenuPopupWindow(Context context, int type) {
        super(context);
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        initLayout(LayoutRes.menu_vertical);
        this.mode = 1;
        this.item = 0;
    }

    private void applyAnimation(int width, int progress, boolean onTop) {
        int animationStyle;
        // The constructor always sets mode 1, so the animation follows onTop: rising when the menu
        // sits above the anchor, dropping when below.
        if (mode == 1) {
            if (onTop) {
                animationStyle = StyleRes.Animations_PopUpMenu;
            } else {
                animationStyle = StyleRes.Animations_PopDownMenu;
            }
            popupWindow.setAnimationStyle(animationStyle);
        }
    }

    private void initLayout(int resource) {
        // The inflated layout must contain views with the ids tracks and scroller; the menu
        // becomes the popup content at once.
        menuView = ((ViewGroup) inflater.inflate(resource, null));
        trackContainer = ((ViewGroup) menuView.findViewById(IdRes.tracks));
        scroller = ((ScrollView) menuView.findViewById(IdRes.scroller));
        menuView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContent(menuView);
    }

    /**
     * Agrega un item al menu.
     *
     * @param item item menu.
     */
    public void addItem(MenuItem2 item) {
        items.add(item);
        String title = item.getTitle();
        Drawable icon = item.getIcon();
        View menuItemView = inflater.inflate(LayoutRes.menu_item, null);
        ImageView iv_icon = (ImageView) menuItemView.findViewById(IdRes.iv_icon);
        TextView tv_title = (TextView) menuItemView.findViewById(IdRes.tv_title);
        if (icon != null) {
            iv_icon.setImageDrawable(icon);
        } else {
            iv_icon.setVisibility(View.GONE);
        }

        if (title != null) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Copied into finals for the click listener; index is the item's position in items, which
        // getItem looks up on click.
        final int index = this.item;
        final int id = item.getItemId();
        menuItemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MenuPopupWindow.this, index, id);
                }

                // getItem throws if index is out of range. After the callback, the menu closes
                // when the item's isEnabled is false, marking itemSelected first so onDismiss
                // stays silent.
                MenuItem2 menuItem2 = getItem(index);
                if (!menuItem2.isEnabled()) {
                    itemSelected = true;
                    dismiss();
                }
            }
        });
        menuItemView.setFocusable(true);
        menuItemView.setClickable(true);
        // addedCount places each row after the previous ones, keeping rows in insertion order.
        trackContainer.addView(menuItemView, addedCount);
        this.item++;
        addedCount++;
    }

    /**
     * Obtiene item menu por posicion..
     *
     * @param index posicion item a obtener.
     * @return item menu.
     */
    public MenuItem2 getItem(int index) {
        return items.get(index);
    }

    public void onDismiss() {
        if ((!itemSelected) && (dismissListener != null)) {
            dismissListener.onDismiss();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View view) {
        // prepare throws IllegalStateException if no content view was set.
        prepare();
        itemSelected = false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());


        menuView.measure(-2, -2);
        int measuredHeight = menuView.getMeasuredHeight();
        // The width is measured on the first show and reused afterwards.
        if (menuWidth == 0) {
            menuWidth = menuView.getMeasuredWidth();
        }

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int popupX = 0;
        int popupY = 0;

        // Example: anchor left 900, anchor width 100, menu 300, screen 1080. Since 900 + 300
        // exceeds 1080, the menu's right edge aligns with the anchor's at x 700, clamped to 0 if
        // negative.
        if (anchorRect.left + menuWidth > screenWidth) {
            popupX = anchorRect.left - (menuWidth - view.getWidth());
            if (popupX < 0) popupX = 0;
            popupY = anchorRect.bottom;
        } else {
            // A menu narrower than the anchor is centred on it; otherwise it starts at the
            // anchor's left edge.
            if (view.getWidth() > menuWidth) {
                popupX = anchorRect.centerX() - (menuWidth / 2);
            } else {
                popupX = anchorRect.left;
            }
            popupY = anchorRect.bottom;
        }

        boolean onTop = true;
        // The side with more space wins. Anchor top 1500 and bottom 1600 on a 1920 screen leave
        // 1500 above versus 320 below, so the menu goes on top.
        if (anchorRect.top > screenHeight - anchorRect.bottom) {
            onTop = true;
        } else {
            onTop = false;
        }

        if (onTop) {
            // If the menu is too tall for the space above, pin it 15 pixels from the top and
            // shrink the scroller to the anchor's top minus its height. Otherwise its bottom meets
            // the anchor top, e.g. 1500 - 400 = 1100.
            if (measuredHeight > anchorRect.top) {
                popupY = 15;

                ViewGroup.LayoutParams scrollerParams = scroller.getLayoutParams();
                scrollerParams.height = (anchorRect.top - view.getHeight());
            } else {
                popupY = anchorRect.top - measuredHeight;
            }
        } else {
            // Below the anchor, popupY stays at the anchor bottom; only the scroller is limited to
            // the remaining screen height.
            if (measuredHeight > screenHeight - anchorRect.bottom) {
                ViewGroup.LayoutParams scrollerParams = scroller.getLayoutParams();
                scrollerParams.height = (screenHeight - anchorRect.bottom);
            }
        }

        applyAnimation(screenWidth, anchorRect.centerX(), onTop);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY);
    }
}
