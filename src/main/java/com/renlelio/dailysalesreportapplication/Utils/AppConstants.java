package com.renlelio.dailysalesreportapplication.Utils;

/**
 * Shared key names and codes; the PREF_ values name stored preference entries, so renaming a value
 * orphans data saved under the old one.
 */
public interface AppConstants {


    int SUCCESS = 1111;
    String CURRENT_DATE="currentDate";
    String FOLLOW_UP_DATE = "follow_up_date";
    String IS_FOLLOW_UP_CALL = "isFollowUpCall";
    String PREF_TOTAL_BACK_OFFICE  = "back_office";
    String TOTAL_FOLLOW_UP_CALL = "total_follow_up_call";
    //Login Preferences
    String PREF_ADMIN_ID = "adminId";
    String PREF_DEVELOPER_LOGIN_ID = "DEVELOPERS_ID";
    String PREF_BACKOFFICE_LOGIN_ID = "BACKOFFICE_ID";
    //Email Patterns
    String EMAIL_PATTERN = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.[a-zA-Z]{2,4}$";


    //String Preference Names
    String PREF_USER_NAME = "user_name";
    // Sucessfull login for Sales Executive
    String PREF_IS_SALES_LOGIN = "login";
    // Sucessfull login for Developers
    String PREF_IS_DEVELOPER_LOGIN = "developerLogin";
    // Sucessfull login for Back Office
    String PREF_IS_BACKOFFICE_LOGIN = "backOfficeLogin";
    String PREF_DEVELOPER_LOGIN_NAME = "developerName";
    /**
     * This key has the same value as PREF_DEVELOPER_LOGIN_NAME, so both names read and write one
     * preference entry.
     */
    String PREF_BACK_OFFICE_LOGIN_NAME = "developerName";
    // Admin Login variable
    String PREF_IS_ADMIN_LOGIN="admin_login";
}
