/*
 * Empty holder class that declares no members.
 */
package com.selberix.wegame.im.core;

public final class Constants {
}
