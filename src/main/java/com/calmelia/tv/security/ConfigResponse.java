/*
 * Holds the parsed secret-key answer as a result object wrapping one secretkey string; nothing is
 * defaulted, so either one may be null.
 */
package com.calmelia.tv.security;

/**
 * Answer of the secret key request: {"result":{"secretkey":"..."}}.
 */
public class ConfigResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String secretkey;

        public String getSecretkey() {
            return secretkey;
        }
    }
}
