/*
 * Validates mobile numbers: for example, 13812345678 matches. A null input makes matcher throw,
 * which is caught and yields false.
 */
package com.example.lc_xc.repair.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtil {
    public boolean checkMobile(String mobile) {

        boolean flag = false;

        try {

            Pattern regex = Pattern.compile("^1[3|4|6|5|7|8][0-9]\\d{8}$");

            Matcher matcher = regex.matcher(mobile);

            flag = matcher.matches();

        } catch (Exception e) {

            flag = false;

        }

        return flag;

    }
}
