/*
 * Holds one answer that lists the admin's audience levels: colleges, courses, branches, semesters,
 * sections and messaging groups, each a list of SectionModel. The class has only getters and no
 * constructor or setters, so its fields can be filled only by reflection and stay null when a key
 * is absent. Each getter returns the stored list itself, not a copy.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class AdminStudentsStaffApiModel {
    private String statusCode;
    private ArrayList<SectionModel> colleges;
    private ArrayList<SectionModel> courses;
    private ArrayList<SectionModel> branches;
    private ArrayList<SectionModel> semisters;
    private ArrayList<SectionModel> sections;
    private ArrayList<SectionModel> messaging_groups;

    public String getStatusCode() {
        return statusCode;
    }

    public ArrayList<SectionModel> getColleges() {
        return colleges;
    }

    public ArrayList<SectionModel> getCourses() {
        return courses;
    }

    public ArrayList<SectionModel> getBranches() {
        return branches;
    }

    public ArrayList<SectionModel> getSemisters() {
        return semisters;
    }

    public ArrayList<SectionModel> getSections() {
        return sections;
    }

    public ArrayList<SectionModel> getMessaging_groups() {
        return messaging_groups;
    }
}
