package com.selberix.wegame.startup;

import android.app.Application;

import com.selberix.wegame.svg.SvgInitializer;

/**
 * The main process's start-up steps that the application hands over once the framework, the game
 * service and the voice engine are set up.
 */
public class StartupInitializer {

    public static void init(Application application) {
        // SVG icons: the drawable delegate and the main module's icon factory.
        SvgInitializer.initialize(application);
    }
}
