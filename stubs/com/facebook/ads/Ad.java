// Stand-in for the Facebook Audience Network SDK (not served here): only the members AdManager uses.
package com.facebook.ads;

public interface Ad {
}
