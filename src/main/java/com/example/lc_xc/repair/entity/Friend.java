/*
 * A friend entry: uid, type, name, avatar, online status and phone number.
 */
package com.example.lc_xc.repair.entity;

public class Friend {

    public String uid;
    public String typeid;
    public String type;
    public String userName;
    public String userHead;
    public String online;
    public String telephone;

}
