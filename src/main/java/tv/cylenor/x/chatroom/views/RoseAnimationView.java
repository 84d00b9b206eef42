/*
 * Plays a rose animation on one of ten image views chosen at random, forwarding the start and end
 * callbacks to a caller-supplied listener. The views are looked up in onFinishInflate, so this
 * view must be inflated from a layout holding those ids before startImageAnimation is called.
 */
package tv.cylenor.x.chatroom.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

import tv.cylenor.x.R;

public class RoseAnimationView extends LinearLayout {
	private Context context;
	/**
	 * Holds the candidate views in the order assigned in onFinishInflate rather than id number;
	 * this has no effect because the pick is uniform.
	 */
	private ImageView imageViews[]=new ImageView[10];

	public RoseAnimationView(Context context) {
		super(context);
		this.context = context;
	}

	public RoseAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@SuppressLint("NewApi")
	public RoseAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageViews[0]=(ImageView)this.findViewById(R.id.ivRose1);
		imageViews[1]=(ImageView)this.findViewById(R.id.ivRose2);
		imageViews[2]=(ImageView)this.findViewById(R.id.ivRose4);
		imageViews[3]=(ImageView)this.findViewById(R.id.ivRose5);
		imageViews[4]=(ImageView)this.findViewById(R.id.ivRose3);
		imageViews[5]=(ImageView)this.findViewById(R.id.ivRose6);
		imageViews[6]=(ImageView)this.findViewById(R.id.ivRose7);;
		imageViews[7]=(ImageView)this.findViewById(R.id.ivRose8);
		imageViews[8]=(ImageView)this.findViewById(R.id.ivRose9);
		imageViews[9]=(ImageView)this.findViewById(R.id.ivRose10);

	}
	
	public void startImageAnimation(final AnimationListener listener){
		Random rand = new Random(); 
		// nextInt(10) yields 0 to 9, so any slot can be picked, including one whose animation is
		// still running.
		int index=rand.nextInt(imageViews.length);
		final ImageView imageView=imageViews[index];
		imageView.setImageResource(R.drawable.bg_rose_animation);
		Animation roseAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_rose);
		imageView.startAnimation(roseAnimation);
		// The listener is attached just after startAnimation; the animation only begins on the
		// next draw, so the start callback is still delivered.
		roseAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				listener.onAnimationStart(animation);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The rose view is hidden before the caller is told the animation ended; the
				// caller's listener must be non-null for both forwarded callbacks.
				imageView.clearAnimation();
				imageView.setVisibility(View.INVISIBLE);
				listener.onAnimationEnd(animation);
				
			}
		});
		
	}


}
