/*
 * Carries the resume notification's title, text, subtext and image, together with the asset code,
 * total duration and resume position. code and totalDuration have setters but no getters here.
 * resumeDuration is a long, while totalDuration is kept as a string.
 */
package com.lorrilix.nexgtv.models;

/** What the resume notification shows for the asset the player left, and where to resume it. */
public class NotificationResumeModel {
    private String code;
    private String image;
    private String notificationTitle;
    private String notificationText;
    private String notificationSubText;
    private String totalDuration;
    /**
     * Stays 0, the default for a long field, until setResumeDuration is called.
     */
    private long resumeDuration;

    public void setCode(String code) {
        this.code = code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotificationSubText() {
        return notificationSubText;
    }

    public void setNotificationSubText(String notificationSubText) {
        this.notificationSubText = notificationSubText;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getResumeDuration() {
        return resumeDuration;
    }

    public void setResumeDuration(long resumeDuration) {
        this.resumeDuration = resumeDuration;
    }
}
