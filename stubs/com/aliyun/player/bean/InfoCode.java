// A plain stand-in for the Aliyun player SDK's InfoCode, which is not served here.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart, BufferedPosition, CurrentPosition
}
