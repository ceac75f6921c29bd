// Stand-in for the view-animation library's builder (e.a.a.a.a), run by platform animators.
package e.a.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class a {

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private boolean nextInDp;
    private long duration = 300L;

    a(View view) {
        this.view = view;
    }

    /** Fades the view in (alpha 0 to 1). */
    public a m() {
        animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return this;
    }

    /** The values of the next call are dp. */
    public a d() {
        nextInDp = true;
        return this;
    }

    /** Animates the layout width. */
    public a n(float from, float to) {
        animators.add(size(from, to, true));
        return this;
    }

    /** Animates the layout height. */
    public a i(float from, float to) {
        animators.add(size(from, to, false));
        return this;
    }

    /** Duration in milliseconds. */
    public a e(long millis) {
        duration = millis;
        return this;
    }

    /** Starts all animations together. */
    public AnimatorSet k() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return set;
    }

    private ValueAnimator size(float from, float to, final boolean width) {
        float scale = nextInDp ? view.getResources().getDisplayMetrics().density : 1f;
        nextInDp = false;
        ValueAnimator animator = ValueAnimator.ofFloat(from * scale, to * scale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    return;
                }
                int value = (int) (float) (Float) animation.getAnimatedValue();
                if (width) {
                    params.width = value;
                } else {
                    params.height = value;
                }
                view.setLayoutParams(params);
            }
        });
        return animator;
    }
}
