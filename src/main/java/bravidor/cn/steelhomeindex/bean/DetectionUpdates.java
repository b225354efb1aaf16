/*
 * Carries the answer to an update check: a success flag, a message, and the latest version's
 * number, date and download address, all kept as plain strings.
 */
package bravidor.cn.steelhomeindex.bean;

/**
 * description:升级监测返回结果
 */
public class DetectionUpdates {

    private String Message;
    /**
     * Success is a String here, unlike the int Success in BaseResults, so the two fields are not
     * interchangeable.
     */
    private String Success;
    private String VersionDate;
    private String VersionLast;
    private String VersionUrl;

    public String getMessage() {
        return Message;
    }

    public String getSuccess() {
        return Success;
    }

    public String getVersionDate() {
        return VersionDate;
    }

    public String getVersionLast() {
        return VersionLast;
    }

    public String getVersionUrl() {
        return VersionUrl;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public void setVersionDate(String versionDate) {
        VersionDate = versionDate;
    }

    public void setVersionLast(String versionLast) {
        VersionLast = versionLast;
    }

    public void setVersionUrl(String versionUrl) {
        VersionUrl = versionUrl;
    }

    @Override
    public String toString() {
        return "DetectionUpdates{" +
                "Success='" + Success + '\'' +
                ", Message='" + Message + '\'' +
                ", VersionLast='" + VersionLast + '\'' +
                ", VersionUrl='" + VersionUrl + '\'' +
                ", VersionDate='" + VersionDate + '\'' +
                '}';
    }
}
