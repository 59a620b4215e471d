/*
 * A notice with an id, title and time, all strings.
 */
package com.example.lc_xc.repair.entity;

public class Notice {

    public String id;
    public String title;
    public String time;


}
