/*
 * Holds one hotspot row of a magazine database and the views built for it. Plain setters store
 * most columns unchanged; the icon, bounds, frame and attachment setters parse comma-separated
 * text into maps or an array.
 */
package com.jalrenia.hotspot.support;

import android.view.View;

import java.util.HashMap;

/**
 * One hotspot row of a magazine database, with the views built for it (see
 * MagazineDatabase.loadHotspotsForPage for the column of each setter).
 */
public class ViewConfig {

	/** Between icon_before and icon_after in the decoded icon column. */
	public static final String ICON_SEPARATOR = ",";

	private int id, pageNum, hotspotNum;
	private String emailTo, galleryDuration, galleryTransition, jumpToPage;
	private String type, asset, autoplay, assetAttr, assetCtrl, emailSubject, emailBody, videoType,
			autoTransition, transitionDelay, transitionDuration, repeat;
	/**
	 * Once setIcons has run, icons is never null; getIcons returns null only before the first
	 * call.
	 */
	private HashMap<String, String> icons;
	/**
	 * Keyed by x, y, width and height; null when the column is empty.
	 */
	private HashMap<String, Integer> bounds, frame;
	private String[] emailAttachments;
	/**
	 * Views attached to this row by whatever builds them; this class only stores them.
	 */
	private View primaryView, secondaryView;

	public void setId(int value) { id = value; }
	public void setPageNum(int value) { pageNum = value; }
	public void setHotspotNum(int value) { hotspotNum = value; }
	public void setEmailTo(String value) { emailTo = value; }
	public void setGalleryDuration(String value) { galleryDuration = value; }
	public void setGalleryTransition(String value) { galleryTransition = value; }
	public void setJumpToPage(String value) { jumpToPage = value; }

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getAsset() { return asset; }
	public void setAsset(String asset) { this.asset = asset; }
	public String getAutoplay() { return autoplay; }
	public void setAutoplay(String autoplay) { this.autoplay = autoplay; }
	public String getAssetAttr() { return assetAttr; }
	public void setAssetAttr(String assetAttr) { this.assetAttr = assetAttr; }
	public String getAssetCtrl() { return assetCtrl; }
	public void setAssetCtrl(String assetCtrl) { this.assetCtrl = assetCtrl; }
	public String getEmailSubject() { return emailSubject; }
	public void setEmailSubject(String emailSubject) { this.emailSubject = emailSubject; }
	public String getEmailBody() { return emailBody; }
	public void setEmailBody(String emailBody) { this.emailBody = emailBody; }
	public String getVideoType() { return videoType; }
	public void setVideoType(String videoType) { this.videoType = videoType; }
	public String getAutoTransition() { return autoTransition; }
	public void setAutoTransition(String autoTransition) { this.autoTransition = autoTransition; }
	public String getTransitionDelay() { return transitionDelay; }
	public void setTransitionDelay(String transitionDelay) { this.transitionDelay = transitionDelay; }
	public String getTransitionDuration() { return transitionDuration; }
	public void setTransitionDuration(String transitionDuration) { this.transitionDuration = transitionDuration; }
	public String getRepeat() { return repeat; }
	public void setRepeat(String repeat) { this.repeat = repeat; }
	public View getPrimaryView() { return primaryView; }
	public void setPrimaryView(View view) { primaryView = view; }
	public View getSecondaryView() { return secondaryView; }
	public void setSecondaryView(View view) { secondaryView = view; }

	public HashMap<String, String> getIcons() { return icons; }

	public void setIcons(String value) {
		icons = new HashMap<String, String>();
		if (value != null) {
			// Splits at the first comma only: "a,b,c" gives icon_before "a" and icon_after "b,c".
			// With no comma, icon_after is null; a null value leaves the map empty.
			String[] parts = value.split(ICON_SEPARATOR, 2);
			icons.put("icon_before", parts[0]);
			icons.put("icon_after", parts.length > 1 ? parts[1] : null);
		}
	}

	public HashMap<String, Integer> getBounds() { return bounds; }
	/**
	 * Bounds and frame share the same "x,y,width,height" text, which toRect parses.
	 */
	public void setBounds(String value) { bounds = toRect(value); }
	public HashMap<String, Integer> getFrame() { return frame; }
	public void setFrame(String value) { frame = toRect(value); }

	public String[] getEmailAttachments() { return emailAttachments; }

	public void setEmailAttachments(String value) {
		// Null or empty gives an empty array. split drops trailing empty parts, so "a.pdf," gives
		// one name.
		emailAttachments = value == null || value.length() == 0 ? new String[0] : value.split(",");
	}

	/** "x,y,width,height" as a map of those four keys; null for an empty value. */
	private static HashMap<String, Integer> toRect(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		// Each part is trimmed before it is parsed, so "10, 20, 300, 400" works. Fewer than four
		// parts throws ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException,
		// and extra parts are ignored.
		String[] parts = value.split(",");
		HashMap<String, Integer> rect = new HashMap<String, Integer>();
		rect.put("x", Integer.parseInt(parts[0].trim()));
		rect.put("y", Integer.parseInt(parts[1].trim()));
		rect.put("width", Integer.parseInt(parts[2].trim()));
		rect.put("height", Integer.parseInt(parts[3].trim()));
		return rect;
	}
}
