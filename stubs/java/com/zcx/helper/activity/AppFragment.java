// Stand-in for the com.zcx.helper library's AppFragment: the android.app.Fragment the app's tabs
// extend (MainActivity's FragmentManager is android.app's).
package com.zcx.helper.activity;

import android.app.Fragment;

public class AppFragment extends Fragment {
}
