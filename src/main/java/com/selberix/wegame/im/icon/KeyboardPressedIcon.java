package com.selberix.wegame.im.icon;

/**
 * The pressed keyboard tab icon: the red twin of SpinnerDotsGrayLarge, as UserAvatarRed is of
 * UserAvatarGray for the picture tab.
 */
public class KeyboardPressedIcon extends SpinnerDotsRedLarge {
}
