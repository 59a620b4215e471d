// Stand-in for the ConvenientBanner library's banner: shows one page at a time with a row of dots
// below it, and turns to the next page on a period.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final FrameLayout pages;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Dot images: {unselected, selected}. */
    private int[] indicator;
    private boolean canLoop = true;
    private long period;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pages.getChildCount();
            if (count > 1 && (canLoop || current < count - 1)) {
                show((current + 1) % count);
            }
            handler.postDelayed(this, period);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** One page per item, each made by its own holder; the first page shows. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        pages.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            Holder<T> holder = creator.createHolder();
            pages.addView(holder.createView(getContext()),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            holder.UpdateUI(getContext(), i, data.get(i));
        }
        show(0);
        return this;
    }

    /** The dot images, {unselected, selected}: one dot per page. */
    public ConvenientBanner<T> setPageIndicator(int[] indicator) {
        this.indicator = indicator;
        show(current);
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dots.requestLayout();
        return this;
    }

    /** Whether turning goes from the last page back to the first. */
    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Turns to the next page every period ms until stopTurning(). */
    public ConvenientBanner<T> startTurning(long period) {
        stopTurning();
        this.period = period;
        handler.postDelayed(turn, period);
        return this;
    }

    public void stopTurning() {
        handler.removeCallbacks(turn);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        dots.removeAllViews();
        if (indicator == null) {
            return;
        }
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicator[i == position ? 1 : 0]);
            dot.setPadding(5, 5, 5, 5);
            dots.addView(dot);
        }
    }
}
