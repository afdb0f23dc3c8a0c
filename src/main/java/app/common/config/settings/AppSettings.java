/*
 * Holds the settings one app start runs with: an id and start mode fixed at construction, URL and
 * text options that default to "" (the category and books URLs start as null), and feature and
 * visibility switches, some of which default to true. Several options have only a setter here, but
 * as a Serializable object every field is carried along with it. load() must run before
 * getShelfUrl() is read, because it derives the shelf URL from the books URL. commit(), the apply
 * methods and the constant getters leave the object unchanged.
 */
package app.common.config.settings;

import java.io.Serializable;

/**
 * The app's settings, built by the launcher (ViewItNowActivity) and the shelf entry
 * (CustomShelfActivity) and passed along the start chain in the "settings" extra, down to the
 * shelf fragment.
 */
public class AppSettings implements Serializable {
    /**
     * Final, so the app id cannot change after construction; getAppId() and getAppName() both
     * return it.
     */
    private final String appId;
    private final int startMode;
    /**
     * Both setCategoryListUrl and setCategoryUrl write this field, so the later call wins; null
     * until one of them runs.
     */
    private String categoryUrl;
    /**
     * Written by setBooksListUrl or setBooksUrl, last call winning; load() copies it into
     * shelfUrl.
     */
    private String booksUrl;
    private String defaultCategory = "";
    private String version = "";
    /**
     * Starts as "" rather than null, so getServerUrl() returns an empty string before any setter
     * runs.
     */
    private String serverUrl = "";
    private String titlePrefix = "";
    private String footerText = "";
    private boolean deviceCheckEnabled;
    private boolean customSplash;
    /**
     * Starts true; isTocHidden() reports the opposite, so the two getters always disagree.
     */
    private boolean tocEnabled = true;
    private boolean loginRequired, downloadEnabled, searchEnabled, bookmarkEnabled, notesEnabled, shareEnabled,
            printEnabled, favoritesEnabled, audioEnabled, landscapeOnly, searchable, offlineEnabled, pageFlip,
            thumbnailsEnabled;
    private boolean showDrawer, showSearch, showFavorites, showDownloads, showAbout, showSettings, showHelp,
            showOffline, showSearchBar, showHeader, showBanner, fixMenuTitle;
    private boolean reloadEnabled = true;
    private boolean autoLoad;
    /**
     * True by default and has no setter, so isSaveLoadedState() always reports true.
     */
    private boolean saveLoadedState = true;
    /**
     * Null until load() runs; a value kept from an earlier load() is not replaced.
     */
    private String shelfUrl;

    public AppSettings(String appId, int startMode) {
        this.appId = appId;
        this.startMode = startMode;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appId; }
    public int getStartMode() { return startMode; }

    public void setCategoryListUrl(String url) { categoryUrl = url; }
    public void setCategoryUrl(String url) { categoryUrl = url; }
    public String getCategoryUrl() { return categoryUrl; }
    public void setBooksListUrl(String url) { booksUrl = url; }
    public void setBooksUrl(String url) { booksUrl = url; }
    public void setDefaultCategory(String category) { defaultCategory = category; }
    public void setVersion(String version) { this.version = version; }
    public void setTitlePrefix(String prefix) { titlePrefix = prefix; }
    public void setFooterText(String text) { footerText = text; }

    /** The device-check server; "" when the app runs without the device check. */
    public void setServerUrl(String url) { serverUrl = url; }
    public String getServerUrl() { return serverUrl; }
    public void setDeviceCheckEnabled(boolean enabled) { deviceCheckEnabled = enabled; }
    public boolean isDeviceCheckEnabled() { return deviceCheckEnabled; }
    public boolean hasCustomSplash() { return customSplash; }

    public void setLoginRequired(boolean b) { loginRequired = b; }
    public void setDownloadEnabled(boolean b) { downloadEnabled = b; }
    public void setSearchEnabled(boolean b) { searchEnabled = b; }
    public void setBookmarkEnabled(boolean b) { bookmarkEnabled = b; }
    public boolean isBookmarksEnabled() { return bookmarkEnabled; }
    public void setNotesEnabled(boolean b) { notesEnabled = b; }
    public void setShareEnabled(boolean b) { shareEnabled = b; }
    public void setPrintEnabled(boolean b) { printEnabled = b; }
    public void setFavoritesEnabled(boolean b) { favoritesEnabled = b; }
    public void setAudioEnabled(boolean b) { audioEnabled = b; }
    public void setLandscapeOnly(boolean b) { landscapeOnly = b; }
    public void setSearchable(boolean b) { searchable = b; }
    public void setOfflineEnabled(boolean b) { offlineEnabled = b; }
    public void setPageFlip(boolean b) { pageFlip = b; }
    public void setThumbnailsEnabled(boolean b) { thumbnailsEnabled = b; }
    public boolean isTocEnabled() { return tocEnabled; }
    public boolean isTocHidden() { return !tocEnabled; }

    public void setShowDrawer(boolean b) { showDrawer = b; }
    public void setShowSearch(boolean b) { showSearch = b; }
    public void setShowFavorites(boolean b) { showFavorites = b; }
    public void setShowDownloads(boolean b) { showDownloads = b; }
    public void setShowAbout(boolean b) { showAbout = b; }
    public void setShowSettings(boolean b) { showSettings = b; }
    public void setShowHelp(boolean b) { showHelp = b; }
    public void setShowOffline(boolean b) { showOffline = b; }
    public void setShowSearchBar(boolean b) { showSearchBar = b; }
    public void setShowHeader(boolean b) { showHeader = b; }
    public void setShowBanner(boolean b) { showBanner = b; }
    public void setFixMenuTitle(boolean b) { fixMenuTitle = b; }
    public void setReloadEnabled(boolean b) { reloadEnabled = b; }
    public boolean isReloadEnabled() { return reloadEnabled; }
    public void setAutoLoad(boolean b) { autoLoad = b; }
    public boolean isAutoLoad() { return autoLoad; }
    public boolean isSaveLoadedState() { return saveLoadedState; }

    /** The shelf's list comes from the books URL unless a shelf URL was kept. */
    public void load() {
        // Copies only when no shelf URL is held yet, so calling load() twice keeps the first
        // result. If booksUrl is still null at that point, shelfUrl stays null and the copy is
        // tried again on the next call.
        if (shelfUrl == null) {
            shelfUrl = booksUrl;
        }
    }

    /**
     * Has an empty body, so calling it stores and changes nothing.
     */
    public void commit() {
    }

    public String getShelfUrl() { return shelfUrl; }
    /**
     * These getters return constants, so the setters above never change what they report.
     */
    public boolean isAnalyticsEnabled() { return false; }
    public boolean isUseCategoryList() { return true; }
    public boolean isShowListView() { return true; }
    public boolean isCategoriesLoaded() { return true; }
    public boolean isPaginated() { return false; }
    public boolean isInitLibrary() { return false; }
    /**
     * Always 0, which is not the value 1 that ThemeSettings treats as dark.
     */
    public int getThemeMode() { return 0; }

    // This build has no zoom, reader, paging, theme, flag, navigation, backup, cache or logging
    // options beyond the fields above; the shelf calls these in its fixed order.
    public void applyZoom() { }
    public void applyReader() { }
    public void applyPaging() { }
    public void applyTheme() { }
    public void applyFlags() { }
    public void applyNavigation() { }
    public void applyBackup() { }
    public void applyCache() { }
    public void applyLogging() { }
}
