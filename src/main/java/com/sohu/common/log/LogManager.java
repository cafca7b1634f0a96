package com.sohu.common.log;

import android.util.Log;

import com.sohu.app.appHelper.properties.PropertiesHelper;
import com.sohu.common.util.StringUtils;

public class LogManager {
    private static boolean SHOW_LOG = false;
    private static String TAG = "CalmeLia";

    /**
     * Only the exact, case-sensitive value "true" enables logging; a missing, empty or any other
     * value gives false.
     */
    public static boolean canShow(String str) {
        String value = PropertiesHelper.getValue(str, "false");
        return StringUtils.isNotEmpty(value) ? "true".equals(value) : false;
    }

    /**
     * Every logging call reads the property again, so a value set through setSHOW_LOG lasts only
     * until the next call.
     */
    public static void d(String str) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            // Logging must never throw into the caller, so both exceptions and errors from Log are
            // swallowed.
            try {
                Log.d(TAG, str);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    /**
     * The two-argument forms use the first argument as the tag and skip a null message; the
     * one-argument forms pass null on unchecked.
     */
    public static void d(String str, String str2) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && str2 != null) {
            try {
                Log.d(str, str2);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void e(String str) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.e(TAG, str);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void e(String str, String str2) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && str2 != null) {
            try {
                Log.e(str, str2);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void e(String str, String str2, Throwable th) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && str2 != null) {
            try {
                Log.e(str, str2, th);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static String getTAG() {
        return TAG;
    }

    public static void i(String str) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.i(TAG, str);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    /**
     * Any non-null object is logged through its string conversion.
     */
    public static void i(String str, Object obj) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && obj != null) {
            try {
                Log.i(str, obj + "");
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void i(String str, String str2) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && str2 != null) {
            try {
                Log.i(str, str2);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    /**
     * Returns the flag as last computed by a logging call, not the current property value.
     */
    public static boolean isSHOW_LOG() {
        return SHOW_LOG;
    }

    /**
     * Unlike the other methods, this has no catch, so a failure while printing reaches the caller.
     */
    public static void printStackTrace(Throwable th) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && th != null) {
            th.printStackTrace();
        }
    }

    public static void setSHOW_LOG(boolean z) {
        SHOW_LOG = z;
    }

    public static void setTAG(String str) {
        TAG = str;
    }

    public static void v(String str) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.v(TAG, str);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void v(String str, String str2) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && str2 != null) {
            try {
                Log.v(str, str2);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void w(String str) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG) {
            try {
                Log.w(TAG, str);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    public static void w(String str, String str2) {
        SHOW_LOG = canShow(PropertiesHelper.SHOW_LOG);
        if (SHOW_LOG && str2 != null) {
            try {
                Log.w(str, str2);
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }
}
