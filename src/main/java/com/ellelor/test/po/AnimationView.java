/*
 * Plays a frame-by-frame animation from PNG assets named path + "/" + name + frame number +
 * ".png", centred in the view. setAssets decodes the first frame only to learn its intrinsic size.
 * fitMeasurement, which onMeasure also calls, scales that size to fit the view while keeping its
 * aspect ratio and stores the result in bound. play posts a forward or backward Runnable on a
 * Handler that steps current every duration milliseconds and invalidates, and onDraw decodes the
 * current frame's asset again on each draw. When isPlay is false, onDraw calls
 * destroyDrawingCache, which resets current to 1 and drops the drawable.
 */
package com.ellelor.test.po;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.log.LogUtils;

import java.io.IOException;

public class AnimationView extends View {
    /**
     * Last frame number; forward playback stops, or loops, once current reaches it.
     */
    private int count;// 总的图片张数
    private String path;// 存放绘制图像的路径
    private String name;
    private Drawable currentDrawable, nextDrawable;// 存放当前的图片，nextDrawable暂不用
    private Context context;
    private float drawWidth, drawHeight;// 图形的实际长宽
    private float width, height;// 设定的控件绘图长宽
    private Rect bound;// 图形放置的预设区域
    private int midDrawX, midDrawY;// 图形在控件中的位置坐标，用于设定绘图区域
    private int midX, midY;// 绘图控件的中心位置坐标
    /**
     * 1-based frame number inserted into the asset file name; reverse playback stops at 1.
     */
    private int current;// 当前播放的帧序号
    public boolean isPlay;// 标识动画是否开始播放
    private int duration;//设置动画播放的间隔时间
    private Handler handler;
    /**
     * When true, forward playback wraps from count back to 1 instead of stopping.
     */
    boolean is_xunhuan = false;


    private static final String TAG = "AnimationView";
    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Sizes and centres start at -1 so fitMeasurement does nothing until both onMeasure and
     * setAssets have supplied positive values; the default frame interval is 140 ms.
     */
    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        height = -1;
        width = -1;
        drawHeight = -1;
        drawWidth = -1;
        midX = midY = -1;
        midDrawX = midDrawY = -1;
        isPlay = false;
        current = 1;
        // Created without a Looper argument, so it binds to the constructing thread's looper, and
        // the frame Runnables run there.
        handler = new Handler();
        duration=140;
        bound = new Rect();
    }

    /**
     * setAssets resets current to 1, so call this after setAssets to start playback from another
     * frame.
     */
    public void setCountStartAt(int start){
        current=start;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getCount(){
        return count;
    }
    /**
     * 设置动画绘图的动画的路径，
     * 需要保证这些图片都放置在同一路径下，就是一个动画集合文件夹下
     *
     * @param path
     * @param name
     * @param xunhuan 是否循环播放
     */
    public void setAssets(String path, String name,Boolean xunhuan) {
        this.path = path;
        this.name=name;
        is_xunhuan=xunhuan;
        // Frame numbering starts at 1, so with path "anim" and name "walk" the file read here is
        // "anim/walk1.png".
        current=1;
        try {
            LogUtils.i("AnimationView_Weight",""+path+ "      "  + name+"; current = "+current);
            // Decoded here only to read its intrinsic size; onDraw decodes each frame again when
            // it draws.
            currentDrawable = Drawable.createFromStream(context.getAssets().open(path+ "/" +name+current+ ".png"),null);
            drawWidth = currentDrawable.getIntrinsicWidth();
            drawHeight = currentDrawable.getIntrinsicHeight();
            // Takes effect now if the view is already measured; otherwise the later onMeasure call
            // does the scaling.
            fitMeasurement();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 决定动画是否开始播放，决定下层逻辑的部分
     *
     * @param flag 0为正向播放，1为反向播放
     */
    public void play(int flag) {
        isPlay = true;
        //正向播放
        if (flag == 0) {
            // Created once and reused, so stop and the reverse branch can remove it from the
            // Handler by identity.
            if(playRunnable==null)
                 playRunnable = new PlayRunnable();
            this.invalidate();
            handler.postDelayed(playRunnable, duration);
        }
        //反向播放
        else if(flag==1){
            // Removing the forward Runnable first hands stepping over to the reverse loop, so the
            // two loops do not change current at the same time.
            playRunnable_return= new PlayRunnable_return();
            this.invalidate();
            handler.removeCallbacks(playRunnable);
            handler.postDelayed(playRunnable_return,duration);
        }
    }

    /**
     * 终止动画，并作相应操作
     */
    public void stop() {
        isPlay = false;
        // Both directions are cancelled because either one may be queued.
        handler.removeCallbacks(playRunnable);
        handler.removeCallbacks(playRunnable_return);
        clearCache();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private PlayRunnable playRunnable;
    private PlayRunnable_return playRunnable_return;

    /**
     * Worked example: a 400x200 view (ratio 2) and a 100x100 frame (ratio 1) take the height
     * branch, giving drawWidth = 200 / 100 * 100 = 200 and drawHeight = 200, then half sizes 100
     * and 100 and, with centre (200,100), bound = (100,0,300,200). Calling it again rescales the
     * already-scaled size, which has the same ratio and so gives the same fit.
     */
    private void fitMeasurement() {
        if (!(width > 0 && height > 0 && drawWidth > 0 && drawHeight > 0))
            return;
        if ((width / height) > (drawWidth / drawHeight)) {
            // height
            drawWidth = height / drawHeight * drawWidth;
            drawHeight = height;
        } else {
            // width
            drawHeight = width / drawWidth * drawHeight;
            drawWidth = width;
        }
        // Halves are truncated to int, so an odd scaled size loses one pixel across bound.
        midDrawX = (int) (drawWidth / 2);
        midDrawY = (int) (drawHeight / 2);
        bound.left = midX - midDrawX;
        bound.top = midY - midDrawY;
        bound.right = midX + midDrawX;
        bound.bottom = midY + midDrawY;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size exists only after super.onMeasure, and it gives both the area to fit
        // into and its centre.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        midX = (int) (width / 2);
        midY = (int) (height / 2);
        fitMeasurement();
    }

    @Override
    public void destroyDrawingCache() {
        isPlay = false;
        current = 1;
        clearCache();
        super.destroyDrawingCache();
    }

    /**
     * 清除绘图动画临时使用的资源，这里放的下层逻辑，在设计时注意，
     * 注意，为了保证动画绘制的流畅性，所以在绘图动画线程为了减小开销用的是drawable而不是bitmap对象，
     * 所以这里在清除时就是清除的这个drawable对象
     */
    public void clearCache() {
        if (currentDrawable != null) {
            // Removing the callback drops the drawable's reference back to this view before the
            // field is released.
            currentDrawable.setCallback(null);
            currentDrawable = null;
        }
        System.gc();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPlay) {
            try {
                // Frames are not cached: each draw opens and decodes the asset for current, and
                // the result stays in currentDrawable until the next frame or clearCache.
                currentDrawable = Drawable.createFromStream(context.getAssets().open(path+ "/" +name+current+ ".png"),
                        null);
                // Until fitMeasurement has filled it, bound is an empty Rect, so the frame draws
                // with zero size.
                currentDrawable.setBounds(bound);
                currentDrawable.draw(canvas);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // While not playing, every draw rewinds to frame 1 and releases the drawable, so
            // nothing is drawn.
            destroyDrawingCache();
        }
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Only sets the flag; frames advance only after play posts a Runnable.
     */
    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
    /**
     * Steps back one frame per duration down to frame 1; from current 5 it draws 4, 3, 2 and 1,
     * and the run that finds current at 1 calls stop.
     */
    private class PlayRunnable_return implements Runnable{
        @Override
        public void run() {
            if(current>1) {
                current--;
                invalidate();
                handler.postDelayed(playRunnable_return,duration);

            }else if (current==1){
                stop();
            }
        }
    }

    /**
     * With count 3 and looping off, frames go 1, 2, 3 and the next run calls stop; with looping on
     * it returns to 1 and keeps posting. If current is above count, neither branch matches and
     * nothing is posted again.
     */
    private class PlayRunnable implements Runnable {
        @Override
        public void run() {
            if (current < count) {
                current++;
                invalidate();
                handler.postDelayed(playRunnable, duration);

            } else if (current == count) {
                if(is_xunhuan){
                    current=1;
                    invalidate();
                    handler.postDelayed(playRunnable, duration);
                }
                else{
                    stop();
                }
            }
        }
    }

}
