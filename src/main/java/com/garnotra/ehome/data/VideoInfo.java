/*
 * Models a video list reply: a player string plus a list of entries, each with ids, a name, an
 * image URL and server identifiers. The no-argument constructor leaves every field at its default
 * for later filling through setters. The two-argument constructor builds a complete entry on the
 * spot, flags it with isExtra and stores its own url.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class VideoInfo {

    private String player;
    private List<ListEntity> list;

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity implements Serializable {
        /**
         * Stays false for entries made with the no-argument constructor. Only the two-argument
         * constructor sets it to true.
         */
        public boolean isExtra = false;
        private String video_id;
        private String videosn;
        private String videoname;
        private String videoimage;
        private String serverid;
        private String serversn;
        /**
         * Public and without accessors, unlike the private fields. Within this class, only the
         * two-argument constructor assigns it.
         */
        public String url;
        public ListEntity() {
        }
        public ListEntity(String name,String url) {
            // The id is a random integer from 0 to 99999, and videosn is built from it. A draw of
            // 4821 gives video_id "4821" and videosn "SN4821".
            video_id = String.valueOf(new Random().nextInt(100000));
            videosn = "SN" + video_id;
            videoname = name;
            this.isExtra =true;
            serverid =  "1";
            serversn =  "05BC767438E7EFC3583970AA0DFB7B3A";
            videoimage = "http://media-bucket.example/et_o_4.jpg";
            this.url = url;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideosn() {
            return videosn;
        }

        public void setVideosn(String videosn) {
            this.videosn = videosn;
        }

        public String getVideoname() {
            return videoname;
        }

        public void setVideoname(String videoname) {
            this.videoname = videoname;
        }

        public String getVideoimage() {
            return videoimage;
        }

        public void setVideoimage(String videoimage) {
            this.videoimage = videoimage;
        }

        public String getServerid() {
            return serverid;
        }

        public void setServerid(String serverid) {
            this.serverid = serverid;
        }

        public String getServersn() {
            return serversn;
        }

        public void setServersn(String serversn) {
            this.serversn = serversn;
        }
    }
}
