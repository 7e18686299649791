package com.cylerio.zxsq;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.site.SiteInfo;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiManager;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void appBootsAndReadsSitesFromBackend() {
        assertNotNull(ZxsqApplication.getInstance());
        AtomicReference<List<SiteInfo>> sites = new AtomicReference<>();
        ApiManager.getInstance().getCommonApi().getSites().request(new ResponseCallback<BaseListResponse<SiteInfo>>() {
            @Override
            public void onSuccess(BaseListResponse<SiteInfo> response) {
                sites.set(response.getData().list);
            }
        });
        waitFor(() -> sites.get() != null);
        assertTrue(sites.get().size() > 1);
    }
}
