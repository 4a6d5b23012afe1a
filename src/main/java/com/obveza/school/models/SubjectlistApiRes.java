/*
 * Holds a subject list as id and name pairs. The values are filled by reflection and stay null
 * when absent.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class SubjectlistApiRes {
    private ArrayList<Data> subject_list;

    public ArrayList<Data> getSubject_list() {
        return subject_list;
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
