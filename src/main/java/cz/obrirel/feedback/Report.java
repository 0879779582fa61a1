/*
 * A plain mutable holder: each field is written through its setter and read back unchanged by its
 * getter, with no checks or copying, so a report is filled in field by field before it is sent.
 * Every field starts null except the screenshot list.
 */
package cz.obrirel.feedback;

import cz.obrirel.feedback.image.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback report as FeedbackTask sends it: the user's texts, the app and device details, and
 * the attached files.
 */
public class Report {
    private String mApp;
    private String mAppVersion;
    private String mDescription;
    private String mEmail;
    private String mName;
    private String mUserId;
    /**
     * The three single attachment fields stay null until set, so a report may carry none of them.
     */
    private Attachment mDeviceInfo;
    private Attachment mDeviceLog;
    private Attachment mSlog;
    /**
     * Starts as an empty list, so getScreenshots gives a list to add to without any setter call.
     */
    private List<Attachment> mScreenshots = new ArrayList<>();

    public String getApp() {
        return mApp;
    }

    public void setApp(String app) {
        mApp = app;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public Attachment getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(Attachment deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public Attachment getDeviceLog() {
        return mDeviceLog;
    }

    public void setDeviceLog(Attachment deviceLog) {
        mDeviceLog = deviceLog;
    }

    public Attachment getSlog() {
        return mSlog;
    }

    public void setSlog(Attachment slog) {
        mSlog = slog;
    }

    /**
     * Returns the held list itself, so adding to it changes this report.
     */
    public List<Attachment> getScreenshots() {
        return mScreenshots;
    }

    /**
     * Replaces the list reference; passing null makes getScreenshots return null.
     */
    public void setScreenshots(List<Attachment> screenshots) {
        mScreenshots = screenshots;
    }
}
