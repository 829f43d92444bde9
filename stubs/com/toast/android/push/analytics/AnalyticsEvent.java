// Stand-in for the legacy TOAST push SDK's analytics event (no registry serves that namespace): the
// serialized type of the old analytics queue, read by push.analytics.migration; its fields as the
// migrators read them.
package com.toast.android.push.analytics;

import java.io.Serializable;

public class AnalyticsEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    private String eventType;
    private String serviceZone;
    private String appKey;
    private String pushType;
    private String receiptData;
    private String date;

    public String getEventType() {
        return eventType;
    }

    public String getServiceZone() {
        return serviceZone;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPushType() {
        return pushType;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getDate() {
        return date;
    }
}
