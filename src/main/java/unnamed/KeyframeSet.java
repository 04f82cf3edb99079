/*
 * Maps an animation fraction to a boxed value. It finds the keyframes around the fraction and
 * passes a rescaled fraction to the evaluator. Two keyframes use the set-wide interpolator taken
 * from the last keyframe; more keyframes use the interpolator of each segment's end keyframe.
 * Fractions outside 0..1 extrapolate along the first or last segment. The evaluator is never set
 * here, and every branch except the final fallthrough calls it.
 */
package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet
{
  TypeEvaluator evaluator;
  Keyframe firstKeyframe;
  Interpolator interpolator;
  Keyframe lastKeyframe;
  ArrayList<Keyframe> keyframes;
  int valueCount;

  /**
   * Needs at least one keyframe, because an empty array makes get(0) throw. The order of the
   * fractions is not checked, but the segment search assumes they rise.
   */
  public KeyframeSet(Keyframe... paramArrayOfKeyframe)
  {
    this.valueCount = paramArrayOfKeyframe.length;
    this.keyframes = new ArrayList();
    this.keyframes.addAll(Arrays.asList(paramArrayOfKeyframe));
    this.firstKeyframe = ((Keyframe)this.keyframes.get(0));
    this.lastKeyframe = ((Keyframe)this.keyframes.get(-1 + this.valueCount));
    this.interpolator = this.lastKeyframe.interpolator;
  }

  @Override
  public Object clone()
  {
    return copy();
  }

  public KeyframeSet copy()
  {
    ArrayList localArrayList = this.keyframes;
    int i = this.keyframes.size();
    Keyframe[] arrayOfKeyframe = new Keyframe[i];
    for (int j = 0; j < i; j++)
      arrayOfKeyframe[j] = ((Keyframe)localArrayList.get(j)).copy();
    return new KeyframeSet(arrayOfKeyframe);
  }

  public Object getValue(float paramFloat)
  {
    if (this.valueCount == 2)
    {
      if (this.interpolator != null)
        paramFloat = this.interpolator.getInterpolation(paramFloat);
      // For example, with values 0 and 100, no interpolator and a FloatEvaluator, 0.25 gives 25.
      return this.evaluator.evaluate(paramFloat, this.firstKeyframe.getValue(), this.lastKeyframe.getValue());
    }
    if (paramFloat <= 0.0F)
    {
      Keyframe localKeyframe3 = (Keyframe)this.keyframes.get(1);
      Interpolator localInterpolator3 = localKeyframe3.interpolator;
      if (localInterpolator3 != null)
        paramFloat = localInterpolator3.getInterpolation(paramFloat);
      float f3 = this.firstKeyframe.fraction;
      float f4 = (paramFloat - f3) / (localKeyframe3.fraction - f3);
      return this.evaluator.evaluate(f4, this.firstKeyframe.getValue(), localKeyframe3.getValue());
    }
    if (paramFloat >= 1.0F)
    {
      Keyframe localKeyframe1 = (Keyframe)this.keyframes.get(-2 + this.valueCount);
      Interpolator localInterpolator1 = this.lastKeyframe.interpolator;
      if (localInterpolator1 != null)
        paramFloat = localInterpolator1.getInterpolation(paramFloat);
      float f1 = localKeyframe1.fraction;
      float f2 = (paramFloat - f1) / (this.lastKeyframe.fraction - f1);
      return this.evaluator.evaluate(f2, localKeyframe1.getValue(), this.lastKeyframe.getValue());
    }
    // Walks forward keeping the previous keyframe, stopping at the first fraction above the input.
    // For example, with fractions 0, 0.4 and 1, 0.7 rescales to (0.7 − 0.4) / 0.6 = 0.5 between
    // the last two values.
    Keyframe localKeyframe2 = this.firstKeyframe;
    for (int i = 1; i < this.valueCount; i++)
    {
      Keyframe localKeyframe4 = (Keyframe)this.keyframes.get(i);
      if (paramFloat < localKeyframe4.fraction)
      {
        Interpolator localInterpolator2 = localKeyframe4.interpolator;
        if (localInterpolator2 != null)
          paramFloat = localInterpolator2.getInterpolation(paramFloat);
        float f5 = localKeyframe2.fraction;
        float f6 = (paramFloat - f5) / (localKeyframe4.fraction - f5);
        return this.evaluator.evaluate(f6, localKeyframe2.getValue(), localKeyframe4.getValue());
      }
      localKeyframe2 = localKeyframe4;
    }
    // Reached only when no fraction is above the input; it returns the last value without the
    // evaluator.
    return this.lastKeyframe.getValue();
  }

  @Override
  public String toString()
  {
    int i = 0;
    String str = " ";
    while (i < this.valueCount)
    {
      // Builds values separated by spaces, for example " 1.0  2.0  " for two float keyframes.
      str = str + ((Keyframe)this.keyframes.get(i)).getValue() + "  ";
      i++;
    }
    return str;
  }
}
