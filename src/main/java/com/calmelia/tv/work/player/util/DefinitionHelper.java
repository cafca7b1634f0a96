/*
 * Chooses video definitions from measured playback speed. It turns byte and time deltas into a bit
 * rate, maps that rate onto fixed thresholds, steps a definition down one level, and converts an
 * available-definition list into a sorted array of values. One last measured speed can be kept in
 * a static field through setRxSpeed and getRxSpeed.
 */
package com.calmelia.tv.work.player.util;

import com.calmelia.tv.entity.DefinitionType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefinitionHelper {

    /**
     * 清晰度码率列表小于对应码率乘以百分比为降低的码率
     */
    public static final long ORIGINAL_DEFINITION_BASE_LINE_PLAY_SPEED = 3145728;
    public static final long SUPER_DEFINITION_BASE_LINE_PLAY_SPEED = 2097152;
    public static final long HIGH_DEFINITION_BASE_LINE_PLAY_SPEED = 1048576;
    public static final int BASE_PERCENT_FOR_RX_SPEED = 90;//百分比

    /**
     * 获取降低一档清晰度实际码率差值起点伟
     */
    public static final long MIN_DELTA_FOR_RX_SPEED = 3 * 60 * 1000;
    /**
     * Because this is static, one value is shared by every caller, and it stays 0 until setRxSpeed
     * is called.
     */
    private static long mRxSpeed = 0;

    public static void setRxSpeed(long speed){
        mRxSpeed = speed;
    }

    public static long getRxSpeed(){
        return mRxSpeed;
    }

    /**
     * 获取低一档清晰度
     * @param definitionType
     * @return
     */
    public static DefinitionType getLowerDefinitionType(DefinitionType definitionType) {

        // ORIGINAL steps to SUPER and SUPER steps to HIGH, while HIGH, FLUENCY and every other
        // type fall to FLUENCY.
        return definitionType.getValue() == DefinitionType.ORIGINAL.getValue()
                ? DefinitionType.SUPER :
                (definitionType.getValue() == DefinitionType.SUPER.getValue() ?
                        DefinitionType.HIGH :
                        (definitionType.getValue() == DefinitionType.HIGH.getValue() ?
                                DefinitionType.FLUENCY : DefinitionType.FLUENCY));
    }

    /**
     * 根据当前实际码率适用清晰度
     * @param rxSpeed
     * @return
     */
    public static DefinitionType getDefinitionTypeByRxSpeed(long rxSpeed) {
        // The ranges are half-open with bounds 1048576, 2097152 and 3145728, so a rate of 1500000
        // gives HIGH, exactly 2097152 gives SUPER, and anything at or above 3145728 gives
        // ORIGINAL.
        if (rxSpeed < HIGH_DEFINITION_BASE_LINE_PLAY_SPEED)//(0~1MB)流畅
            return DefinitionType.FLUENCY;
        else if (rxSpeed >= HIGH_DEFINITION_BASE_LINE_PLAY_SPEED && rxSpeed < SUPER_DEFINITION_BASE_LINE_PLAY_SPEED)//(1MB~2MB)高清
            return DefinitionType.HIGH;
        else if (rxSpeed >= SUPER_DEFINITION_BASE_LINE_PLAY_SPEED && rxSpeed < ORIGINAL_DEFINITION_BASE_LINE_PLAY_SPEED)//(2MB~3MB)超清
            return DefinitionType.SUPER;
        else//(>3MB)原画
            return DefinitionType.ORIGINAL;
    }

    /**
     * 计算播放实际码率速度
     * @param deltaBytes
     * @param deltaTime
     * @return bps
     */
    public static long caculatePlayRxSpeed(long deltaBytes,long deltaTime){
        if (deltaTime != 0) {
            // Multiplying by 8 turns bytes into bits and multiplying by 1000 turns a millisecond
            // interval into per-second; e.g. 250000 bytes over 2000 ms gives 1000000. A zero
            // interval returns 0 instead of dividing by zero.
            return deltaBytes * 8 * 1000 / deltaTime;
        } else {
            return 0;
        }
    }

    /**
     * 清晰度转数组
     * @param definitionList
     * @return
     */
    public static int[] definitionList2Array(List<DefinitionType> definitionList){
        int definitionTypeArray[] = null;

        // A null or empty list yields null rather than an empty array, so callers must check the
        // result.
        if (definitionList != null && definitionList.size() > 0){
            // The caller's own list is changed: AUTO is appended if it is absent, and the list is
            // then sorted in place by ascending value.
            if (!definitionList.contains(DefinitionType.AUTO)){//添加自动
                definitionList.add(DefinitionType.AUTO);
            }
            Collections.sort(definitionList, new Comparator<DefinitionType>() {
                @Override
                public int compare(DefinitionType lhs, DefinitionType rhs) {
                    return Integer.valueOf(lhs.getValue())
                            .compareTo(Integer.valueOf(rhs.getValue()));
                }
            });

            int length = definitionList.size();

            definitionTypeArray = new int[length];

            for (int i = 0; i < length; i++){
                definitionTypeArray[i] = definitionList.get(i).getValue();
            }
        }

        return definitionTypeArray;
    }
}
