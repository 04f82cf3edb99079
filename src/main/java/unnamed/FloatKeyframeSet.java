/*
 * Turns an animation fraction into a float without boxing the keyframe values. With exactly two
 * keyframes it caches the two end values and their difference on first use and applies the
 * set-wide interpolator. With more keyframes it finds the segment around the fraction, applies the
 * interpolator of that segment's end keyframe, and rescales the fraction into the segment. An
 * evaluator, when one is set, replaces the plain linear blend, and copies duplicate every
 * keyframe.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

final class FloatKeyframeSet extends KeyframeSet
{
  // cached first/last values for the two-keyframe case
  private float firstValue;
  private float lastValue;
  private float deltaValue;
  /**
   * Cleared by the first two-keyframe call. Later calls reuse the cached values, so changing a
   * keyframe's value afterwards does not reach that path.
   */
  private boolean firstTime = true;

  public FloatKeyframeSet(FloatKeyframe... paramArrayOfFloatKeyframe)
  {
    super(paramArrayOfFloatKeyframe);
  }

  private FloatKeyframeSet cloneSet()
  {
    ArrayList localArrayList = this.keyframes;
    int i = this.keyframes.size();
    FloatKeyframe[] arrayOfFloatKeyframe = new FloatKeyframe[i];
    for (int j = 0; j < i; j++)
      arrayOfFloatKeyframe[j] = ((FloatKeyframe)((Keyframe)localArrayList.get(j)).copy());
    return new FloatKeyframeSet(arrayOfFloatKeyframe);
  }

  @Override
  public final Object clone()
  {
    return cloneSet();
  }

  @Override
  public final KeyframeSet copy()
  {
    return cloneSet();
  }

  @Override
  public final Object getValue(float paramFloat)
  {
    return Float.valueOf(interpolate(paramFloat));
  }

  public final float interpolate(float paramFloat)
  {
    float f1;
    // For example, with values 10 and 30 and no interpolator or evaluator, 0.5 gives 0.5 × 20 + 10
    // = 20.
    if (this.valueCount == 2)
    {
      if (this.firstTime)
      {
        this.firstTime = false;
        this.firstValue = ((FloatKeyframe)this.keyframes.get(0)).value;
        this.lastValue = ((FloatKeyframe)this.keyframes.get(1)).value;
        this.deltaValue = (this.lastValue - this.firstValue);
      }
      if (this.interpolator != null)
        paramFloat = this.interpolator.getInterpolation(paramFloat);
      if (this.evaluator == null)
        f1 = paramFloat * this.deltaValue + this.firstValue;
      else
        f1 = ((Number)this.evaluator.evaluate(paramFloat, Float.valueOf(this.firstValue), Float.valueOf(this.lastValue))).floatValue();
      return f1;
    }
    // At or below 0, the result extrapolates along the first segment. For example, with fractions
    // 0 and 0.5, values 0 and 10 and no interpolator, −0.1 gives (−0.1 / 0.5) × 10 = −2.
    if (paramFloat <= 0.0F)
    {
      FloatKeyframe localFloatKeyframe6 = (FloatKeyframe)this.keyframes.get(0);
      FloatKeyframe localFloatKeyframe7 = (FloatKeyframe)this.keyframes.get(1);
      float f17 = localFloatKeyframe6.value;
      float f18 = localFloatKeyframe7.value;
      float f19 = localFloatKeyframe6.fraction;
      float f20 = localFloatKeyframe7.fraction;
      Interpolator localInterpolator3 = localFloatKeyframe7.interpolator;
      if (localInterpolator3 != null)
        paramFloat = localInterpolator3.getInterpolation(paramFloat);
      float f21 = (paramFloat - f19) / (f20 - f19);
      if (this.evaluator == null)
        f1 = f17 + f21 * (f18 - f17);
      else
        f1 = ((Number)this.evaluator.evaluate(f21, Float.valueOf(f17), Float.valueOf(f18))).floatValue();
      return f1;
    }
    float f2;
    // At or above 1, the result extrapolates along the last segment. For example, with fractions
    // 0.5 and 1 and values 10 and 20, 1.2 gives 10 + 1.4 × 10 = 24.
    if (paramFloat >= 1.0F)
    {
      FloatKeyframe localFloatKeyframe4 = (FloatKeyframe)this.keyframes.get(this.valueCount - 2);
      FloatKeyframe localFloatKeyframe5 = (FloatKeyframe)this.keyframes.get(this.valueCount - 1);
      f2 = localFloatKeyframe4.value;
      float f3 = localFloatKeyframe5.value;
      float f4 = localFloatKeyframe4.fraction;
      float f5 = localFloatKeyframe5.fraction;
      Interpolator localInterpolator1 = localFloatKeyframe5.interpolator;
      if (localInterpolator1 != null)
        paramFloat = localInterpolator1.getInterpolation(paramFloat);
      float f6 = (paramFloat - f4) / (f5 - f4);
      if (this.evaluator == null)
        f1 = f2 + f6 * (f3 - f2);
      else
        f1 = ((Number)this.evaluator.evaluate(f6, Float.valueOf(f2), Float.valueOf(f3))).floatValue();
    }
    else
    {
      // Keeps the previous keyframe while walking forward; the first keyframe whose fraction is
      // above the input closes the segment. For example, with fractions 0, 0.4 and 1 and values 0,
      // 8 and 20, 0.7 gives 8 + 0.5 × 12 = 14.
      FloatKeyframe localFloatKeyframe1 = (FloatKeyframe)this.keyframes.get(0);
      for (int i = 1; i < this.valueCount; i++)
      {
        FloatKeyframe localFloatKeyframe2 = (FloatKeyframe)this.keyframes.get(i);
        if (paramFloat < localFloatKeyframe2.fraction)
        {
          Interpolator localInterpolator2 = localFloatKeyframe2.interpolator;
          if (localInterpolator2 != null)
            paramFloat = localInterpolator2.getInterpolation(paramFloat);
          float f7 = (paramFloat - localFloatKeyframe1.fraction) / (localFloatKeyframe2.fraction - localFloatKeyframe1.fraction);
          float f8 = localFloatKeyframe1.value;
          float f9 = localFloatKeyframe2.value;
          if (this.evaluator == null)
            return f8 + f7 * (f9 - f8);
          return ((Number)this.evaluator.evaluate(f7, Float.valueOf(f8), Float.valueOf(f9))).floatValue();
        }
        localFloatKeyframe1 = localFloatKeyframe2;
      }
      // Reached when no keyframe fraction is above the input, and returns the last value
      // unchanged.
      f1 = ((Number)this.keyframes.get(this.valueCount - 1).getValue()).floatValue();
    }
    return f1;
  }
}
