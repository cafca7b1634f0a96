package com.calmelia.tv.entity;

/**
 * Play definitions, valued from automatic (0) up to original (4).
 */
public enum DefinitionType {
    AUTO(0), FLUENCY(1), HIGH(2), SUPER(3), ORIGINAL(4);

    private final int mValue;

    DefinitionType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
