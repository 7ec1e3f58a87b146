/*
 * Holds a single mutable static layout resource id.
 */
package cn.brivovia.aegissdk;

public final class LayoutIds {

	public static int layoutId = 0x7f030000;
}
