// Stand-in for the com.zcx.helper library's AppApplication: the Application the app's own extends.
package com.zcx.helper.app;

import android.app.Application;

public class AppApplication extends Application {
}
