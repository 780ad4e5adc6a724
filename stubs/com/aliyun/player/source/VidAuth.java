// A plain stand-in for the Aliyun player SDK's VidAuth source, which is not served here.
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String playAuth;
    private String coverPath;
    private String region;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
