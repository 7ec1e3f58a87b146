package com.selberix.wegame.packageapp;

/**
 * The app's offline-package configuration, registered with WindVane's package-app service at start.
 */
public class GamePackageAppConfig {
}
