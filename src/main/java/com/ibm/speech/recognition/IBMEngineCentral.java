/*
 * Finds the available recognizer modes by querying the engine for its tasks, users and
 * enrollments, and lists those modes that match a requested description. The first
 * createEngineList call loads native libraries and builds the static mode table on a helper
 * thread; later calls reuse that table. getModes first makes one mode per locale from the tasks,
 * then attaches a speaker profile for each user enrollment, and picks each mode's default speaker
 * by how closely it matches the engine's default record.
 */
package com.ibm.speech.recognition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.speech.EngineCentral;
import javax.speech.EngineList;
import javax.speech.EngineModeDesc;
import javax.speech.recognition.RecognizerModeDesc;
import javax.speech.recognition.SpeakerProfile;


public class IBMEngineCentral implements EngineCentral {

    /**
     * Plain serializable records filled in by the engine queries in getModes; toString only
     * formats their fields.
     */
    static class Default implements Serializable {
	String userId, enrollId,task;
	public String toString() {
	    return "Default["+userId+","+enrollId+","+task+"]";
	}
    }

    static class User implements Serializable {
	String userId, user, description;
	public String toString() {
	    return "User["+user+","+userId+","+description+"]";
	}
    }

    static class EnrollId implements Serializable {
	String enrollId, language, description;
	public String toString() {
	    return "EnrollId["+enrollId+","+language+","+description+"]";
	}
    }

    static class Task implements Serializable {
	String task,language,description;
	public String toString() {
	    return "Task["+task+","+language+","+description+"]";
	}
    }

    final void getModes(Reco reco) throws Exception {
	Default dflt = reco.queryDefault();


	// First determine modes (language/country).

	Task ts[] = reco.queryTasks(); 

	for (int i = 0; i < ts.length; i++) {
	    Locale locale = localeForLanguage(ts[i].language);

	    IBMRecognizerModeDesc mode = (IBMRecognizerModeDesc) modes.get(locale);
	    // A locale keeps the first task seen for it, unless a later task for the same locale is
	    // the engine default, which replaces that mode outright.
	    if (mode == null || ts[i].task.equals(dflt.task)) {
		mode = new IBMRecognizerModeDesc();
		mode.setTask(ts[i].task);
		mode.setModeName(ts[i].description);
		mode.setLocale(locale);
		modes.put(locale,mode);
	    }
	}

	User us[] = reco.queryUsers();
	for (int i = 0; i < us.length; i++) {
	    User user = us[i];
	    EnrollId es[] = reco.queryEnrollIds(user.userId);
	    for (int j = 0; j < es.length; j++) {
		EnrollId enrollId = es[j];
		// The multiple flag gives a user with several enrollments one variant per enrollment,
		// taken from its description, so those profiles can be told apart.
		addEnrollId(dflt,user,enrollId, (es.length > 1));
	    }
	}

	Enumeration e = modes.elements();
	while (e.hasMoreElements()) {
	    IBMRecognizerModeDesc mode = (IBMRecognizerModeDesc) e.nextElement();
	    SpeakerProfile[] spkrs = mode.getSpeakerProfiles();
	    IBMSpeakerProfile ini = mode.defaultSpeakerProfile;
	    for (int i = 0; i < spkrs.length; i++) {
		String x = (spkrs[i] == ini == false) 
		    ? "    " : "  * ";
	    }
	}
    }

   private void makeModes() {
       modes = new Hashtable();
       // The flag is a one-element array so the anonymous thread can set it, and it is set on
       // failure too, so the waiting caller wakes either way.
       final boolean[] done = { false };
       Thread thread = new Thread() {
	       public void run() {
		   try {
		       Reco reco = RecoImpl.make(); 
		       reco.connect();
		       getModes(reco);
		       synchronized (modes) {
			   done[0] = true;
			   modes.notify();
		       }
		       // After signalling, the helper thread stays in reco.events() while the caller goes
		       // on.
		       reco.events();
		   } catch (Exception e) {
		       e.printStackTrace();
		       synchronized (modes) {
			   done[0] = true;
			   modes.notify();
		       }
		   }
	       }
	   };
	try {
	    thread.start();
	    // Looping on the flag also covers a notify that fires before the caller starts waiting.
	    synchronized (modes) {
		while (!done[0]) modes.wait();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} 
    }


    void addEnrollId(Default dflt, User user, EnrollId enrollId, boolean multiple) {
	Locale locale = localeForLanguage(enrollId.language);
	IBMRecognizerModeDesc mode =
	    (IBMRecognizerModeDesc) modes.get(locale);
	
	if (mode != null) {
	    String variant = multiple ? enrollId.description : null;
	    IBMSpeakerProfile speaker = new IBMSpeakerProfile(user.user,variant,user.userId,enrollId.enrollId);
	    mode.addSpeakerProfile(speaker);
	    int score = 0;
	    // The score counts matches with the default record: 2 when both enrollment and user match,
	    // 1 for either. Only a strictly higher score replaces the current default, so ties keep
	    // the earlier speaker.
	    if (enrollId.enrollId.equals(dflt.enrollId)) score++;
	    if (user.userId.equals(dflt.userId)) score++;
	    if (score > mode.max_score) {
		mode.defaultSpeakerProfile = speaker;
		mode.max_score = score;
	    }
	}
    }

    String x(String l) {
	if (l.equals("gr")) l = "de";
	if (l.equals("uk")) l = "gb";
	return l;
    }

    Locale localeForLanguage(String language) {
	// Expects at least five characters, with the language in positions 0-1 and the country in 3-4;
	// shorter input throws. E.g. "EN_UK" gives language "en" and country "uk", which x rewrites to
	// "gb".
	String l = x(language.substring(0,2).toLowerCase());
	String c = x(language.substring(3,5).toLowerCase());
	Locale locale = new Locale(l,c);
	return locale;
    }

    public EngineList createEngineList(EngineModeDesc mode) {
	// A non-null description that is not a recognizer description yields null rather than an empty
	// list; a null description lists every mode.
	if (mode != null && !(mode instanceof RecognizerModeDesc)) {
	    return null;
	}

	RecoImpl.loadLibraries();
	// The shared static table is built only while it is still null.
	if (modes == null) makeModes();

	EngineList l = new EngineList();
	Enumeration e = modes.elements(); 
	while (e.hasMoreElements()) {
	    RecognizerModeDesc m = (RecognizerModeDesc) e.nextElement();
	    if (mode != null && !m.match(mode)) continue;
	    l.addElement(m);
	}
	return l;
    }


    static Hashtable modes;
    static Hashtable speakers;

    void dbg(String x) {
	IBMRecognizer.dbg(x);
    }

}
