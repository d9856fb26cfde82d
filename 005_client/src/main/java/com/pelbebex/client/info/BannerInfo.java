/*
 * Immutable holder for a banner's active period and its title, background URL and click URL. Only
 * the period is not marked nullable, so callers must handle null for the other three.
 */
package com.pelbebex.client.info;

import org.jetbrains.annotations.Nullable;

public class BannerInfo {
    /**
     * The window in which the banner applies; see DateDuration.isAvailableAtNow.
     */
    private final DateDuration date;
    @Nullable
    private final String title;
    @Nullable
    private final String backgroundUrl;
    @Nullable
    private final String clickUrl;

    public BannerInfo(DateDuration date, @Nullable String title, @Nullable String backgroundUrl, @Nullable String clickUrl) {
        this.date = date;
        this.title = title;
        this.backgroundUrl = backgroundUrl;
        this.clickUrl = clickUrl;
    }

    public DateDuration getDate() {
        return date;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }
}
