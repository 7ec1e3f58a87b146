/*
 * A setting entry with an id, key, string value and enabled flag, always created with kind 1.
 */
package com.selberix.wegame.business.setting.model;

public class SettingItem extends SettingBase {

  /***
   * 编号
   */
  public int id;
  /***
   * 名称
   */
  public String key;
  /***
   * 存值
   */
  public String value;
  /**
   * 开关
   */
  public boolean enabled;

  /**
   * With this overload the entry is enabled; use the four-argument constructor to create it
   * disabled.
   */
  public SettingItem(int id, String key, String value) {
    super(1);
    this.id = id;
    this.key = key;
    this.value = value;
    this.enabled = true;
  }

  public SettingItem(int id, String key, String value, boolean enabled) {
    super(1);
    this.id = id;
    this.key = key;
    this.value = value;
    this.enabled = enabled;
  }
}
