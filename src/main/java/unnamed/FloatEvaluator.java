/*
 * Blends two Numbers as floats, as start + fraction × (end − start), and boxes the result as a
 * Float. For example, fraction 0.25 from 2 to 10 gives 4.
 */
package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

public final class FloatEvaluator
  implements TypeEvaluator
{
  @Override
  public final Object evaluate(float paramFloat, Object paramObject1, Object paramObject2)
  {
    Number localNumber1 = (Number)paramObject1;
    Number localNumber2 = (Number)paramObject2;
    float f = localNumber1.floatValue();
    return Float.valueOf(f + paramFloat * (localNumber2.floatValue() - f));
  }
}
