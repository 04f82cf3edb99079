/*
 * A float property that reads and writes the alpha held in the ViewTransformAnimation for a view.
 * Setting it invalidates the view only when the value really changes and the view can still be
 * reached through viewRef.
 */
package unnamed;

import android.view.View;

final class ViewFloatProperty extends FloatProperty
{
  ViewFloatProperty(String paramString)
  {
    super(paramString);
  }

  @Override
  public final Object getValue(Object paramObject)
  {
    return Float.valueOf(ViewTransformAnimation.forView((View)paramObject).alpha);
  }

  @Override
  public final void setFloat(Object paramObject, float paramFloat)
  {
    ViewTransformAnimation localViewTransformAnimation = ViewTransformAnimation.forView((View)paramObject);
    // An exact float comparison, so setting the same value again causes no redraw.
    if (localViewTransformAnimation.alpha != paramFloat)
    {
      localViewTransformAnimation.alpha = paramFloat;
      View localView = (View)localViewTransformAnimation.viewRef.get();
      if (localView != null)
        localView.invalidate();
    }
  }
}
