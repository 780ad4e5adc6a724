// A plain stand-in for the Aliyun player SDK's CacheConfig, which is not served here.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable = false;
    public String mDir;
    public long mMaxDurationS;
    public int mMaxSizeMB;
}
