package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

/**
 * A small stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseAnimation, written from the app's
 * calls only (BaseQuickAdapter.openLoadAnimation); it is not that library's code.
 *
 * Gives the animators that play on an item's view when the item first shows.
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
