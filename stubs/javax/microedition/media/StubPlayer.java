// Stand-in for the phone's MMAPI (JSR-135) Player, made by the stand-in Manager. Real state machine
// (UNREALIZED, REALIZED, PREFETCHED, STARTED, CLOSED), loop count, media time in microseconds,
// listeners and a VolumeControl. Sound goes through a javax.sound Clip (WAV) or Sequencer (MIDI)
// when the machine has one; otherwise the media time runs on the clock, with the duration taken
// from the WAV header (data bytes / byte rate) or the MIDI sequence, so playback ends on time.
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.util.*;
import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.*;
import javax.sound.sampled.*;

final class StubPlayer implements Player {
    private static final java.util.Timer TIMER = new java.util.Timer("StubPlayer", true); // end of media, events
    private static final Vector<Object[]> EVENTS = new Vector<Object[]>();

    private final byte[] data;
    private final String type;
    private final boolean midi;
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private final Volume volume = new Volume();
    private volatile int state = UNREALIZED;
    private long duration = TIME_UNKNOWN; // microseconds
    private long base;                    // media time at the last start, stop or seek
    private long startedAt;               // clock (ms) at that start or seek
    private int loopCount = 1, loopsLeft;
    private int gen;                      // bumped on start/stop/seek/close: stale timer tasks quit
    private Clip clip;                    // the sound line, where the machine has one
    private Sequencer seq;

    StubPlayer(byte[] data, String type, boolean midi) { this.data = data; this.type = type; this.midi = midi; }

    public synchronized void realize() throws MediaException {
        check();
        if (state != UNREALIZED) return;
        duration = midi ? midiDuration(data) : wavDuration(data);
        state = REALIZED;
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state != REALIZED) return;
        try {
            if (midi) {
                seq = MidiSystem.getSequencer();
                seq.open();
                seq.setSequence(new ByteArrayInputStream(data));
            } else {
                clip = AudioSystem.getClip();
                clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
            }
            volume.apply();
        } catch (Throwable e) {
            closeLine(); // no sound line (or data javax.sound cannot play): simulate
        }
        state = PREFETCHED;
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state == STARTED) return;
        if (duration >= 0 && base >= duration) base = 0;
        loopsLeft = loopCount;
        state = STARTED;
        post(PlayerListener.STARTED, new Long(base));
        play();
    }

    public synchronized void stop() throws MediaException {
        check();
        if (state != STARTED) return;
        base = mediaTime();
        state = PREFETCHED;
        gen++;
        stopLine();
        post(PlayerListener.STOPPED, new Long(base));
    }

    public synchronized void deallocate() {
        try { stop(); } catch (MediaException e) { /* not thrown */ }
        if (state == PREFETCHED) { closeLine(); state = REALIZED; }
    }

    public synchronized void close() {
        if (state == CLOSED) return;
        gen++;
        closeLine();
        state = CLOSED;
        post(PlayerListener.CLOSED, null);
        try { org.microemu.MIDletBridge.removeMediaPlayer(this); } catch (Throwable e) { /* not in MicroEmulator */ }
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        checkRealized();
        base = Math.max(0, duration >= 0 ? Math.min(now, duration) : now);
        if (state == STARTED) play();
        return base;
    }

    public synchronized long getMediaTime() { check(); return mediaTime(); }
    public int getState() { return state; }
    public synchronized long getDuration() { check(); return duration; }
    public synchronized String getContentType() { checkRealized(); return type; }

    public synchronized void setLoopCount(int count) {
        check();
        if (state == STARTED) throw new IllegalStateException("started");
        if (count == 0 || count < -1) throw new IllegalArgumentException("loop count " + count);
        loopCount = count;
    }

    public void addPlayerListener(PlayerListener l) {
        check();
        if (l != null && !listeners.contains(l)) listeners.addElement(l);
    }

    public void removePlayerListener(PlayerListener l) { check(); listeners.removeElement(l); }
    public javax.microedition.media.Control[] getControls() { checkRealized(); return new javax.microedition.media.Control[] { volume }; }

    public javax.microedition.media.Control getControl(String name) {
        if (name == null) throw new IllegalArgumentException("name is null");
        checkRealized();
        return name.equals("VolumeControl") || name.equals("javax.microedition.media.control.VolumeControl") ? volume : null;
    }

    private void check() { if (state == CLOSED) throw new IllegalStateException("closed"); }
    private void checkRealized() { check(); if (state == UNREALIZED) throw new IllegalStateException("unrealized"); }

    private long mediaTime() {
        if (state != STARTED) return base;
        long t = base + (System.currentTimeMillis() - startedAt) * 1000;
        return duration >= 0 && t > duration ? duration : t;
    }

    /** Plays from base and schedules the end of media (the clock rules, line or not). */
    private void play() {
        startedAt = System.currentTimeMillis();
        final int g = ++gen;
        try {
            if (clip != null) { clip.stop(); clip.setMicrosecondPosition(base); clip.start(); }
            if (seq != null) { seq.stop(); seq.setMicrosecondPosition(base); seq.start(); }
        } catch (Throwable e) { /* keep the clock running */ }
        // unknown length, or under 10 ms looping forever: stays STARTED until stopped (no busy loop)
        if (duration >= 10000 || duration >= 0 && loopCount != -1) TIMER.schedule(new TimerTask() {
            public void run() { ended(g); }
        }, (duration - base + 999) / 1000);
    }

    private synchronized void ended(int g) {
        if (g != gen || state != STARTED) return;
        post(PlayerListener.END_OF_MEDIA, new Long(duration));
        if (loopCount == -1 || --loopsLeft > 0) { base = 0; play(); return; }
        base = duration;
        state = PREFETCHED;
        stopLine();
    }

    private void stopLine() {
        try {
            if (clip != null) clip.stop();
            if (seq != null) seq.stop();
        } catch (Throwable e) { /* ignore */ }
    }

    private void closeLine() {
        stopLine();
        try {
            if (clip != null) clip.close();
            if (seq != null) seq.close();
        } catch (Throwable e) { /* ignore */ }
        clip = null; seq = null;
    }

    private void post(String event, Object eventData) {
        if (listeners.isEmpty()) return;
        EVENTS.addElement(new Object[] { this, event, eventData, new Vector<PlayerListener>(listeners) });
        TIMER.schedule(new TimerTask() {
            public void run() { drain(); }
        }, 0);
    }

    /** Delivers queued events in order, on the timer thread, outside any player lock. */
    private static void drain() {
        for (Object[] e; ; ) {
            synchronized (EVENTS) {
                if (EVENTS.isEmpty()) return;
                e = EVENTS.remove(0);
            }
            for (Object l : (Vector<?>) e[3]) {
                try {
                    ((PlayerListener) l).playerUpdate((Player) e[0], (String) e[1], e[2]);
                } catch (Throwable t) { /* must not kill the timer thread */ }
            }
        }
    }

    /** Microseconds: WAV data bytes / byte rate from the RIFF header, else javax.sound's frame count; 0 if unreadable. */
    static long wavDuration(byte[] d) {
        if (tag(d, 0, "RIFF") && tag(d, 8, "WAVE")) {
            long rate = 0;
            for (long p = 12; p + 8 <= d.length; ) {
                long size = le(d, (int) p + 4);
                if (tag(d, (int) p, "fmt ") && p + 20 <= d.length) rate = le(d, (int) p + 16);
                if (tag(d, (int) p, "data") && rate > 0) return Math.min(size, d.length - p - 8) * 1000000L / rate;
                p += 8 + size + (size & 1);
            }
        }
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(d));
            float fps = in.getFormat().getFrameRate();
            if (in.getFrameLength() >= 0 && fps > 0) return (long) (in.getFrameLength() * 1000000.0 / fps);
        } catch (Throwable e) { /* unreadable */ }
        return 0;
    }

    static long midiDuration(byte[] d) {
        try { return MidiSystem.getSequence(new ByteArrayInputStream(d)).getMicrosecondLength(); } catch (Throwable e) { return 0; }
    }

    private static boolean tag(byte[] d, int p, String s) {
        for (int i = 0; i < 4; i++) if (p + i >= d.length || d[p + i] != s.charAt(i)) return false;
        return true;
    }

    private static long le(byte[] d, int p) {
        return (d[p] & 0xFFL) | (d[p + 1] & 0xFFL) << 8 | (d[p + 2] & 0xFFL) << 16 | (d[p + 3] & 0xFFL) << 24;
    }

    private final class Volume implements VolumeControl {
        private int level = 100;
        private boolean muted;

        public int getLevel() { return level; }
        public boolean isMuted() { return muted; }

        public int setLevel(int l) {
            l = l < 0 ? 0 : l > 100 ? 100 : l;
            if (l != level) { level = l; apply(); post(PlayerListener.VOLUME_CHANGED, this); }
            return level;
        }

        public void setMute(boolean m) {
            if (m != muted) { muted = m; apply(); post(PlayerListener.VOLUME_CHANGED, this); }
        }

        /** MASTER_GAIN on a Clip; channel volume (controller 7) through a Sequencer. */
        void apply() {
            synchronized (StubPlayer.this) {
                int l = muted ? 0 : level;
                try {
                    if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                        FloatControl g = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
                        float db = l == 0 ? g.getMinimum() : (float) (20 * Math.log(l / 100.0) / Math.log(10));
                        g.setValue(Math.max(g.getMinimum(), Math.min(g.getMaximum(), db)));
                    }
                    if (seq != null) for (Transmitter t : seq.getTransmitters())
                        for (int ch = 0; ch < 16; ch++)
                            t.getReceiver().send(new ShortMessage(ShortMessage.CONTROL_CHANGE, ch, 7, l * 127 / 100), -1);
                } catch (Throwable e) { /* no gain control: the level is only kept */ }
            }
        }
    }
}
