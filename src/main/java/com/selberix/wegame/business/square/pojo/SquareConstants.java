/*
 * Four int type constants, numbered 1 to 4.
 */
package com.selberix.wegame.business.square.pojo;

public interface SquareConstants {

  int TYPE_1 = 1;

  int TYPE_2 = 2;

  int TYPE_3 = 3;

  int TYPE_4 = 4;
}
