// Stand-in for Avocarrot's CustomModel (com.avocarrot.androidsdk), written from this project's callers.
package com.avocarrot.androidsdk;

public class CustomModel {
    private final String title, description, iconUrl, imageUrl;

    CustomModel(String title, String description, String iconUrl, String imageUrl) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Always "Install" in this stub; the real model returns each ad's own call-to-action text.
     */
    public String getCTAText() {
        return "Install";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
