package com.galvotor.tennisfortwo;

import com.badlogic.gdx.Game;

/**
 * Holds the two screens that the buttons switch between, and opens on the menu.
 */
public class MainClass extends Game {
    MainScreen mainScreen;
    GameScreen gameScreen;

    @Override
    public void create() {
        mainScreen = new MainScreen(this);
        gameScreen = new GameScreen(this);
        setScreen(mainScreen);
    }
}
