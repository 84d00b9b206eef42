/*
 * Stacks three full-size layers, menu, secondary menu and content, and opens a menu by translating
 * the content sideways. state names the side being opened and offset is the content's current
 * translation in pixels; moveTo animates offset toward state times openWidth, while touches move
 * it directly and a release snaps it open or shut. Every offset change updates which menu layer
 * shows and redraws all three, since each layer's transform and fade are computed from
 * getPercentOpen at draw time.
 */
package tv.cylenor.slideMenuEx;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A content view that slides aside to show a menu behind it. The menu and the content each sit in
 * a layer whose canvas can be transformed by a {@link CanvasTransformer} as the menu opens.
 */
public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Transforms a layer's canvas before it draws; percentOpen runs from 0 (closed) to 1 (open). */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /**
     * Layers are built in field initializers, which run after FrameLayout's constructor has stored
     * the context that Layer reads.
     */
    private final Layer menuLayer = new Layer(), secondaryLayer = new Layer(), aboveLayer = new Layer();
    private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset;
    private float fadeDegree;
    /** 0: content, 1: menu on the left, -1: menu on the right. */
    private int state;
    /**
     * offset is positive when the content has moved right to show the left menu and negative when
     * it has moved left; downX and startOffset hold the touch-down point and the offset at that
     * moment.
     */
    private float offset, downX, startOffset;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop, margin;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48dp in pixels: at density 2 the edge strip that starts a drag while closed is 96 px
        // wide.
        margin = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Children added later draw on top, so the content layer covers both menus until it slides
        // away.
        addView(menuLayer);
        addView(secondaryLayer);
        addView(aboveLayer);
        place();
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
            // The window background goes onto the view that becomes the content, so the content
            // stays opaque as it slides off the menu.
            parent.getChildAt(0).setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        View content = parent.getChildAt(0);
        parent.removeView(content);
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public void setContent(View view) {
        put(aboveLayer, view);
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setMenu(View view) {
        put(menuLayer, view);
    }

    public void setSecondaryMenu(View view) {
        put(secondaryLayer, view);
    }

    private static void put(ViewGroup layer, View view) {
        layer.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        place();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        place();
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /** Sets the transformers of the menu's canvas (behind) and of the content's canvas (above). */
    public void setTransformer(CanvasTransformer behind, CanvasTransformer above) {
        menuLayer.transformer = behind;
        secondaryLayer.transformer = behind;
        aboveLayer.transformer = above;
    }

    public boolean isMenuShowing() {
        return state != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return mode == LEFT_RIGHT && state == -1;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        moveTo(mode == RIGHT ? -1 : 1);
    }

    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) {
            moveTo(-1);
        }
    }

    public void showContent() {
        moveTo(0);
    }

    /** Places the menu layers on their sides, leaving behindOffset of the content in view. */
    private void place() {
        int side = mode == RIGHT ? -1 : 1;
        // For width 1080 and behindOffset 200 in LEFT mode, the menu spans 0 to 880 and the opened
        // content sits at 880 with 200 px in view; RIGHT mirrors this, and the secondary menu
        // always takes the right side.
        setMargins(menuLayer, side < 0 ? behindOffset : 0, side > 0 ? behindOffset : 0);
        setMargins(secondaryLayer, behindOffset, 0);
        setOffset(offset);
    }

    private static void setMargins(View layer, int left, int right) {
        LayoutParams params = (LayoutParams) layer.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        layer.setLayoutParams(params);
    }

    private int openWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void moveTo(int newState) {
        // state changes at once, so isMenuShowing reports the target before the animation ends,
        // and the old animator is cancelled so two never drive offset together.
        state = newState;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, state * openWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        aboveLayer.setTranslationX(offset);
        // A menu layer shows only while the content is moved toward its side.
        menuLayer.setVisibility(offset * (mode == RIGHT ? -1 : 1) > 0 ? VISIBLE : INVISIBLE);
        secondaryLayer.setVisibility(mode == LEFT_RIGHT && offset < 0 ? VISIBLE : INVISIBLE);
        // Translating the content does not redraw the menu layers, yet their transform and fade
        // depend on offset, so all three are invalidated.
        menuLayer.invalidate();
        secondaryLayer.invalidate();
        aboveLayer.invalidate();
    }

    float getPercentOpen() {
        int width = openWidth();
        // Offset 440 with openWidth 880 gives 0.5; with no width yet, an open state reads 1 and a
        // closed one 0.
        return width == 0 ? Math.abs(state) : Math.min(1f, Math.abs(offset) / width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator != null) {
            animator.cancel();
        }
        // After a resize the content jumps, without animation, to the open or closed position for
        // the new width.
        setOffset(state * openWidth());
    }

    /** Whether a touch at x may drag the content: on the open content, or by the touch mode when closed. */
    private boolean canDrag(float x) {
        if (state != 0) {
            // While open, only touches on the moved content count: offset 880 and width 1080
            // accept x from 880 up.
            return x >= offset && x < offset + getWidth();
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        // TOUCHMODE_MARGIN accepts the left strip unless the mode is RIGHT and the right strip
        // unless it is LEFT; TOUCHMODE_NONE never drags while closed.
        return touchModeAbove == TOUCHMODE_MARGIN && (mode != RIGHT && x < margin || mode != LEFT && x > getWidth() - margin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = offset;
                dragging = false;
                // When open, a down on the content is taken at once, so its children never see it
                // and a tap there closes the menu on release.
                return state != 0 && canDrag(downX);
            case MotionEvent.ACTION_MOVE:
                // While closed, a move is taken only once it passes the touch slop from an allowed
                // start, so smaller movements still reach the children.
                dragging = canDrag(downX) && Math.abs(ev.getX() - downX) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(ev.getX() - downX) > touchSlop;
                if (dragging) {
                    // LEFT allows 0 to openWidth, RIGHT minus openWidth to 0, LEFT_RIGHT both;
                    // closed, a 300 px drag right gives offset 300.
                    float min = mode == LEFT ? 0 : -openWidth(), max = mode == RIGHT ? 0 : openWidth();
                    setOffset(Math.max(min, Math.min(max, startOffset + ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    showContent();
                } else if (Math.abs(offset) > openWidth() / 2) {
                    moveTo(offset > 0 ? 1 : -1);
                } else {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** A layer that draws its children through a transformer, with the menu's fade over them. */
    private class Layer extends FrameLayout {
        CanvasTransformer transformer;

        Layer() {
            super(SlidingMenu.this.getContext());
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            float percentOpen = getPercentOpen();
            // Saving and restoring keeps the transformer's changes off the fade and the sibling
            // layers.
            canvas.save();
            if (transformer != null) {
                transformer.transformCanvas(canvas, percentOpen);
            }
            super.dispatchDraw(canvas);
            canvas.restore();
            // Only menu layers darken: fadeDegree 0.5 at half open gives alpha 63, and a fully
            // open menu gets none.
            if (this != aboveLayer && fadeDegree > 0) {
                canvas.drawColor(Color.argb((int) (255 * fadeDegree * (1 - percentOpen)), 0, 0, 0));
            }
        }
    }
}
