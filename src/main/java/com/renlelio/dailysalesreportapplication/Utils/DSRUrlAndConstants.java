/*
 * Holds static mail account values and a reassignable message URL that other classes read.
 */
package com.renlelio.dailysalesreportapplication.Utils;

public class DSRUrlAndConstants {

    public static final String EMAIL = "reports@mail.example";
    public static final String PASSWORD="YOUR_PASSWORD";
    public static String MESSAGE_URL= "";
}
