/*
 * A click listener that ignores every click. It keeps the handler it is given but never reads it.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final SelectChargeResultHandler handler;

    NoOpClickListener(SelectChargeResultHandler handler) {
        this.handler = handler;
    }

    /**
     * do nothing.
     * @param v View
     */
    @Override
    public final void onClick(View v) {

    }
}
