// Stand-in for the delivery-receipt event of the SDK's former (TOAST) namespace, which no registry
// serves. Old receipt queues hold serialized events of it; LegacyQueueMigrator converts them.
package com.toast.android.push.analytics;

import java.io.Serializable;

public class AnalyticsEvent implements Serializable {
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
