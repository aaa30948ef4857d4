package com.PeldaTix.nightwallpaper.blackwallpaper.background;

/**
 * Generic config holder class
 */

public class ConfigHolder {

    public long delay;
    public AdConfig config;
}
