package com.calmelia.tv.work.partner.base;

/**
 * Base of the launcher partners.
 */
public abstract class BasePartner {

    /**
     * What a partner exchanges with its launcher about a video.
     */
    public static class BasePartnerEntity {
    }
}
