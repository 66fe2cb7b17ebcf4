/*
 * Immutable ad entry with a display name, an image URL and a link, as built by LinkLoader from a
 * server item's app_name, app_icon and app_link fields.
 */
package model;

public class AdItem {

    private final String name;
    private final String imageUrl;
    private final String link;

    public AdItem(String name, String imageUrl, String link) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
