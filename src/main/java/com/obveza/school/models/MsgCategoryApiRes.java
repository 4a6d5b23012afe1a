/*
 * Holds message categories as id and name pairs. The fields have no setters, so they are filled by
 * reflection and stay null when absent.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class MsgCategoryApiRes {
    private ArrayList<Data> message_categories;

    public ArrayList<Data> getMessage_categories() {
        return message_categories;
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
