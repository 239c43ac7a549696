package com.garnotra.ehome.data;

/**
 * Holds one video message: a message id, a video id and serial, a collect id, a server serial and
 * an int action. Getters and setters store and return values without any checks.
 */
public class VideoMsg {

    private int msgId;
    private int videoid;
    private String videosn;
    private int collectid;
    private String serversn;
    private int action;

    /**
     * Quotes the two string fields and leaves the ints bare, so videosn "A1" prints as
     * videosn='A1' while msgId 3 prints as msgId=3. A null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "VideoMsg{" +
                "msgId=" + msgId +
                ", videoid=" + videoid +
                ", videosn='" + videosn + '\'' +
                ", collectid=" + collectid +
                ", serversn='" + serversn + '\'' +
                ", action=" + action +
                '}';
    }
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getVideosn() {
        return videosn;
    }

    public void setVideosn(String videosn) {
        this.videosn = videosn;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public int getCollectid() {
        return collectid;
    }

    public void setCollectid(int collectid) {
        this.collectid = collectid;
    }

    public String getServersn() {
        return serversn;
    }

    public void setServersn(String serversn) {
        this.serversn = serversn;
    }


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
