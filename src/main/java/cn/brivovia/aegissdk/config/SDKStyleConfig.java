package cn.brivovia.aegissdk.config;

/**
 * Style of the challenge dialog set by the host (AegisClientSDKManager.initChallengeStyleConfig).
 * Zero, empty and false mean "keep the theme's value".
 */
public class SDKStyleConfig {
    /** Banner colour of the default theme (13). */
    public static final int JY_BANNER_COLOR = 0xff2b2b3a;
    /** Banner colour of the day theme (12). */
    public static final int LIGHT_BANNER_COLOR = 0xfff5f5f5;

    public static int STYLE_FONT_COLOR = 0;
    public static int STYLE_BANNER_COLOR = 0;
    public static int STYLE_BANNER_HEIGHT = 0;
    public static int STYLE_BACKBTN_SIZE = 0;
    public static int STYLE_TITLE_TEXT_SIZE = 0;
    public static int STYLE_BTN_MARGIN = 0;
    public static String STYLE_TIP_TEXT = "";
    public static boolean STYLE_DARK_ICON = false;
}
