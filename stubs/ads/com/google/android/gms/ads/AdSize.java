// Stand-in for Google Mobile Ads (not served by any registry here): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
