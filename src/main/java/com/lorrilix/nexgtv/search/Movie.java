/*
 * Holds a title, image, code, synopsis and charge code, all set once by the constructor and
 * exposed only through getters. Unlike ListItems it has no setters, no base class and no Jackson
 * annotation.
 */
package com.lorrilix.nexgtv.search;

public class Movie {

  private String title;
  private String image;
  private String code;
  private String synopsis;
  private String charge_code;

  public Movie(String title, String image, String code, String synopsis, String charge_code) {
    this.title = title;
    this.image = image;
    this.code = code;
    this.synopsis = synopsis;
    this.charge_code = charge_code;
  }

  public String getTitle() {
    return title;
  }

  public String getImage() {
    return image;
  }

  public String getCode() {
    return code;
  }

  public String getSynopsis() {
    return synopsis;
  }

  public String getChargeCode() {
    return charge_code;
  }
}
