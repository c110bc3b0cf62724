/*
 * Stores a notification's data as a mutable bean with no logic beyond field access: display text
 * and an image URL, a click action split into generic action, value, package and title, and a
 * block of screenshot and recording settings. Values enter through the setters or same-package
 * field writes and leave through the getters, and no method validates one field or relates it to
 * another. Most string fields start as the empty string, but id, tag and type start as null, and
 * toString renders every field into a single line.
 */
package com.mirino.launcher.model;

import org.json.JSONArray;

/**
 * Fields are package-private, so any class in com.mirino.launcher.model can read or write them
 * without the accessors; the setters store whatever they are given, including null, so the
 * empty-string defaults hold only until a caller passes null.
 */
public class NotificationDataModel {

    /**
     * Starting at "" rather than null means getTitle returns an empty string for a model whose
     * title was never set; the same holds for every String field below that is initialised with
     * "".
     */
    String title = "";
    String message = "";
    String queryParams = "";
    String clickGenericAction = "";
    String clickActionValue = "";
    String clickActionPackagename = "";
    String clickActionTitle = "";
    String menuImageUrl = "";
    /**
     * Has no initializer, so id is null until setId runs, and toString then prints id='null'.
     */
    String id;
    String promotionId = "";
    /**
     * Has no initializer, so by Java rules it defaults to false.
     */
    boolean showRedDotOnRewardCenter;
    /**
     * Holds the very JSONArray passed to setTag, not a copy; it is null until set, and toString
     * prints it through JSONArray.toString.
     */
    JSONArray tag;
    String packageName = "";
    String appName = "";

    /**
     * Each field in this block has an explicit default, so a model built without these settings
     * still returns these numbers and flags from its getters.
     */
    boolean disableSound = false;
    boolean autoUploadScreenshot = false;
    String autoScreenshotInstance = "";
    /**
     * Defaults to 1000; the setter accepts any int, zero and negative values included.
     */
    int autoScreenshotIntervalMsecs = 1000;
    String autoScreenshotFormat = "";
    /**
     * Defaults to -1, as does frameRate, while the other numeric settings start at positive values
     * or zero.
     */
    int autoScreenshotQuality = -1;
    boolean autoUploadRecording = false;
    String autoUploadInstance = "";
    /**
     * width and height default to 1280 by 720; nothing here keeps them positive or checks their
     * ratio.
     */
    int width = 1280;
    int height = 720;
    int bitRate = 4500;
    int frameRate = -1;
    /**
     * maxRecordingLength and maxUploadRecordingLength both default to 900 and minRecordingLength
     * to 0; the setters do not keep the minimum at or below either maximum, so code comparing them
     * must handle an inverted pair.
     */
    int maxRecordingLength = 900;
    int minRecordingLength = 0;
    int maxUploadRecordingLength = 900;
    boolean stopRecordingPkgChange = false;
    /**
     * Like id, this is null until setType is called.
     */
    String type;

    public String getAppName() {
        return appName;
    }

    public String getAutoScreenshotFormat() {
        return autoScreenshotFormat;
    }

    public String getAutoScreenshotInstance() {
        return autoScreenshotInstance;
    }

    public int getAutoScreenshotIntervalMsecs() {
        return autoScreenshotIntervalMsecs;
    }

    public int getAutoScreenshotQuality() {
        return autoScreenshotQuality;
    }

    public String getAutoUploadInstance() {
        return autoUploadInstance;
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getClickActionPackagename() {
        return clickActionPackagename;
    }

    public String getClickActionTitle() {
        return clickActionTitle;
    }

    public String getClickActionValue() {
        return clickActionValue;
    }

    public String getClickGenericAction() {
        return clickGenericAction;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getMaxRecordingLength() {
        return maxRecordingLength;
    }

    public int getMaxUploadRecordingLength() {
        return maxUploadRecordingLength;
    }

    public String getMenuImageUrl() {
        return menuImageUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getMinRecordingLength() {
        return minRecordingLength;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getQueryParams() {
        return queryParams;
    }

    /**
     * Returns the same instance that setTag stored, so changes made through the returned array
     * also change this model.
     */
    public JSONArray getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAutoUploadRecording() {
        return autoUploadRecording;
    }

    public boolean isAutoUploadScreenshot() {
        return autoUploadScreenshot;
    }

    public boolean isDisableSound() {
        return disableSound;
    }

    public boolean isShowRedDotOnRewardCenter() {
        return showRedDotOnRewardCenter;
    }

    public boolean isStopRecordingPkgChange() {
        return stopRecordingPkgChange;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAutoScreenshotFormat(String autoScreenshotFormat) {
        this.autoScreenshotFormat = autoScreenshotFormat;
    }

    public void setAutoScreenshotInstance(String autoScreenshotInstance) {
        this.autoScreenshotInstance = autoScreenshotInstance;
    }

    public void setAutoScreenshotIntervalMsecs(int autoScreenshotIntervalMsecs) {
        this.autoScreenshotIntervalMsecs = autoScreenshotIntervalMsecs;
    }

    public void setAutoScreenshotQuality(int autoScreenshotQuality) {
        this.autoScreenshotQuality = autoScreenshotQuality;
    }

    public void setAutoUploadInstance(String autoUploadInstance) {
        this.autoUploadInstance = autoUploadInstance;
    }

    public void setAutoUploadRecording(boolean autoUploadRecording) {
        this.autoUploadRecording = autoUploadRecording;
    }

    public void setAutoUploadScreenshot(boolean autoUploadScreenshot) {
        this.autoUploadScreenshot = autoUploadScreenshot;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setClickActionPackagename(String clickActionPackagename) {
        this.clickActionPackagename = clickActionPackagename;
    }

    public void setClickActionTitle(String clickActionTitle) {
        this.clickActionTitle = clickActionTitle;
    }

    public void setClickActionValue(String clickActionValue) {
        this.clickActionValue = clickActionValue;
    }

    public void setClickGenericAction(String clickGenericAction) {
        this.clickGenericAction = clickGenericAction;
    }

    public void setDisableSound(boolean disableSound) {
        this.disableSound = disableSound;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxRecordingLength(int maxRecordingLength) {
        this.maxRecordingLength = maxRecordingLength;
    }

    public void setMaxUploadRecordingLength(int maxUploadRecordingLength) {
        this.maxUploadRecordingLength = maxUploadRecordingLength;
    }

    public void setMenuImageUrl(String menuImageUrl) {
        this.menuImageUrl = menuImageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMinRecordingLength(int minRecordingLength) {
        this.minRecordingLength = minRecordingLength;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public void setShowRedDotOnRewardCenter(boolean showRedDotOnRewardCenter) {
        this.showRedDotOnRewardCenter = showRedDotOnRewardCenter;
    }

    public void setStopRecordingPkgChange(boolean stopRecordingPkgChange) {
        this.stopRecordingPkgChange = stopRecordingPkgChange;
    }

    public void setTag(JSONArray tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Puts id first, then the rest roughly in declaration order, and wraps every value in
        // single quotes, numbers and booleans included. For example, a fresh instance begins
        // NotificationDataModel{id='null',title='', message='' with no space after the first
        // comma.
        return "NotificationDataModel{" +
                "id='" + id + '\'' +
                ",title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", queryParams='" + queryParams + '\'' +
                ", clickGenericAction='" + clickGenericAction + '\'' +
                ", clickActionValue='" + clickActionValue + '\'' +
                ", clickActionPackagename='" + clickActionPackagename + '\'' +
                ", clickActionTitle='" + clickActionTitle + '\'' +
                ", menuImageUrl='" + menuImageUrl + '\'' +
                ", promotionId='" + promotionId + '\'' +
                ", showRedDotOnRewardCenter='" + showRedDotOnRewardCenter + '\'' +
                ", tag='" + tag + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", disableSound='" + disableSound + '\'' +
                ", autoUploadScreenshot='" + autoUploadScreenshot + '\'' +
                ", autoScreenshotInstance='" + autoScreenshotInstance + '\'' +
                ", autoScreenshotIntervalMsecs='" + autoScreenshotIntervalMsecs + '\'' +
                ", autoScreenshotFormat='" + autoScreenshotFormat + '\'' +
                ", autoScreenshotQuality='" + autoScreenshotQuality + '\'' +
                ", autoUploadRecording='" + autoUploadRecording + '\'' +
                ", autoUploadInstance='" + autoUploadInstance + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", bitRate='" + bitRate + '\'' +
                ", frameRate='" + frameRate + '\'' +
                ", maxRecordingLength='" + maxRecordingLength + '\'' +
                ", minRecordingLength='" + minRecordingLength + '\'' +
                ", maxUploadRecordingLength='" + maxUploadRecordingLength + '\'' +
                ", stopRecordingPkgChange='" + stopRecordingPkgChange + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
