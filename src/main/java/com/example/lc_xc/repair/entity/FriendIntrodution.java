/*
 * A friend's introduction: text, contact details and pictures, held both as the picarr string and
 * the picArr list, which starts empty.
 */
package com.example.lc_xc.repair.entity;

import java.util.ArrayList;
import java.util.List;

public class FriendIntrodution {

    public String id;
    public String picarr;
    public String content;
    public String picurl;
    public String username;
    public String typeid;
    public String online;
    public String telephone;
    public List<String> picArr = new ArrayList<>();
}
