package com.garlelio.sdk.api;

import android.view.View;

/**
 * Posted by GameBarManager after it shows one of its windows: contentState 1 (icon shown) hides
 * the panel, 2 (panel shown) hides the icon. The hidden view stops taking touches.
 */
public class GameBarPostRunnable implements Runnable {

    private GameBarManager manager;

    public GameBarPostRunnable(GameBarManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.contentState == 1 && manager.contentView != null) {
            manager.contentView.setVisibility(View.GONE);
            manager.contentView.setTouchEnable(false);
        } else if (manager.contentState == 2 && manager.floatView != null) {
            manager.floatView.setVisibility(View.GONE);
            manager.floatView.setTouchEnable(false);
        }
    }
}
