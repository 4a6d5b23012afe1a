/*
 * Holds a teacher's classes as status text plus a list of rows. It has no setters or constructor,
 * so values come only from reflection, and absent ones stay null.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class AttendanceTeacherClassesModel {
    private String statusCode;
    private ArrayList<Data> data;

    public String getStatusCode() {
        return statusCode;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Each row pairs a display name and section with the section and semester ids, kept as strings
     * as they arrive.
     */
    public static class Data {
        private String class_name;
        private String section;
        private String section_id;
        private String semister_id;

        public String getClass_name() {
            return class_name;
        }

        public String getSection() {
            return section;
        }

        public String getSection_id() {
            return section_id;
        }

        public String getSemister_id() {
            return semister_id;
        }
    }
}
