// Stand-in for discord-game-sdk4j's ActivityAssets (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk.activity;

public class ActivityAssets {
    private String largeImage;
    private String largeText;
    private String smallImage;
    private String smallText;

    ActivityAssets() {
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getLargeImage() {
        return this.largeImage;
    }

    public void setLargeText(String largeText) {
        this.largeText = largeText;
    }

    public String getLargeText() {
        return this.largeText;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getSmallImage() {
        return this.smallImage;
    }

    public void setSmallText(String smallText) {
        this.smallText = smallText;
    }

    public String getSmallText() {
        return this.smallText;
    }
}
