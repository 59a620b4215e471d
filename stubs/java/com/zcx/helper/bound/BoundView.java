// Stand-in for the com.zcx.helper library's @BoundView: the id of the view a field is bound to by
// BoundViewHelper.
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    int value();
}
