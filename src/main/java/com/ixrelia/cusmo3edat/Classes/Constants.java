package com.ixrelia.cusmo3edat.Classes;

public class Constants {
    /**
     * Shown after every price.
     */
    public static String Currency = " SAR";
    /**
     * Current language, "ar" or "en". LocaleUtils keeps it equal to the stored language.
     */
    public static String LANGUAGE = "en";
    /**
     * Sent with login and register.
     */
    public static final String DEVICE_TYPE = "android";
}
