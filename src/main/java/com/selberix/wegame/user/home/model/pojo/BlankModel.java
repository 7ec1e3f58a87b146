/*
 * Declares a public class with no fields or methods, so its instances hold no data.
 */
package com.selberix.wegame.user.home.model.pojo;

public class BlankModel {
}
