package com.galvotor.tennisfortwo;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start. The screens size their sprites, buttons and trail buffers once from the window at
 * creation, so the window has a fixed size.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(new MainClass(), configuration());
    }

    static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tennis For Two");
        config.setWindowedMode(1280, 720);
        config.setResizable(false);
        // The menu animation is counted in frames and tuned for 60 per second.
        config.setForegroundFPS(60);
        return config;
    }
}
