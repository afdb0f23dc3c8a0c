/*
 * Holds one home-page entry as parsed from the server's items array: id, type, index, image, link,
 * source and title, each with a getter and a setter.
 */
package com.jalrenia.thaipbs.metro;

/** One entry of the home page: a banner or a book block at its index, with its click source. */
public class MetroItem {
    private int id;
    private String type;
    private int exploIndex;
    private String image;
    private String link;
    private String source;
    private String title;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getExploIndex() { return exploIndex; }
    public void setExploIndex(int exploIndex) { this.exploIndex = exploIndex; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    /**
     * getImageUrl returns the same field as getImage, and getData below returns the same field as
     * getLink; each pair reads one field.
     */
    public String getImageUrl() { return image; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getData() { return link; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
