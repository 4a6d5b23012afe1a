/*
 * Holds a class's student list. Only attendance_status and selected have setters, so these are the
 * two fields the app may change after the list is loaded.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class StudentListModel {
    private String statusCode;
    private ArrayList<Data> data;

    public String getStatusCode() {
        return statusCode;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One student row. Since getData returns the stored list, changes made through these setters
     * are seen by every holder of that list.
     */
    public static class Data {
        private String user_id;
        private String name;
        private String roll_number;
        private String students_number;
        private String photo;
        private String attendance_status;
        /**
         * A primitive that starts false and is never part of the loaded values; it marks the row
         * in select mode.
         */
        private boolean selected;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getRoll_number() {
            return roll_number;
        }

        public String getStudents_number() {
            return students_number;
        }

        public String getPhoto() {
            return photo;
        }

        public String getAttendance_status() {
            return attendance_status;
        }

        public void setAttendance_status(String attendance_status) {
            this.attendance_status = attendance_status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
