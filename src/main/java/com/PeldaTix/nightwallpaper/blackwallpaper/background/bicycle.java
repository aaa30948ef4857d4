package com.PeldaTix.nightwallpaper.blackwallpaper.background;

/**
 * Ad record holder class
 */

public class bicycle {

    public String feeder41;
}
