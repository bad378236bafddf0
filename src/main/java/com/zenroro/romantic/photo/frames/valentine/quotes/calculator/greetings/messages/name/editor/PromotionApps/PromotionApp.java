package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.PromotionApps;

/** A promoted app read from the promotions file: name, store URL and icon URL. */
public class PromotionApp {

    private String appName;
    private String appUrl;
    private String appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
