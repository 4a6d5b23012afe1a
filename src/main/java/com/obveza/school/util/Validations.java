/*
 * Tests text for content: null, "" and "   " count as empty, while " a " does not, because of the
 * trim.
 */
package com.obveza.school.util;

public class Validations {
    private static Validations validations;

    public static Validations getInstance() {
        if (validations == null) {
            validations = new Validations();
        }
        return validations;
    }

    public boolean isStringEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
