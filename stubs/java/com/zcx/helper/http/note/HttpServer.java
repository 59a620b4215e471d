// Stand-in for the com.zcx.helper library's @HttpServer: the server address a request class (or
// one of its superclasses) is sent to.
package com.zcx.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpServer {
    String value();
}
