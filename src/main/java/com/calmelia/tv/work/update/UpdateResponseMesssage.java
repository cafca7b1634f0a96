package com.calmelia.tv.work.update;

/**
 * Result of the update check: the newest version, where to get it, whether the update is required
 * (upgrade), the tip to show, the apk file name and how to update (UpdateChecker.UPDATE_METHOD_*);
 * errType 1 when the check failed.
 */
public class UpdateResponseMesssage {

    private String latesTVer;
    private String updateUrl;
    private int upGrade;
    private String updateTip;
    private String fileName;
    private int updateMethod;
    private int errType;

    public String getLatesTVer() {
        return latesTVer;
    }

    public void setLatesTVer(String latesTVer) {
        this.latesTVer = latesTVer;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getUpGrade() {
        return upGrade;
    }

    public void setUpGrade(int upGrade) {
        this.upGrade = upGrade;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(int updateMethod) {
        this.updateMethod = updateMethod;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }
}
