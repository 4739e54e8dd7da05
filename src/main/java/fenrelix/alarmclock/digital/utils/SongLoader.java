/*
 * Queries MediaStore for external audio sorted by title key and turns each row into a Song,
 * keeping only files larger than 800000 bytes. The list and the last-built Song are stored in
 * public static fields, so each loadSongs call replaces what earlier callers see. The other static
 * fields are scratch values reused for each row.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import fenrelix.alarmclock.digital.bean.Song;

public class SongLoader {
    public static Song currentSong;
    public static List<Song> songs;
    private static long songId;
    private static String singer;
    private static String displayName;
    private static String path;
    private static int duration;
    private static long size;
    private static long albumId;

    static {
        Uri.parse("content://media/external/audio/albumart");
    }

    public static List<Song> loadSongs(Context context) {
        songs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // A null cursor leaves the list empty instead of throwing.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                currentSong = new Song();
                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                songId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

                // Singer and the other fields are set from the row first; the name is set only for
                // rows kept by the size check below.
                currentSong.setSinger(singer);
                currentSong.setPath(path);
                currentSong.setDuration(duration);
                currentSong.setSize(size);
                currentSong.setId(songId);
                currentSong.setAlbumId(albumId);

                if (size > 800000L) {
                    // A display name like "Artist-Title.mp3" yields singer "Artist" and name
                    // "Title.mp3"; the name is split on every hyphen, the parts are not trimmed,
                    // and only the first two are used.
                    if (displayName.contains("-")) {
                        String[] str = displayName.split("-");
                        singer = str[0];
                        currentSong.setSinger(singer);
                        displayName = str[1];
                        currentSong.setName(displayName);
                    } else {
                        currentSong.setName(displayName);
                    }
                    songs.add(currentSong);
                }

            }
            cursor.close();
        }
        return songs;

    }
}
