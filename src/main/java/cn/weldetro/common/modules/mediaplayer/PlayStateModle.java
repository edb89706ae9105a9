/*
 * Serializable bean describing one voice clip's playback, so it can travel as an Intent or Bundle
 * extra; fields are unchecked and default to a null path, state 0 and time 0.
 */
package cn.weldetro.common.modules.mediaplayer;

import java.io.Serializable;

/**
 * 语音播放状态: 语音地址, 播放状态(MediaCallBackImp.STATA_*), 时长(秒)
 */
public class PlayStateModle implements Serializable {

    private String path;
    private int playState;
    private int playTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
