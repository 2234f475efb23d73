/*
 * Plays a notification alert that follows the phone's ringer mode. Vibrate mode only vibrates;
 * normal mode plays an asset sound from a SoundPool on a background thread, then vibrates unless
 * the ringer's vibrate setting turns vibration off. A single shared instance keeps the Context
 * from the first getInstance call, while the static sound path is replaced on every call and read
 * when the pool loads. Separate MediaPlayer helpers prepare an asset or a URL and start playback
 * from onPrepared, which this class supplies as the prepared listener.
 */
package com.obsato.plug.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundConfigUtils implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {
    private Context context;
    /**
     * Lazily created singleton with no synchronisation; its Context is never replaced after the
     * first call.
     */
    private static SoundConfigUtils soundConfigUtils = null;
    /**
     * Asset path loaded by initSoundPool; getInstance overwrites it, so the most recent caller's
     * sound is the one played.
     */
    public static String sound;
    /**
     * Preference key read through TpzIniUtils with a default of true, so sound stays on until
     * something stores false.
     */
    public static String MUSIC_FLAG = "music_play";
    public enum MusicType {
        NEW_VISTOR, NEW_MSG
    };

    public static SoundConfigUtils getInstance(Context context, String sound) {
        SoundConfigUtils.sound = sound;
        if (soundConfigUtils == null) {
            soundConfigUtils = new SoundConfigUtils(context);
        }
        return soundConfigUtils;
    }

    private SoundConfigUtils(Context context) {
        this.context = context;
    }

    /**
     * 播放声音，先声音后振动
     * @param musicType
     */
    public void startSound(final MusicType musicType) {
        boolean isMusicPlay = TpzIniUtils.getBoolean(MUSIC_FLAG, true);//是否开启音乐

        AudioManager audio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator pattern values are milliseconds, alternating off and on: wait 100, vibrate 400,
        // wait 100, vibrate 400. The -1 passed with it plays the pattern once without repeating.
        long[] pattern = {100, 400, 100, 400};
        // Silent mode matches no case, so it produces neither sound nor vibration.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:// 震动
                vibrator.vibrate(pattern, -1);
                break;
            case AudioManager.RINGER_MODE_NORMAL:// 正常
                int vibrateSetting = audio
                        .getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);// 获取当前的震动模式
                int isVibrate = 0;// 0:代表开启，1:代表关闭
                if (vibrateSetting == AudioManager.VIBRATE_SETTING_OFF) {
                    isVibrate = 1;
                } else if (vibrateSetting == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
                    isVibrate = 2;
                }

                if (isMusicPlay) {// 音乐开关
                    // SoundPool loading runs on a new thread; load is asynchronous, and the
                    // one-second sleep gives the sample time to load before play is called.
                    new Thread() {
                        public void run() {
                            initSoundPool();// 播放音效
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Only one sample is loaded, stored under key 0, so it is played
                            // for every music type.
                            playSound(0, 0);
                        }

                        ;
                    }.start();
                }
                if (isVibrate == 0) {// 振动开关 0：全开 1：全关 2：仅静音时振动
                    vibrator.vibrate(pattern, -1);
                }
                break;
        }
    }

    /**
     * Fields shared by initSoundPool, playSound and stopSound; each startSound with music on
     * builds a new pool and map, replacing the previous references.
     */
    private SoundPool sp;
    private Map<Integer, Integer> sources = null;
    /**
     * Id returned by the latest play call; 0 means nothing has played yet or play failed, which
     * stopSound checks.
     */
    private int streamId = 0;

    /**
     * 加载资产中的声音
     */
    @SuppressLint("UseSparseArrays")
    private void initSoundPool() {
        // Allows up to five simultaneous streams on the music stream.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        sources = new HashMap<Integer, Integer>();
        try {
            // The sample is stored under key 0, the only key playSound is called with; if the
            // asset cannot be opened the map stays empty.
            sources.put(0, sp.load(context.getAssets().openFd(sound), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用声音池播放
     * 
     * @param id
     */
    private void playSound(int id, int loop) {// 0不重复，-1无限循环
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Volume is the music stream's current level as a fraction of its maximum, e.g. 9 of 15
        // gives 0.6 for both channels.
        float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        streamId = sp.play(sources.get(id), audioCurrentVolume / audioMaxVolume,// 左声道音量
                audioCurrentVolume / audioMaxVolume,// 右声道音量
                1,// 优先级
                loop,
                1// 播发速度  (float) 播放速度。范围为 0.5 - 2.0，其中 1 为正常的播放速度。
        );
    }

    /**
     * 关闭声音池，关闭铃声
     */
    public void stopSound() {
        // Skips stopping when no pool exists yet or when the last play returned no stream.
        if (sp != null && streamId!=0) {
            sp.stop(streamId);
        }
    }

    private MediaPlayer mediaPlayer;

    /**
     * 获取mediaplayer对象，1.播放资产中的声音
     *
     * @param playTypeId
     *            1:播放资产中的声音、2:播放空数据源
     *
     */
    private void playMediaPlayer(int playTypeId) {
        // Case 1 prepares the bundled tip asset and relies on onPrepared to start it; case 2
        // starts right after a synchronous prepare.
        switch (playTypeId) {
            case 2:
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource("");
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                {
                    try {
                    AssetFileDescriptor fd = context.getAssets().openFd(
                    "music/tip_03.mp3");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setDataSource(fd.getFileDescriptor(),
                    fd.getStartOffset(), fd.getLength());
                    mediaPlayer.prepare();
                    } catch (IOException e) {
                    e.printStackTrace();
                    }
                    break;
                }
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopMediaPlayer() {
        // Stops only if playing, then releases and clears the field so a later call creates a
        // fresh player.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放音乐直接链接，http网络链接或者sd卡mp3文件路径
     *
     * @param mediaUrl
     */
    public void playUrlMediaPlayer(String mediaUrl) {
        // prepare() is synchronous, so a network URL blocks the calling thread until enough is
        // buffered; playback then starts in onPrepared.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(mediaUrl);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts any player that registered this instance as its prepared listener.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
}
