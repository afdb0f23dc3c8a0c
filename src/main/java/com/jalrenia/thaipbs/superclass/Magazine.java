/*
 * Carries one book's metadata, local file paths and state flags as plain fields behind getters and
 * setters, with no checks or derived values. Every text value, price and the dates included, is
 * kept as a String and returned exactly as set. Ints start at 0, booleans at false and strings at
 * null. The class is Serializable, so whole instances can go through Java serialization.
 */
package com.jalrenia.thaipbs.superclass;

import java.io.Serializable;

public class Magazine implements Serializable, Cloneable {
    /**
     * Keeping this value lets data serialized earlier still load after fields are added, and
     * changing it makes such data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The path and URL fields below are opaque strings here: nothing joins them with rootPath or
     * checks that a file exists.
     */
    private String fileName;
    private String title;
    private String subtitle;
    private String language;
    private String category;
    private String description;
    private String thumbnail;
    private String coverPath;
    private String zipPath;
    private String sourcePath;
    private String pdfPath;
    private String summary;
    private String imagePath;
    private String previewPath;
    private String rootPath;
    private String pageUrl;
    /**
     * tags is a single string, and any splitting into separate tags happens outside this class.
     */
    private String tags;
    private String bookId;

    private String author;
    private String issueDate;
    /**
     * Price and both dates are raw strings, and any parsing or formatting is left to callers.
     */
    private String price;
    private String expiryDate;
    /**
     * status is free text, and no set of allowed values is checked.
     */
    private String status;
    /**
     * token is stored and returned like any other string, and nothing here masks or clears it.
     */
    private String token;
    /**
     * position, pageCount and the page size stay 0 until a setter runs, so a 0 cannot be told
     * apart from an unset value here.
     */
    private int position;
    private int pageCount;
    private boolean isFree;
    private boolean isFavorite;
    /**
     * Exposed as isDownloaded() and setDownloaded(), not under its own name.
     */
    private boolean isDownload;
    private boolean isPurchased;
    /**
     * Width and height are stored separately, and no ratio or bound is enforced between them.
     */
    private int pageWidth;
    private int pageHeight;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isFree() {
        return isFree;
    }

    public String getDescription() {
        return description;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isDownloaded() {
        return isDownload;
    }

    /**
     * Sets the same flag isDownloaded() returns, and no separate in-progress state exists.
     */
    public void setDownloaded(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
