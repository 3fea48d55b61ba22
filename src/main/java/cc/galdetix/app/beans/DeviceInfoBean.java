/*
 * Carries one device identifier, deviceSid, inside a DataBean next to a success string; both start
 * null until their setters run.
 */
package cc.galdetix.app.beans;

public class DeviceInfoBean {
    private String success;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class DataBean {
        private String deviceSid;

        public String getDeviceSid() {
            return deviceSid;
        }

        public void setDeviceSid(String deviceSid) {
            this.deviceSid = deviceSid;
        }
    }
}
