/*
 * Holds message templates, each a subject and a body. The fields are filled only by reflection and
 * stay null when absent.
 */
package com.obveza.school.models;

import java.util.ArrayList;

public class MsgTemplatesApiRes {
    private ArrayList<Data> templates;

    public ArrayList<Data> getTemplates() {
        return templates;
    }

    public static class Data {
        private String subject;
        private String body;

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }
    }
}
