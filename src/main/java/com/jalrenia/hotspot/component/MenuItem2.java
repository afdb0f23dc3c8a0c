package com.jalrenia.hotspot.component;

import android.graphics.drawable.Drawable;

/**
 * Representa item de menu.
 *
 */
public class MenuItem2 {
	/** Titulo item */
	private String title;
	/** Icono del item */
	private Drawable icon;
	/** Identificador del item */
	private int itemId = -1;
	/** Indica si este elemento se encuentra habilitado */
	private boolean enabled;

	/**
	 * A default item has id -1 and no title or icon.
	 */
	public MenuItem2() {
		this(-1, null, null);
	}

	public MenuItem2(int itemId, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	/**
	 * Obtiene icono del item.
	 *
	 * @return icono item.
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Obtiene titulo del item.
	 *
	 * @return titulo item.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * No member sets enabled, so every item reports false here. MenuPopupWindow therefore
	 * dismisses after each click.
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
