// Stand-in for the phone's MMAPI (JSR-135) media device, javax.microedition.media.Manager. It sits
// ahead of MicroEmulator's own Manager on the class path: that one gives WAV players without a
// VolumeControl and throws IllegalArgumentException where the machine has no sound line. Players
// made here (StubPlayer) keep the real MMAPI state machine and a VolumeControl, play through
// javax.sound when the machine has a line, and otherwise simulate the media time.
// Only the members the game and MicroEmulator (PCTonePlayer -> playTone) use are kept.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {
    private static Object tone; // MicroEmulator's PCTone, made on the first playTone

    private Manager() {
    }

    /** Reads the whole stream now. WAV (audio/x-wav, audio/wav, ...) or MIDI; null type: sniffed. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) throw new IllegalArgumentException("stream is null");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
        byte[] data = out.toByteArray();
        String t = type == null ? "" : type.toLowerCase().trim();
        if (t.indexOf(';') >= 0) t = t.substring(0, t.indexOf(';')).trim();
        if (t.length() == 0) t = data.length > 3 && data[0] == 'M' && data[1] == 'T' && data[2] == 'h' ? "audio/midi" : "audio/x-wav";
        boolean midi = t.endsWith("midi") || t.equals("audio/mid");
        if (!midi && !t.endsWith("wav") && !t.equals("audio/basic") && !t.equals("audio/mpeg"))
            throw new MediaException("Unsupported content type: " + type);
        Player p = new StubPlayer(data, type == null ? t : type, midi);
        try {
            org.microemu.MIDletBridge.addMediaPlayer(p); // MicroEmulator closes it when the MIDlet ends
        } catch (Throwable e) { /* not inside MicroEmulator */ }
        return p;
    }

    /** Referenced by MicroEmulator's PCTonePlayer; plays through its PCTone where a line exists. */
    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        if (note < 0 || note > 127 || duration <= 0) throw new IllegalArgumentException("bad tone");
        try {
            if (tone == null) tone = new org.microemu.midp.media.audio.PCTone();
            ((org.microemu.midp.media.audio.PCTone) tone).play(note, duration, volume);
        } catch (Throwable e) { /* no sound line: silent */ }
    }
}
