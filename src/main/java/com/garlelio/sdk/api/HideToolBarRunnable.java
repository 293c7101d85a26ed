package com.garlelio.sdk.api;

/**
 * The icon's hide after its countdown: dims the icon to half. The drawable is mutated, so the next
 * setImageResource (FloatView.startHideToolBarRunnable or a press) brings back the full icon.
 */
public class HideToolBarRunnable implements Runnable {

    private FloatView floatView;

    public HideToolBarRunnable(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.iconView.getDrawable().mutate().setAlpha(128);
    }
}
