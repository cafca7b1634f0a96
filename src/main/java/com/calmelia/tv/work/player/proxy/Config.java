package com.calmelia.tv.work.player.proxy;

/**
 * Shared types of the local play proxy.
 */
public class Config {

    /**
     * An answer passed through the proxy: its header (_body) and its content (_other).
     */
    public static class ProxyResponse {
        public byte[] _body;
        public byte[] _other;
    }
}
