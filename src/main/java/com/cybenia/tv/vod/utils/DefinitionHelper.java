/*
 * Two switch tables convert between server version ids and the player's single-bit definition
 * flags. Values not listed return the caller's default.
 */
package com.cybenia.tv.vod.utils;

/**
 * Maps the server's versionId of a stream to the player's definition flag and back.
 * versionId 2/263 流畅 = 1, 1/261 高清 = 2, 21/265 超清 = 4, 31/267 原画 = 8, 32 蓝光 = 16, 51 4K = 32.
 */
public class DefinitionHelper {

    /**
     * Used by the one-argument overload, which maps unknown server ids to the 4 flag.
     */
    public static final int DEFAULT_PLAYER_DEFINITION = 4;

    public static int getPlayerDefinitionByServerDefinition(int serverDefinition) {
        return getPlayerDefinitionByServerDefinition(serverDefinition, DEFAULT_PLAYER_DEFINITION);
    }

    public static int getPlayerDefinitionByServerDefinition(int serverDefinition, int defaultValue) {
        switch (serverDefinition) {
            case 2:
            case 263:
                return 1;
            case 1:
            case 261:
                return 2;
            case 21:
            case 265:
                return 4;
            case 31:
            case 267:
                return 8;
            case 32:
                return 16;
            case 51:
                return 32;
            default:
                return defaultValue;
        }
    }

    /**
     * Returns the first id of each server pair, so a round trip changes the id: 265 maps to 4,
     * which maps back to 21. Combined flags such as 6 are unlisted and return defaultValue.
     */
    public static int getServerDefinitionByPlayerDefinition(int playerDefinition, int defaultValue) {
        switch (playerDefinition) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 4:
                return 21;
            case 8:
                return 31;
            case 16:
                return 32;
            case 32:
                return 51;
            default:
                return defaultValue;
        }
    }
}
