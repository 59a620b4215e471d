/*
 * A serializable home-screen slide with an id and picture URL.
 */
package com.example.lc_xc.repair.entity;

import java.io.Serializable;

public class HomeSlide implements Serializable {

    public String id;
    public String picurl;

}
