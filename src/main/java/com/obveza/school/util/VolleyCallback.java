/*
 * Receives an answer body as text; Utilities calls it only on success.
 */
package com.obveza.school.util;

public interface VolleyCallback {
    void onSuccessResponse(String result);
}
