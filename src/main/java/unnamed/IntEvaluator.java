/*
 * Blends two Integers and truncates toward zero. For example, 0 to 5 at fraction 0.5 gives 2.5,
 * returned as 2.
 */
package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

public final class IntEvaluator
  implements TypeEvaluator
{
  @Override
  public final Object evaluate(float paramFloat, Object paramObject1, Object paramObject2)
  {
    int i = ((Integer)paramObject1).intValue();
    return Integer.valueOf((int)(i + paramFloat * (((Integer)paramObject2).intValue() - i)));
  }
}
