package com.calmelia.tv.util.apphelper;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesHelper {

    public static final String SHOW_LOG = "showLog";

    /**
     * The value of key in the properties file at the given class path; null when the file or the
     * key is missing.
     */
    public static String getValueA(String fileName, String key) {
        InputStream is = PropertiesHelper.class.getResourceAsStream(fileName);
        if (is == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(is);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return properties.getProperty(key);
    }
}
