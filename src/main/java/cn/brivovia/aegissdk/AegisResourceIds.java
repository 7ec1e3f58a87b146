/*
 * Fixed Android resource ids grouped by kind: a full-screen dialog, the app name string, and a
 * toolbar back icon in light and dark versions.
 */
package cn.brivovia.aegissdk;

public final class AegisResourceIds {
	public static final class DialogIds {

		public static final int fullScreenDialog = 0x7f0b015d;

	}

	public static final class StringIds {

		public static final int app_name = 0x7f08003e;

	}

	public static final class DrawableIds {
		/**
		 * 返回键
		 */
		public static final int ng_toolbar_back_icon = 0x7f020123;
		
		/**
		 * 暗色版本
		 */
		public static final int ng_toolbar_back_icon_dark = 0x7f020124;
	}

}
