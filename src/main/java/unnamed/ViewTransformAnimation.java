/*
 * Applies translation, rotation, scale, pivot and alpha to a view by attaching a zero-length
 * Animation that fills after, so the transform stays in effect. forView keeps one instance per
 * view in a weak cache and creates a new one when the view's current animation is no longer the
 * cached instance. The translation setters compute the view's transformed bounds before and after
 * a change and invalidate their union in the parent, so both the old and new areas are redrawn.
 * transformMatrix turns the public fields into a matrix, and both applyTransformation and
 * computeBounds use it.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/** An animation applied to a view used to transform the view */
public final class ViewTransformAnimation extends Animation {
  /**
   * Build.VERSION.SDK holds the API level as a string; it is parsed and compared with 11.
   */
  public static final boolean PRE_HONEYCOMB =
      Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;  // 11
  /**
   * Weak keys let an entry go once its view is no longer referenced elsewhere. The value reaches
   * the view only through viewRef, which is itself weak.
   */
  private static final WeakHashMap<View, ViewTransformAnimation> transformCache =
      new WeakHashMap<View, ViewTransformAnimation>();
  private final Camera camera = new Camera();
  /**
   * With alpha and the scales at 1 and every other field at 0, the transform is the identity.
   */
  public float alpha = 1;
  public float scaleX = 1;
  public float scaleY = 1;
  public float translationX;
  public float translationY;
  public float rotationX;
  public float rotationY;
  public float rotationZ;
  public float pivotX;
  public float pivotY;
  /**
   * When this is false, transformMatrix ignores pivotX and pivotY and uses the view's centre
   * instead.
   */
  public boolean hasPivot;
  private final RectF previousRect = new RectF();
  private final RectF currentRect = new RectF();
  private final Matrix matrix = new Matrix();
  public final WeakReference<View> viewRef;

  /**
   * Get the view transform animation of the specified view or creating the animation if none is
   * set.
   */
  public static ViewTransformAnimation forView(View view) {
    ViewTransformAnimation viewTransform = transformCache.get(view);
    // The constructor installs itself as the view's animation. If another animation has replaced
    // it since, a new instance is made and cached, and the old field values are not carried over.
    if (viewTransform == null || viewTransform != view.getAnimation()) {
      viewTransform = new ViewTransformAnimation(view);
      transformCache.put(view, viewTransform);
    }
    return viewTransform;
  }

  private ViewTransformAnimation(View view) {
    // A zero duration combined with fill-after applies the transform at once and keeps it applied
    // afterward.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    viewRef = new WeakReference<View>(view);
  }

  public final void setTranslationX(float translationX) {
    // An unchanged value skips both bounds computations and the invalidation.
    if (this.translationX != translationX) {
      invalidatePreviousRect();
      this.translationX = translationX;
      invalidateCurrentRect();
    }
  }

  public final void setTranslationY(float translationY) {
    if (this.translationY != translationY) {
      invalidatePreviousRect();
      this.translationY = translationY;
      invalidateCurrentRect();
    }
  }

  public final void invalidatePreviousRect() {
    View view = viewRef.get();
    if (view != null) {
      computeBounds(previousRect, view);
    }
  }

  public final void invalidateCurrentRect() {
    View view = viewRef.get();
    // Without a parent nothing is invalidated, although the field change still takes effect at the
    // next draw.
    if (view != null && view.getParent() != null) {
      RectF rect = currentRect;
      computeBounds(rect, view);
      // The union covers both the old and new areas. For example, a 100 by 100 view at the origin
      // moved 50 to the right gives (0,0,100,100) united with (50,0,150,100), which is
      // (0,0,150,100).
      rect.union(previousRect);
      ((View) view.getParent()).invalidate(
          (int) Math.floor(rect.left),
          (int) Math.floor(rect.top),
          (int) Math.ceil(rect.right),
          (int) Math.ceil(rect.bottom));
    }
  }

  private void computeBounds(RectF rect, View view) {
    // The view's local rectangle is mapped through the transform and then offset by the view's
    // position in its parent.
    rect.set(0, 0, view.getWidth(), view.getHeight());
    Matrix m = matrix;
    m.reset();
    transformMatrix(m, view);
    matrix.mapRect(rect);
    rect.offset(view.getLeft(), view.getTop());
    // After mapping, the rectangle is ordered so that left is not greater than right and top is
    // not greater than bottom.
    if (rect.right < rect.left) {
      final float f = rect.left;
      rect.left = rect.right;
      rect.right = f;
    }
    if (rect.bottom < rect.top) {
      final float f = rect.top;
      rect.top = rect.bottom;
      rect.bottom = f;
    }
  }

  /**
   * Builds the transform in three steps: rotation about the pivot, then scale about the pivot,
   * then translation. Alpha is not part of the matrix.
   */
  private void transformMatrix(final Matrix matrix, View view) {
    final float w = view.getWidth();
    final float h = view.getHeight();
    final float tx = translationX;
    final float ty = translationY;
    final float rx = rotationX;
    final float ry = rotationY;
    final float rz = rotationZ;
    final float sx = scaleX;
    final float sy = scaleY;
    // The default pivot is the view's centre, for example (100, 50) for a 200 by 100 view.
    final float px = hasPivot ? pivotX : w / 2.0f;
    final float py = hasPivot ? pivotY : h / 2.0f;
    if (rx != 0.0f || ry != 0.0f || rz != 0.0f) {
      final Camera camera = this.camera;
      camera.save();
      camera.rotateX(rx);
      camera.rotateY(ry);
      camera.rotateZ(-rz);
      camera.getMatrix(matrix);
      camera.restore();
      // Pre-translating by minus the pivot and post-translating back makes the camera rotation
      // turn about the pivot rather than the origin.
      matrix.preTranslate(-px, -py);
      matrix.postTranslate(px, py);
    }
    if (sx != 1.0f || sy != 1.0f) {
      matrix.postScale(sx, sy);
      // postScale scales about the origin, and this shift puts the pivot back in place. For
      // example, with w=200, px=100 and sx=2, the point 100 maps to 200 and the shift is
      // -(100/200)*(400-200) = -100, returning it to 100.
      matrix.postTranslate(-(px / w) * (sx * w - w), -(py / h) * (sy * h - h));
    }
    // Translation is applied last, so it is not affected by the scale.
    matrix.postTranslate(tx, ty);
  }

  @Override
  protected final void applyTransformation(float t, Transformation st) {
    View view = viewRef.get();
    // If the view has been collected, the transformation is left unchanged.
    if (view != null) {
      st.setAlpha(alpha);
      // Alpha and the matrix are rebuilt from the current field values every time the framework
      // applies this animation.
      transformMatrix(st.getMatrix(), view);
    }
  }
}
