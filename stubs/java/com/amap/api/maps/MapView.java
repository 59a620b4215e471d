// Stand-in for AMap's MapView. No map is drawn (AMap's renderer is native code that cannot run
// here): the view holds the AMap, shows the open info window and turns taps into map clicks.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    // The lifecycle calls have nothing to start, stop or save without a renderer.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map != null) {
            map.tap(new Point(Math.round(event.getX()), Math.round(event.getY())));
        }
        return true;
    }
}
