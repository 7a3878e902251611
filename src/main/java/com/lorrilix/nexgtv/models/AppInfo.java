package com.lorrilix.nexgtv.models;

import java.io.Serializable;

/**
 * A download task: what DownloadService fetches and reports back (status, progress) to the download screens,
 * and what the offline tables store about it.
 */
public class AppInfo implements Serializable {

    public String code;
    public String ref_code;
    public String season_no;
    public String episode_no;
    public String total_episode;
    public String type;
    public String hour;
    public String min;
    public String sec;
    public String size;
    public String download_status;
    // set once the first progress of this task has been written to the database
    public boolean isShown;

    private int id;
    private String name;
    private String url;
    private String image;
    private String thumbnail_cloudfront_url;
    private String downloadPerSize;
    // 0 cancelled, 1 connecting, 3 downloading, 4 paused, 5 failed, 6 completed (DownloadService.DownloadCallBack)
    private int status;
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumbnail_cloudfront_url(String thumbnail_cloudfront_url) {
        this.thumbnail_cloudfront_url = thumbnail_cloudfront_url;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
