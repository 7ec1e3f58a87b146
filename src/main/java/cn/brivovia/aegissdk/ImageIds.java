/*
 * Two mutable static image ids, for an icon and its dark version.
 */
package cn.brivovia.aegissdk;

public final class ImageIds {
	public static int iconId = 0x7f020000;

	public static int iconDarkId = 0x7f020001;
}
