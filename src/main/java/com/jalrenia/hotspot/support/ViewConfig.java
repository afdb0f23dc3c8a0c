package com.jalrenia.hotspot.support;

import android.view.View;

import java.util.HashMap;

/**
 * One hotspot row of a magazine database, with the views built for it. Setter names don't follow
 * the column names (see MagazineDatabase.loadHotspotsForPage for the mapping).
 */
public class ViewConfig {

	/** Between icon_before and icon_after in the decoded icon column. */
	public static final String ICON_SEPARATOR = ",";

	private int unusedG, unusedF, unusedD;
	private String unusedA, unusedB, unusedC, unusedE;
	private String name, label, hint, color, tag, image, action, subtitle, description, caption,
			footer, header;
	private HashMap<String, String> icons;
	private HashMap<String, Integer> bounds, frame;
	private String[] keys;
	private View primaryView, secondaryView;

	public void setUnusedG(int value) { unusedG = value; }
	public void setUnusedF(int value) { unusedF = value; }
	public void setUnusedD(int value) { unusedD = value; }
	public void setUnusedA(String value) { unusedA = value; }
	public void setUnusedB(String value) { unusedB = value; }
	public void setUnusedC(String value) { unusedC = value; }
	public void setUnusedE(String value) { unusedE = value; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getHint() { return hint; }
	public void setHint(String hint) { this.hint = hint; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getCaption() { return caption; }
	public void setCaption(String caption) { this.caption = caption; }
	public String getFooter() { return footer; }
	public void setFooter(String footer) { this.footer = footer; }
	public String getHeader() { return header; }
	public void setHeader(String header) { this.header = header; }
	public View getPrimaryView() { return primaryView; }
	public void setPrimaryView(View view) { primaryView = view; }
	public View getSecondaryView() { return secondaryView; }
	public void setSecondaryView(View view) { secondaryView = view; }

	public HashMap<String, String> getIcons() { return icons; }

	public void setIcons(String value) {
		icons = new HashMap<String, String>();
		if (value != null) {
			String[] parts = value.split(ICON_SEPARATOR, 2);
			icons.put("icon_before", parts[0]);
			icons.put("icon_after", parts.length > 1 ? parts[1] : null);
		}
	}

	public HashMap<String, Integer> getBounds() { return bounds; }
	public void setBounds(String value) { bounds = toRect(value); }
	public HashMap<String, Integer> getFrame() { return frame; }
	public void setFrame(String value) { frame = toRect(value); }

	public String[] getKeys() { return keys; }

	public void setKeys(String value) {
		keys = value == null || value.length() == 0 ? new String[0] : value.split(",");
	}

	/** "x,y,width,height" as a map of those four keys; null for an empty value. */
	private static HashMap<String, Integer> toRect(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		String[] parts = value.split(",");
		HashMap<String, Integer> rect = new HashMap<String, Integer>();
		rect.put("x", Integer.parseInt(parts[0].trim()));
		rect.put("y", Integer.parseInt(parts[1].trim()));
		rect.put("width", Integer.parseInt(parts[2].trim()));
		rect.put("height", Integer.parseInt(parts[3].trim()));
		return rect;
	}
}
