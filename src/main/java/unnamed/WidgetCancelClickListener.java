/*
 * Closes the widget configuration activity without saving anything. The activity's default
 * canceled result stands unless a result was set earlier.
 */
package unnamed;

import android.view.View;

import com.elreNia.widget.WidgetConfigurationBase;

public final class WidgetCancelClickListener
  implements View.OnClickListener
{
  final WidgetConfigurationBase configuration;

  public WidgetCancelClickListener(WidgetConfigurationBase paramWidgetConfigurationBase)
  {
    this.configuration = paramWidgetConfigurationBase;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.configuration.finish();
  }
}
