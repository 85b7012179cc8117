/*
 * A Serializable record for one address-list entry: the display name, the first pinyin letter used
 * for sorting, the full pinyin, and a city, a code and two flags. Every field goes through plain
 * getters and setters that do no checking.
 */
package com.belletra.ticket.widget.addresslist;

import java.io.Serializable;

public class GroupMemberBean implements Serializable {
  private String name;// 显示的数据
  private String sortLetters;// 显示数据拼音的首字母
  private String spell;//所有拼音

  /**
   * Both boolean flags start as false and the String fields start as null until their setters are
   * called.
   */
  private boolean home;
  private String city;
  private boolean hot;
  private String code3;

  public String getCity() {
    return city;
  }

  public String getCode3() {
    return code3;
  }

  public String getName() {
    return name;
  }

  public String getSortLetters() {
    return sortLetters;
  }

  public String getSpell() {
    return spell;
  }

  public boolean isHome() {
    return home;
  }

  public boolean isHot() {
    return hot;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCode3(String code3) {
    this.code3 = code3;
  }

  public void setHome(boolean home) {
    this.home = home;
  }

  public void setHot(boolean hot) {
    this.hot = hot;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSortLetters(String sortLetters) {
    this.sortLetters = sortLetters;
  }

  public void setSpell(String spell) {
    this.spell = spell;
  }
}
