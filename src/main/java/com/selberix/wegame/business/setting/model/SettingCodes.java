/*
 * Shared int codes for settings, kept as constants in an interface. CODE_1 to CODE_4 carry their
 * own labels, and the codes from 101 up form a separate group.
 */
package com.selberix.wegame.business.setting.model;

public interface SettingCodes {
  /***
   * 编号1
   */
  public static final int CODE_1 = 1;
  /***
   * 编号2
   */
  public static final int CODE_2 = 2;
  /***
   * 编号3
   */
  public static final int CODE_3 = 3;
  /***
   * 编号4
   */
  public static final int CODE_4 = 4;

  /**
   * This second group starts at 101, so its codes never collide with CODE_1 to CODE_4.
   */
  public static final int CODE_101 = 101;
  public static final int CODE_102 = 102;
  public static final int CODE_103 = 103;
  public static final int CODE_104 = 104;
  public static final int CODE_105 = 105;
  public static final int CODE_106 = 106;
  public static final int CODE_107 = 107;
  public static final int CODE_108 = 108;
}
