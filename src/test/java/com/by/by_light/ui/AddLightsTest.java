package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddLightsTest extends AppTestBase {

    @Test
    public void addAllLightsInRange() {
        DeviceActivity group = openNewGroup();
        group.findViewById(R.id.tv_add).performClick();
        ScanBleActivity scan = follow(group);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) scan.findViewById(R.id.list_device)).getAdapter().getItemCount() == 3, 5000);
        scan.findViewById(R.id.tv_select_all).performClick();
        scan.findViewById(R.id.tv_done).performClick();
        waitFor(scan::isFinishing, 60000);
        waitFor(() -> AppConfig.allDeviceList.size() == 3, 5000);
        assertEquals(3, DBDao.getInstance().findAllDeviceByGroupUUID(AppConfig.groupUUID).size());
    }
}
