package app.encoding;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.support.v4.media.session.b_2;

import app.preset.PresetManager;
import app.record.RecordOutput;
import app.recording.Recorder;

import java.util.concurrent.CountDownLatch;

/**
 * The audio track of one recording segment: the microphone (the source the settings choose, as the
 * MediaRecorder back-end does: "Autodetect" is MIC, anything else CAMCORDER), 44.1 kHz mono, encoded
 * as AAC at 96 kbit/s by its thread. Where there is no AAC encoder or the microphone cannot be
 * opened (no permission, no device), the segment has no audio track. started and stopping are
 * guarded by lock; the thread records between them.
 */
public final class TrackEncoder {
    public static final int SAMPLE_RATE = 44100;

    public final Object lock = new Object();

    public final MediaMuxer muxer;

    /** The output the engine hands its track encoder; the audio track does not read it. */
    public final RecordOutput output;

    public final CountDownLatch latch;

    public boolean started;

    public boolean stopping;

    public volatile boolean endOfStream;

    public TrackEncoderThread thread;

    public Recorder owner;

    public MediaCodec codec;

    public AudioRecord audio;

    public TrackEncoder(MediaMuxer muxer, RecordOutput output, CountDownLatch latch) {
        this.muxer = muxer;
        this.output = output;
        this.latch = latch;
        open();
    }

    private void open() {
        MediaCodecInfo encoder = PresetManager.findEncoder(MediaFormat.MIMETYPE_AUDIO_AAC);
        if (encoder == null) return;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            codec = MediaCodec.createByCodecName(encoder.getName());
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            String micSource = b_2.INSTANCE.getDefault().getString("prefMicSource", "Internal only");
            int source = "Autodetect".equals(micSource) ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.CAMCORDER;
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audio = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
            if (audio.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("The microphone cannot be opened");
            }
        } catch (Exception e) {
            release();
        }
    }

    /** Releases the encoder and the microphone; the segment has no audio from then on. */
    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
        if (audio != null) {
            try {
                audio.stop();
            } catch (Exception ignored) {
            }
            audio.release();
            audio = null;
        }
    }
}
