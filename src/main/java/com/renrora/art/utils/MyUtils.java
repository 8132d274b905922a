/*
 * Only whole strings of ASCII digits pass, so a plus sign, spaces or dashes fail.
 */
package com.renrora.art.utils;

public class MyUtils {

    /** Mainland China mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }
}
