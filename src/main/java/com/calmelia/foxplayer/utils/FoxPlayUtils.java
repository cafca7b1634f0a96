package com.calmelia.foxplayer.utils;

import com.calmelia.foxplayer.entity.Program;

import java.util.List;

public class FoxPlayUtils {

    /**
     * The programme on air at time (milliseconds): the one whose start is at or before it and whose
     * end is after it; otherwise the last one that started before it, or the first of the list.
     * null for an empty list.
     */
    public static Program getCurrentProgam(List<Program> programs, long time) {
        if (programs == null || programs.isEmpty()) {
            return null;
        }
        Program current = programs.get(0);
        for (Program program : programs) {
            if (program.getStartTime() <= time) {
                current = program;
                if (time < program.getEndTime()) {
                    break;
                }
            }
        }
        return current;
    }
}
