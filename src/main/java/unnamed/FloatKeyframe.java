/*
 * A keyframe that holds an unboxed float at a given fraction of the animation. copy and clone
 * build a new keyframe with the same fraction, value and interpolator.
 */
package unnamed;

final class FloatKeyframe extends Keyframe
{
  float value;

  FloatKeyframe(float paramFloat1, float paramFloat2)
  {
    this.fraction = paramFloat1;
    this.value = paramFloat2;
    this.valueType = Float.TYPE;
    this.hasValue = true;
  }

  /**
   * Leaves hasValue false and value 0 until setValue supplies a Float.
   */
  FloatKeyframe()
  {
    this.fraction = 0.0F;
    this.valueType = Float.TYPE;
  }

  private FloatKeyframe cloneKeyframe()
  {
    FloatKeyframe localFloatKeyframe = new FloatKeyframe(this.fraction, this.value);
    localFloatKeyframe.interpolator = this.interpolator;
    return localFloatKeyframe;
  }

  @Override
  public final Object clone()
  {
    return cloneKeyframe();
  }

  @Override
  public final Keyframe copy()
  {
    return cloneKeyframe();
  }

  @Override
  public final Object getValue()
  {
    return Float.valueOf(this.value);
  }

  @Override
  public final void setValue(Object paramObject)
  {
    // Ignores null and any object that is not exactly a Float. For example, an Integer leaves both
    // the old value and hasValue as they were.
    if ((paramObject != null) && (paramObject.getClass() == Float.class))
    {
      this.value = ((Float)paramObject).floatValue();
      this.hasValue = true;
    }
  }
}
