/*
 * Abstract ConstraintLayout base that declares NestedScrollingParent3 and a shared static enabled
 * flag; its no-argument constructor passes a null Context and null attributes.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseLayout extends ConstraintLayout implements NestedScrollingParent3 {

  public static boolean enabled;


  protected BaseLayout() {
    super(null, null);

  }


  protected BaseLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


}
