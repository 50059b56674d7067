// Stand-in for the native speech synthesis engine (the IBM engine host that SynthImpl reaches
// through libibmsynth). The C library built from stubs/native forwards each native method of
// SynthImpl to the static method of the same name here. Its voices and its speech are FreeTTS's
// (the voices named by -Dfreetts.voices; headless, FreeTTS's NullAudioPlayer plays nothing). It
// answers each service-queue request, and while it speaks the engine text it reports each word's
// position and each \mrk=N\ bookmark, in order.
package com.ibm.speech.synthesis;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import com.sun.speech.freetts.Age;
import com.sun.speech.freetts.Gender;
import com.sun.speech.freetts.Voice;
import com.sun.speech.freetts.VoiceManager;
import com.sun.speech.freetts.audio.AudioPlayer;
import com.sun.speech.freetts.audio.RawFileAudioPlayer;

class SynthHost {

    static Map engines = Collections.synchronizedMap(new IdentityHashMap());	// SynthImpl -> its engine

    Voice[] voices;
    int nextMode;
    Voice voice;
    float pitch, rate, vol;			// the selected voice's own settings, for \rst\
    Callbacks cb;
    int requests;
    boolean ended;
    LinkedList texts = new LinkedList();	// engine texts waiting to be spoken
    int resets;				// audioReset drops what is being spoken
    boolean paused;

    static SynthHost host(SynthImpl s) {
	return (SynthHost) engines.get(s);
    }

    static String version() { return "1.0.0.10"; }
    static void dbg(boolean on) { }
    static void dbgFile(String file) { }

    static void initialize(SynthImpl s) {
	engines.put(s, new SynthHost());
    }

    static void coInit(SynthImpl s) { }
    static void coUninit(SynthImpl s) { }

    /** One FreeTTS voice per call, null after the last. */
    static MI nextMode(SynthImpl s) {
	SynthHost h = host(s);
	if (h.voices == null) h.voices = VoiceManager.getInstance().getVoices();
	if (h.nextMode >= h.voices.length) return null;
	Voice v = h.voices[h.nextMode++];
	MI m = new MI();
	m.modeID = v.getName().getBytes();
	m.modeName = v.getName();
	m.style = v.getStyle();
	m.speaker = v.getName();
	m.mfgName = "IBM engine stand-in";
	m.productName = "FreeTTS " + v.getDescription();
	m.language = v.getLocale().getLanguage();
	m.country = v.getLocale().getCountry();
	Age a = v.getAge();
	m.age = a == Age.CHILD ? 8 : a == Age.TEENAGER ? 15 : a == Age.OLDER_ADULT ? 70 : 35;
	m.gender = v.getGender() == Gender.FEMALE ? 1 : v.getGender() == Gender.MALE ? 2 : 0;
	return m;
    }

    static Voice voice(String name) {
	Voice v = VoiceManager.getInstance().getVoice(name);
	if (!v.isLoaded()) v.allocate();
	return v;
    }

    static void allocate(SynthImpl s) { }

    static void info(SynthImpl s, byte[] modeID, Parms p) {
	Voice v = VoiceManager.getInstance().getVoice(new String(modeID));
	p.pitch = v.getPitch();
	p.vol = v.getVolume();
	p.rate = v.getRate();
	p.range = v.getPitchRange();
    }

    static void select(SynthImpl s, byte[] modeID) {
	SynthHost h = host(s);
	h.voice = voice(new String(modeID));
	h.pitch = h.voice.getPitch();
	h.rate = h.voice.getRate();
	h.vol = h.voice.getVolume();
    }

    /**
     * Answers each requestServiceQueue with serviceQueue, on the caller's thread, until
     * deallocate; a second thread speaks what speakLocally hands over.
     */
    static void events(SynthImpl s, Callbacks cb) {
	final SynthHost h = host(s);
	h.cb = cb;
	Thread speaker = new Thread("SynthHost speaker") {
	    public void run() {
		h.speaker();
	    }
	};
	speaker.setDaemon(true);
	speaker.start();
	for (;;) {
	    synchronized (h) {
		while (h.requests == 0 && !h.ended) {
		    try {
			h.wait();
		    } catch (InterruptedException e) {
			return;
		    }
		}
		if (h.ended) return;
		h.requests--;
	    }
	    try {
		cb.serviceQueue();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
    }

    static void requestServiceQueue(SynthImpl s) {
	SynthHost h = host(s);
	synchronized (h) {
	    h.requests++;
	    h.notifyAll();
	}
    }

    static void deallocate(SynthImpl s) {
	SynthHost h = host(s);
	synchronized (h) {
	    h.ended = true;
	    h.notifyAll();
	}
    }

    static void speakLocally(SynthImpl s, String nat) {
	SynthHost h = host(s);
	synchronized (h) {
	    h.texts.addLast(nat);
	    h.notifyAll();
	}
    }

    /** The audio of the text, as FreeTTS's raw file player writes it. */
    static byte[] getAudio(SynthImpl s, String nat) throws Exception {
	SynthHost h = host(s);
	File f = File.createTempFile("synth", ".raw");
	AudioPlayer player = h.voice.getAudioPlayer();
	h.voice.setAudioPlayer(new RawFileAudioPlayer(f.getPath()));
	h.speak(nat, h.resets);
	h.voice.getAudioPlayer().close();
	h.voice.setAudioPlayer(player);
	byte[] audio = Files.readAllBytes(f.toPath());
	f.delete();
	return audio;
    }

    static void audioReset(SynthImpl s) {
	SynthHost h = host(s);
	synchronized (h) {
	    h.texts.clear();
	    h.resets++;
	    h.paused = false;
	    h.notifyAll();
	}
	h.voice.getAudioPlayer().cancel();
    }

    static void audioPause(SynthImpl s) {
	SynthHost h = host(s);
	synchronized (h) {
	    h.paused = true;
	}
	h.voice.getAudioPlayer().pause();
    }

    static void audioResume(SynthImpl s) {
	SynthHost h = host(s);
	synchronized (h) {
	    h.paused = false;
	    h.notifyAll();
	}
	h.voice.getAudioPlayer().resume();
    }

    /** The lexicon's phones of each word, as "`[.1phones]". */
    static String phoneme(SynthImpl s, String text) {
	SynthHost h = host(s);
	String nat = "";
	String[] words = text.trim().split("\\s+");
	for (int i = 0; i < words.length; i++) {
	    String[] phones = h.voice.getLexicon().getPhones(words[i].toLowerCase(), null);
	    if (phones != null) nat += (nat.equals("") ? "" : " ") + "`[.1" + String.join("", phones) + "]";
	}
	return nat;
    }

    void speaker() {
	for (;;) {
	    String nat;
	    int reset;
	    synchronized (this) {
		while (texts.isEmpty() && !ended) {
		    try {
			wait();
		    } catch (InterruptedException e) {
			return;
		    }
		}
		if (ended) return;
		nat = (String) texts.removeFirst();
		reset = resets;
	    }
	    try {
		speak(nat, reset);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Speaks the engine text piece by piece: the words between two control sequences are reported
     * (wordPosition, the index of each word in nat) and then spoken; \mrk=N\ reports bookmark N;
     * \spd\, \vol\, \pit\, \rst\ and \Vce=Speaker=\ change the voice, \pau=N\ waits N ms. The
     * backquote codes (emphasis, pauses, phonetic words) are passed over. Stops at an audioReset.
     */
    void speak(String nat, int reset) throws Exception {
	StringBuffer text = new StringBuffer();
	Vector positions = new Vector();
	int i = 0;
	while (i <= nat.length()) {
	    char c = i < nat.length() ? nat.charAt(i) : '\\';
	    if (c == '\\' || c == '`') {
		// say what came before
		synchronized (this) {
		    while (paused && resets == reset) wait();
		    if (resets != reset) return;
		}
		if (text.toString().trim().length() > 0) {
		    for (int j = 0; j < positions.size(); j++)
			cb.wordPosition(((Integer) positions.elementAt(j)).intValue());
		    voice.speak(text.toString());
		}
		text.setLength(0);
		positions.removeAllElements();
		if (i >= nat.length()) return;
	    }
	    if (c == '\\') {
		int e = nat.indexOf('\\', i + 1);
		if (e < 0) e = nat.length();
		control(nat.substring(i + 1, e));
		i = e + 1;
	    } else if (c == '`') {
		int e = nat.startsWith("`[", i) ? nat.indexOf(']', i) : i;
		while (e >= 0 && e < nat.length() && nat.charAt(e) > ' ') e++;
		i = e < 0 ? nat.length() : e;
	    } else {
		if (c > ' ' && (text.length() == 0 || text.charAt(text.length() - 1) <= ' '))
		    positions.addElement(new Integer(i));
		text.append(c);
		i++;
	    }
	}
    }

    void control(String c) throws Exception {
	String v = c.substring(c.indexOf('=') + 1);
	if (c.startsWith("mrk=")) cb.bookmark(Integer.parseInt(v));
	else if (c.startsWith("spd=")) voice.setRate(Float.parseFloat(v));
	else if (c.startsWith("vol=")) voice.setVolume(Float.parseFloat(v) / 65535);
	else if (c.startsWith("pit=")) voice.setPitch(Float.parseFloat(v));
	else if (c.startsWith("pau=")) Thread.sleep(Integer.parseInt(v));
	else if (c.startsWith("Vce=Speaker=")) {
	    voice = voice(c.substring(12));
	} else if (c.equals("rst")) {
	    voice.setPitch(pitch);
	    voice.setRate(rate);
	    voice.setVolume(vol);
	}
    }
}
