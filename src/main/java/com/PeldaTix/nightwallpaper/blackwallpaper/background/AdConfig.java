/*
 * Plain holder of public fields with no methods: a label and token, four primary/backup URL pairs,
 * a start/end time pair, update settings and a size limit; ConfigHolder pairs one with a delay.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

/**
 * Ad config holder class
 */

public class AdConfig {

    public String label;
    public String token;
    public String primaryUrl1;
    public String backupUrl1;
    public String primaryUrl2;
    public String backupUrl2;
    public String primaryUrl3;
    public String backupUrl3;
    public String primaryUrl4;
    public String backupUrl4;
    public long startTime;
    public long endTime;

    public String updateUrl;
    public String description;
    public long refreshInterval;
    public long lastUpdated;

    public long maxSize;
}
