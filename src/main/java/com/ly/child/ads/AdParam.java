package com.ly.child.ads;

/**
 * What an ad network plug-in reads of an ad request.
 */
public interface AdParam {
    /**
     * A read-only view of a request; it has no setters.
     */
    String getAdAgentName();

    String getAdType();

    String getAppId();

    String getAppKey();

    String getAdPlacementId();
}
