/*
 * Serializable holder for one daily report: its date, the two half-day entries and the project
 * name, each a plain string read and written through getters and setters. No serialVersionUID is
 * declared, so changing the fields breaks reading of copies serialized before.
 */
package com.renlelio.dailysalesreportapplication.structures;

import java.io.Serializable;

/**
 * One daily report of a developer or back-office person.
 */
public class DSRTaskListItem implements Serializable {

    /**
     * Kept as text with no format check; the list screen in the tests is expected to show it as
     * today in yyyy-MM-dd.
     */
    private String date;
    private String firstHalf;
    private String secondHalf;
    private String projectName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstHalf() {
        return firstHalf;
    }

    public void setFirstHalf(String firstHalf) {
        this.firstHalf = firstHalf;
    }

    public String getSecondHalf() {
        return secondHalf;
    }

    public void setSecondHalf(String secondHalf) {
        this.secondHalf = secondHalf;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
