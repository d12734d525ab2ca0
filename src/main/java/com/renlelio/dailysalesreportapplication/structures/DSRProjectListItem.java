package com.renlelio.dailysalesreportapplication.structures;

/**
 * One project that a developer can report on.
 */
public class DSRProjectListItem {

    private int id;
    private String projectName;

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
