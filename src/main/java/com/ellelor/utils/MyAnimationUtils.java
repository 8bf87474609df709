/*
 * Starts view animations: a linear-interpolated resource animation on a tip view, two resource
 * rotations that keep their end state, and a scale-up from each view's centre. Instances come from
 * a lazily built holder class, while setMenuAnimation is static and needs no instance.
 */
package com.ellelor.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import prireVel.V2.R;

/**
 * @Description: 动画工具类
 */

public class MyAnimationUtils {

    /**
     * Holder class whose static field the JVM initialises the first time getInstance reads it,
     * giving one shared instance.
     */
    static class Nest {
        static MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
    }

    public static MyAnimationUtils getInstance() {
        return Nest.myAnimationUtils;
    }

    //放缩动画 （提示icon）
    public static void setMenuAnimation(Context mContext, View viewById) {
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.tip_on);
        loadAnimation.setInterpolator(new LinearInterpolator());
        if (loadAnimation != null) {
            viewById.startAnimation(loadAnimation);
        }
    }

    //旋转动画
    public void RevolveUp2Down(View mIvTip) {
        // Uses the context from UIUtils, so callers pass only the view; setFillAfter keeps the
        // view at the final frame instead of snapping back.
        Animation loadAnimation = AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.tip0);
        loadAnimation.setInterpolator(new LinearInterpolator());
        loadAnimation.setFillAfter(true);
        mIvTip.startAnimation(loadAnimation);
    }

    public void RevolveDown2Up(View mIvTip) {
        Animation loadAnimation = AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.tip180);
        loadAnimation.setInterpolator(new LinearInterpolator());
        loadAnimation.setFillAfter(true);
        mIvTip.startAnimation(loadAnimation);
    }

    //从中心放大的动画
    public void centerScaleAnimation(View view, ImageView ivLogo, boolean isAnimation) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Without animation the scale waits 2000 ms before its 800 ms run, so it ends 2800 ms
        // after the call.
        if (!isAnimation) scaleAnimation.setStartOffset(2000);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        view.setAnimation(scaleAnimation);
        // The same ScaleAnimation object drives both views, so they grow in step.
        if (ivLogo!=null) ivLogo.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

}
