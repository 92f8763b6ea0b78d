package com.alvilin.utility;

/**
 * Marks code that still waits on the tracked issue it names; it changes nothing at run time.
 */
public class ThunderdomeMarker {

    public static void todo(String issue) {
    }
}
