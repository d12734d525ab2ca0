/*
 * Holds one employee's details as plain fields filled through setters. Only the first name and the
 * branch can be read back, through their getters. Each setter stores its argument as given, with
 * no check, so null or blank values pass through unchanged.
 */
package com.renlelio.dailysalesreportapplication.Utils;

/**
 * One employee's details as the admin's employee list reads them.
 */
public class DSREmployeeItems {

    /**
     * Stays 0 until setEmpId is called.
     */
    private int empId;
    private String firstName;
    private String lastName;
    private String branch;
    private String address_current;
    private String address_permanent;
    /**
     * Kept as text in whatever format the caller passes; nothing here parses it.
     */
    private String dateOfBirth;
    private String emailId;
    private String password;
    private String id_Proof;
    private String idProof_Id;
    private String mobile;

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setAddress_current(String address_current) {
        this.address_current = address_current;
    }

    public void setAddress_permanent(String address_permanent) {
        this.address_permanent = address_permanent;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setId_Proof(String id_Proof) {
        this.id_Proof = id_Proof;
    }

    public void setIdProof_Id(String idProof_Id) {
        this.idProof_Id = idProof_Id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
