/*
 * A friend's id, name, picture, online status, phone number and weidu and jingdu values.
 */
package com.example.lc_xc.repair.entity;

public class Friend_Local {

    public String id;
    public String telephone;
    public String username;
    public String picurl;
    public String online;
    public String weidu;
    public String jingdu;

}
