/*
 * Gates Android logcat output behind a property read through PropertiesHelper. Every logging
 * method re-reads that flag into SHOW_LOG before writing, so a change to the property takes effect
 * on the next call. Messages go to android.util.Log at the matching level, under the shared TAG
 * unless a tag is passed. Any Exception or Error thrown while logging is swallowed, so logging
 * never breaks the caller.
 */
package com.sohu.common.log;

import android.util.Log;

import com.sohu.app.appHelper.properties.PropertiesHelper;
import com.sohu.common.util.StringUtils;

public class LogManager {
    /**
     * Holds the result of the most recent check. Each logging method overwrites it, so a value set
     * through setSHOW_LOG lasts only until the next logging call.
     */
    private static boolean SHOW_LOG = false;
    /**
     * Tag used by the one-argument methods; setTAG changes it for all later calls.
     */
    private static String TAG = "CalmeLia";

    /**
     * Gives true only when the value is exactly "true", which is case-sensitive. An empty value,
     * "TRUE" or any other text gives false; "false" is passed as getValue's second argument.
     */
    public static boolean canShow(String key) {
        String value = PropertiesHelper.getValue(key, "false");
        return StringUtils.isNotEmpty(value) ? "true".equals(value) : false;
    }

    /**
     * Unlike the two-argument forms, the single-argument methods do not skip a null msg; it goes
     * to Log as is.
     */
    public static void d(String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                // Both Exception and Error are caught and ignored, so a failure inside Log never
                // reaches the caller.
                Log.d(TAG, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void d(String tag, String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        // A null message is dropped here, before Log is called; tr in the three-argument e is
        // forwarded unchecked.
        if (SHOW_LOG && msg != null) {
            try {
                Log.d(tag, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void e(String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.e(TAG, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void e(String tag, String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && msg != null) {
            try {
                Log.e(tag, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && msg != null) {
            try {
                Log.e(tag, msg, tr);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static String getTAG() {
        return TAG;
    }

    public static void i(String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.i(TAG, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    /**
     * The compiler picks this overload only for non-String arguments, since i(String, String) is
     * more specific. Concatenating with "" turns obj into text through its toString().
     */
    public static void i(String tag, Object obj) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && obj != null) {
            try {
                Log.i(tag, obj + "");
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void i(String tag, String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && msg != null) {
            try {
                Log.i(tag, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    /**
     * Reports the flag from the last check or setSHOW_LOG call, not a fresh property read.
     */
    public static boolean isSHOW_LOG() {
        return SHOW_LOG;
    }

    /**
     * Prints to standard error through Throwable.printStackTrace rather than through Log, and
     * ignores a null throwable.
     */
    public static void printStackTrace(Throwable tr) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && tr != null) {
            tr.printStackTrace();
        }
    }

    public static void setSHOW_LOG(boolean show) {
        SHOW_LOG = show;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static void v(String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.v(TAG, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void v(String tag, String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && msg != null) {
            try {
                Log.v(tag, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void w(String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.w(TAG, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void w(String tag, String msg) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && msg != null) {
            try {
                Log.w(tag, msg);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }
}
