/*
 * Plays audio files through one shared MediaPlayer held by a single eagerly created instance.
 * Starting a new clip first tells the registered listener that the previous one is over, then runs
 * reset, setDataSource, prepare and start, the order MediaPlayer's state machine requires. The
 * same listener also fires when a clip finishes on its own.
 */
package app.util;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

import org.xutils.common.util.LogUtil;

public class MusicPlayer {

    private static MusicPlayer instance = new MusicPlayer();

    private MediaPlayer player;
    private OnStopListener stopListener;

    private MusicPlayer() {
        player = new MediaPlayer();
    }

    public static MusicPlayer getInstance() {
        return instance;
    }

    public void play(FileInputStream is) {
        try {
            if (stopListener != null) {
                stopListener.onStop();
            }
            player.reset();
            player.setDataSource(is.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A failure is only logged: the caller gets no signal and nothing plays, and the
            // stream is not closed here either way.
            LogUtil.e("play error:" + e);
        }
    }

    public void setOnStopListener(final OnStopListener listener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    listener.onStop();
                }
            });
        }
        this.stopListener = listener;
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            // Stopping this way does not call the listener, unlike starting a new clip or reaching
            // the end.
            player.stop();
        }
    }

    public interface OnStopListener {
        void onStop();
    }
}
