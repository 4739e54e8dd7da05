/*
 * Serializable holder for one audio track's metadata and file path, plus a mutable playing flag.
 * Its accessors store and return values unchanged.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;

public class Song implements Serializable {
    /**
     * 歌曲标题
     */
    private String name;
    /**
     * 歌手
     */
    private String singer;
    /**
     * 歌曲时长
     */
    private int duration;
    /**
     * 文件大小
     */
    private long size;
    /**
     * 文件路径
     */
    private String path;
    /**
     * 专辑图片的ID
     */
    private long albumId;

    /**
     * Kept separate from albumId. Nothing here ties the two together or checks that ids are
     * unique.
     */
    private long id;

    /**
     * View-state flag that is not derived from any player. It starts false and changes only
     * through setPlaying.
     */
    private boolean playing = false;

    public long getAlbumId() {
        return albumId;
    }

    /**
     * Duration is an int while size is a long, and this class does not fix the units of either.
     */
    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSinger() {
        return singer;
    }

    public long getSize() {
        return size;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
