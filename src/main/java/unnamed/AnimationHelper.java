/*
 * Shows and hides views with view animations: an endlessly repeating pulse for image views, and
 * slide-ins and slide-outs on the right side for any view. Each view given a pulse is kept in a
 * shared static list, so one stopAnimation call can clear and hide them all. A stored
 * "detail_animation" flag, which stopAnimation writes as true, makes every later startAnimation
 * hide its view instead of animating it for as long as the flag stays true.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画辅助类
 */
public class AnimationHelper {

	/**
	 * Static, so views stay referenced here across screens until stopAnimation or clearAll empties
	 * the list; the contains() check keeps each view in it only once.
	 */
	private static List<ImageView> animatedViews = new ArrayList<ImageView>();

	private static boolean isAnimationEnabled() {
		// Reads false when the key has never been stored, so the pulse runs by default.
		return AppPrefs.getInstance().getBoolean("detail_animation", false);
	}

	private static void saveAnimationEnabled(boolean isEnabled) {

		try {
			AppPrefs.getInstance().putBoolean("detail_animation",
					isEnabled);
		} catch (Exception e) {
			// A failed write is only printed, and the caller goes on either way.
			e.printStackTrace();
		}
	}

	/**
	 * 创建向外扩散的光波动画
	 * 
	 * @return
	 */
	public static AnimationSet createPulseAnimation() {
		// Scale and fade run together for one second each and repeat forever: the view grows from
		// 1.0 to 1.6 times its size about its own centre while its alpha falls from 0.8 to 0.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnima = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnima.setInterpolator(new LinearInterpolator());
		scaleAnima.setDuration(1000);
		scaleAnima.setRepeatCount(Animation.INFINITE);

		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.8f, 0.0f);
		mAlphaAnimation.setInterpolator(new LinearInterpolator());
		mAlphaAnimation.setDuration(1000);
		mAlphaAnimation.setRepeatCount(Animation.INFINITE);

		animationSet.addAnimation(scaleAnima);
		animationSet.addAnimation(mAlphaAnimation);

		return animationSet;
	}

	/**
	 * 开始动画
	 * 
	 * @param view
	 */
	public static void startAnimation(ImageView view) {
		// While the flag is true, the view is hidden and is not added to the list.
		if (isAnimationEnabled()) {
			view.setVisibility(View.GONE);
			return;
		}

		if (!animatedViews.contains(view)) {
			animatedViews.add(view);
		}

		view.setVisibility(View.VISIBLE);
		// A fresh set is attached on each call, so a second call on the same view replaces its
		// pulse instead of stacking a second one.
		view.setAnimation(createPulseAnimation());
	}

	/**
	 * 停止动画
	 * 
	 */
	public static void stopAnimation(ImageView view) {

		// The flag is saved only when at least one view is tracked; with an empty list, nothing is
		// stored.
		for (ImageView animView : animatedViews) {
			// 停止动画
			saveAnimationEnabled(true);
			animView.clearAnimation();
			animView.setVisibility(View.GONE);
		}
		// The list is emptied after the loop, not inside it, so it is never changed while being
		// iterated.
		animatedViews.clear();
	}

	/**
	 * 清除所有动画
	 * 
	 */
	public static void clearAll() {
		// Drops the references only; animations already attached keep running, and the views keep
		// their visibility.
		animatedViews.clear();
	}

	/**
	 * 从右向左滑入
	 * 
	 * @param view
	 * @param duration
	 */
	public static void slideInFromRight(final View view, long duration) {
		// X moves from one view width to the right back to 0, with no vertical movement;
		// visibility is left to the caller.
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnim.setDuration(duration);
		view.clearAnimation();
		view.setAnimation(translateAnim);

	}

	/**
	 * 向右侧滑出
	 * 
	 * @param view
	 * @param duration
	 */
	public static void slideOutToRight(final View view, long duration) {
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0f);
		translateAnim.setDuration(duration);
		view.clearAnimation();
		view.setAnimation(translateAnim);
		translateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A view animation does not move the view itself, so hiding it at the end keeps it
				// from reappearing in place once the slide finishes.
				view.setVisibility(View.GONE);
			}
		});

	}

}
