package com.fenrelin.mossmsbusiness.until;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Hieu ung chuyen man hinh
 */
public class AnimateUtils {

    public interface CallBackAnimation {
        void onAnimationEnd();
    }

    // Truot view tu mep phai vao trong millis ms, xong thi goi callBack
    public static void SlideInRight(View view, Activity activity, int millis, final CallBackAnimation callBack) {
        view.setTranslationX(activity.getResources().getDisplayMetrics().widthPixels);
        view.animate().translationX(0).setDuration(millis).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callBack.onAnimationEnd();
            }
        });
    }
}
