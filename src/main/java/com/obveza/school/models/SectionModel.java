/*
 * Immutable value: the constructor sets all seven fields once, and there are no setters. The
 * parent-id fields let one list of entries be filtered by the level above it.
 */
package com.obveza.school.models;

/**
 * One entry of the admin's audience tree (college, course, branch, semester, section or group),
 * with the ids of the entries above it.
 */
public class SectionModel {
    private String id;
    private String name;
    private String college_id;
    private String course_id;
    private String branch_id;
    private String semister_id;
    private String section;

    /**
     * Arguments are stored in this order without checks; a null argument stays null and comes back
     * from its getter.
     */
    public SectionModel(String id, String name, String college_id, String course_id, String branch_id, String semister_id, String section) {
        this.id = id;
        this.name = name;
        this.college_id = college_id;
        this.course_id = course_id;
        this.branch_id = branch_id;
        this.semister_id = semister_id;
        this.section = section;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCollege_id() {
        return college_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getSemister_id() {
        return semister_id;
    }

    public String getSection() {
        return section;
    }
}
