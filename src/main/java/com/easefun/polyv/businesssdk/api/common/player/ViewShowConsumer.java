/*
 * Rx consumer that makes the given view visible whenever it receives an item, ignoring the item
 * itself.
 */
package com.easefun.polyv.businesssdk.api.common.player;

import android.view.View;

import io.reactivex.functions.Consumer;

final class ViewShowConsumer implements Consumer<Object> {
    final PolyvBaseVideoView videoView;
    final View view;

    ViewShowConsumer(PolyvBaseVideoView baseView, View view) {
        videoView = baseView;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        this.view.setVisibility(View.VISIBLE);
    }
}
