// Stand-in for the com.zcx.helper library's @HttpInlet: the path of a request class, joined to the
// @HttpServer address; it may already hold a query.
package com.zcx.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpInlet {
    String value();
}
