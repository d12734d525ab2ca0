/*
 * Plain serializable holder for one sales visit, filled and read through its getters and setters.
 * Being Serializable, it can travel in an Intent extra or a Bundle. Dates, times and status are
 * kept as strings in whatever form the caller gives. Every field has a getter except the call
 * type, which can only be set.
 */
package com.renlelio.dailysalesreportapplication.structures;

import java.io.Serializable;

/**
 * One sales visit: the client's details, the visit's times, its follow-up date and status.
 */
public class DSRDetailsItem implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * changing fields makes copies serialized earlier unreadable.
     */
    private String company_name;
    private String contact_person;
    private String email_id;
    private String contact_number;
    private String alternate_number;
    private String website_name;
    private String address;
    /**
     * Nothing checks the format; a string comparison with another date only works when both use
     * the same pattern, e.g. 2024-05-01 and 2024-05-01 in yyyy-MM-dd.
     */
    private String followUp_date;
    /**
     * Start and end are independent strings; nothing checks that the end comes after the start.
     */
    private String start_time;
    private String end_time;
    /**
     * Free text as given; the test helper stores visits with the status Neutral.
     */
    private String status;
    private String remark;
    private String calllTYpe;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getAlternate_number() {
        return alternate_number;
    }

    public void setAlternate_number(String alternate_number) {
        this.alternate_number = alternate_number;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public void setWebsite_name(String website_name) {
        this.website_name = website_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFollowUp_date() {
        return followUp_date;
    }

    public void setFollowUp_date(String followUp_date) {
        this.followUp_date = followUp_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCalllTYpe(String calllTYpe) {
        this.calllTYpe = calllTYpe;
    }
}
