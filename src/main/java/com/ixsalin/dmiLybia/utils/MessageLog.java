package com.ixsalin.dmiLybia.utils;

import android.util.Log;

import com.ixsalin.dmiLybia.param.Config;

/**
 * Writes to the Android log. Callers pass new Exception().getStackTrace(), whose first element is
 * the calling place, used as the tag "Class.method:line". Debug and info lines are written only
 * when Config.IS_DEBUGGING is set; errors always are.
 */
public class MessageLog {

    public static void CatchMessage(StackTraceElement[] stackTrace, Exception e) {
        Log.e(getTag(stackTrace), String.valueOf(e.getMessage()), e);
    }

    public static void MessageDebug(StackTraceElement[] stackTrace, String message) {
        if (Config.IS_DEBUGGING) {
            Log.d(getTag(stackTrace), String.valueOf(message));
        }
    }

    public static void MessageError(StackTraceElement[] stackTrace, String message) {
        Log.e(getTag(stackTrace), String.valueOf(message));
    }

    public static void MessageInfo(StackTraceElement[] stackTrace, String message) {
        if (Config.IS_DEBUGGING) {
            Log.i(getTag(stackTrace), String.valueOf(message));
        }
    }

    private static String getTag(StackTraceElement[] stackTrace) {
        StackTraceElement element = stackTrace[0];
        String className = element.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + element.getMethodName() + ":" + element.getLineNumber();
    }
}
