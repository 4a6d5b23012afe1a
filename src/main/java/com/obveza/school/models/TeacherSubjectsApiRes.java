/*
 * Holds a teacher's subjects as status text plus id and name rows. There are no setters, so the
 * fields are filled by reflection and stay null when absent.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class TeacherSubjectsApiRes {
    private String statusCode;
    private ArrayList<Data> data;

    public String getStatusCode() {
        return statusCode;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
