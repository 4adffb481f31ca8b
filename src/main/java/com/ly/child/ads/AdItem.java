package com.ly.child.ads;

import com.ly.core.ads.AdItemWrapper;

/**
 * One ad of an ad network plug-in; it reports through AdItemWrapper's callbacks.
 */
public abstract class AdItem extends AdItemWrapper {
    /**
     * The AdParam goes to AdItemWrapper; this class adds nothing else.
     */
    public AdItem(AdParam adParam) {
        super(adParam);
    }
}
