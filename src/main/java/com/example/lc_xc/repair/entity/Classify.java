/*
 * A serializable category with an id, name and image, and a list of child categories that starts
 * empty.
 */
package com.example.lc_xc.repair.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Classify implements Serializable {

  public String id;
  public String name;
  public String classifyImage;
  public List<Classify> secondClassList = new ArrayList<>();

}
