/*
 * Tests the friends map. Users 1 and 2 report positions through JsonPosition, and a newly
 * registered user 4 has none. The map screen receives the ids 1, 4 and 2 as FriendFragment passes
 * them, and the test expects markers only for users with positions, in list order. Each marker
 * shows the name as title, latitude and longitude, and the phone as snippet. The markers are read
 * from the map's private list.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonPosition;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FriendLocalActivityTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void friendsWithReportedPositionsAppearAsMarkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a newly registered user (id 4) has no position
        api("Reg/reg?telephone=13800000009&password=1");
        // A one-element array lets the anonymous callback raise a counter that the lambda below
        // can read.
        int[] reported = {0};
        AsyCallBack<Object> back = new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int type, Object o) {
                reported[0]++;
            }
        };
        // Going by the expected marker, the second argument is the longitude and the third the
        // latitude.
        new JsonPosition("1", "116.41", "39.92", back).execute(app, false);
        new JsonPosition("2", "116.43", "39.94", back).execute(app, false);
        // Both position reports must reach the server before the map screen asks for them.
        waitFor(() -> reported[0] == 2);

        // the Intent FriendFragment builds from the checked friends
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", new ArrayList<>(List.of("1", "4", "2")));
        Intent intent = new Intent(app, FriendLocalActivity.class).putExtras(bundle);
        FriendLocalActivity activity = Robolectric.buildActivity(FriendLocalActivity.class, intent).setup().get();
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        // The test reads the map's live markers list, so it sees markers added later by the
        // activity.
        List<Marker> markers = (List<Marker>) field.get(((MapView) activity.findViewById(R.id.map)).getMap());
        // Once the list is non-empty, the assertion expects both markers, in the order of the ids
        // passed.
        waitFor(() -> !markers.isEmpty());
        // User 4 has no position, so no marker appears for that user and the order is user 1, then
        // user 2.
        assertEquals(List.of("王师傅 39.92,116.41 13800000001", "李师傅 39.94,116.43 13800000002"),
                markers.stream().map(m -> m.getTitle() + " " + m.getPosition().latitude + ","
                        + m.getPosition().longitude + " " + m.getSnippet()).collect(Collectors.toList()));
    }
}
