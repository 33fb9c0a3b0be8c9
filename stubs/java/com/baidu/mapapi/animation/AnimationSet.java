// Stand-in for the Baidu map SDK (not served; a native renderer): animations played together or in turn.
package com.baidu.mapapi.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    final List<Animation> animations = new ArrayList<>();
    int mode;

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    /** 0: together; 1: one after another. */
    public void setAnimatorSetMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void cancel() {
        super.cancel();
        for (Animation a : animations) a.cancel();
    }
}
