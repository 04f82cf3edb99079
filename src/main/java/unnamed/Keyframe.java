/*
 * Base for a value pinned at a fraction of an animation. Its optional interpolator is used by
 * KeyframeSet for the segment that ends at this keyframe. ofFloat builds a FloatKeyframe, and
 * clone returns copy.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class Keyframe
  implements Cloneable
{
  float fraction;
  Interpolator interpolator = null;
  Class valueType;
  boolean hasValue = false;

  public static Keyframe ofFloat(float paramFloat1, float paramFloat2)
  {
    return new FloatKeyframe(paramFloat1, paramFloat2);
  }

  public abstract Keyframe copy();

  @Override
  public Object clone()
  {
    return copy();
  }

  public abstract Object getValue();

  public abstract void setValue(Object paramObject);
}
