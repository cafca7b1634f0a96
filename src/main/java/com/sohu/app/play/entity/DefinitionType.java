/*
 * Lists the five playback quality levels and converts each one to and from an integer code and a
 * display label. For all five constants, getValue and valueToType are inverses of each other.
 * getSettingValues offers a subset of the levels for a settings choice.
 */
package com.sohu.app.play.entity;

import java.util.ArrayList;

public enum DefinitionType {
    SUPERDEFINITION, HIGHDEFINITION, STANDARDDEFINITION, LOWDEFINITION, ORIGINALDEFINITION;
    /**
     * 4-超清
     3-高清
     2-标清
     1-省流
     5-原画
     */
    public int getValue() {
        // LOWDEFINITION has no case of its own and keeps this starting value, so its code is 1.
        int value = 1;
        switch (this) {
            case SUPERDEFINITION:
                value = 4;
            break;
            case HIGHDEFINITION:
                value = 3;
                break;
            case STANDARDDEFINITION:
                value = 2;
                break;
            case ORIGINALDEFINITION:
                value =5;
                break;
        }

        return value;
    }
    
    public static DefinitionType valueToType(int value) {
        // Any code outside 2 to 5, such as 0, 1 or 6, falls back to LOWDEFINITION. This makes
        // valueToType(1) match getValue for LOWDEFINITION.
        DefinitionType definitionType = DefinitionType.LOWDEFINITION;
        switch (value) {
            case 4:
                definitionType = DefinitionType.SUPERDEFINITION;
            break;
            case 3:
                definitionType = DefinitionType.HIGHDEFINITION;
                break;
            case 2:
                definitionType = DefinitionType.STANDARDDEFINITION;
                break;
            case 5:
                definitionType = DefinitionType.ORIGINALDEFINITION;
                break;
        }

        return definitionType;
    }
    
    @Override
    public String toString() {
    	// STANDARDDEFINITION and LOWDEFINITION return the same label, so the label cannot tell
    	// those two apart.
    	String str = "流畅";
        switch (this) {
            case SUPERDEFINITION:
                str = "超清";
            break;
            case HIGHDEFINITION:
                str = "高清";
                break;
            case STANDARDDEFINITION:
                str = "流畅";
                break;
            case LOWDEFINITION:
            	str = "流畅";
            break;
            case ORIGINALDEFINITION:
                str = "原画";
                break;
        }
        return str;
    }
    
    /**
     * Returns a raw list of three constants in the order super, high, low. STANDARDDEFINITION and
     * ORIGINALDEFINITION are left out.
     */
    public static ArrayList getSettingValues() {
        ArrayList values = new ArrayList();
        values.add(DefinitionType.SUPERDEFINITION);
        values.add(DefinitionType.HIGHDEFINITION);
        values.add(DefinitionType.LOWDEFINITION);
        return values;
    }
}
