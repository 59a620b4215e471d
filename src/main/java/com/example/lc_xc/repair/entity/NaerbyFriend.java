/*
 * A nearby friend's id, name, picture, phone, online status, jingdu and weidu, plus changdu.
 */
package com.example.lc_xc.repair.entity;

public class NaerbyFriend {

    public String id;
    public String username;
    public String picurl;
    public String jingdu;
    public String weidu;
    public String telephone;
    public String online;
    public int changdu;
}
