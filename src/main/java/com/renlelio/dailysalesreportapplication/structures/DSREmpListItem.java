package com.renlelio.dailysalesreportapplication.structures;

/**
 * One employee of a branch, as the report screen lists them.
 */
public class DSREmpListItem {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
