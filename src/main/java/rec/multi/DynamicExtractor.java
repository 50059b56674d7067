package rec.multi;

import edu.mit.tools.watch.Logging;
import edu.mit.tools.watch.Utils;
import edu.mit.tools.watch.dataExtraction.ExFactFunctions;
import edu.mit.tools.watch.dataExtraction.ExStringFunctions;
import edu.mit.tools.watch.dataExtraction.ExtractorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import jess.Context;
import jess.Jesp;
import jess.JessException;
import jess.Rete;
import jess.Value;

import org.apache.log4j.Logger;

/**
 * DynamicExtractor uses Jess to 'extract' meaningful information from an
 * evolving dependency graph of events of a few different types.
 *
 */
public class DynamicExtractor{


	private static Logger LOG =Logging.DYN_EXTRACTOR;

	/** Number of sketch events seen thus far, used for assigning idNums */
	private int m_sketchNum = 0;

	/** Number of speech events seen thus far, used for assigning idNums */
	private int m_speechNum = 0;

	/** Maps Strings of event attributes to FactId numbers from jess */
	private Hashtable m_facts;

	/** Maps Sketch text to idNumbers */
	private Hashtable m_sketchIds;

    /** Jess reteEngine */
    private Rete m_r;

    /** Jess Parser */
    private Jesp m_jesp;


    /**
     * If debugOutput is true, Jess watch output is enabled.
     *
     */
	public DynamicExtractor(boolean debugOutput){
		m_r = new Rete();
		m_r.addUserpackage(new ExStringFunctions());
		m_r.addUserpackage(new ExFactFunctions());

		try {
			if (debugOutput){
				LOG.info("Enabling watch output");
				m_r.executeCommand("(watch all)");
			}
		} catch (JessException e) {}
		m_facts = new Hashtable();
		m_sketchIds = new Hashtable();
	}

    /**
     * All files are parsed into the same Rete in this fixed order, so later files can use what
     * earlier ones define.
     */
    public void loadRules() throws ExtractorException{
    	loadRulesSet1();
		loadRulesSet2();
		loadRulesSet3();
    }

    public Iterator getResults(){
    	return m_r.listFacts();
    }

    /**
     * @param startT Time when the whole gap starts
     * @param endT Time when the whole gap ends
     * @param objType Type of thing we're talking about
     * @param actionType Action
     * @param text Sketch piece
     * @param objID identifer of action
     * @throws ExtractorException
     */
    public void addSketchEvent(
    		int startT,
			int endT,
			String objType,
			String actionType,
			String text,
			int objID) throws ExtractorException {
    	int newId;
    	newId = m_sketchNum;
    	// A sketch whose text was seen before reuses that earlier id; new text takes the next
    	// counter value. For texts "a", "b", "a" the ids are 0, 1, 0.
    	Integer old_id = (Integer) m_sketchIds.get(text);
    	if (old_id != null) {
    		newId = old_id.intValue();
    	} else {
    		m_sketchIds.put(text, new Integer(m_sketchNum));
    		m_sketchNum++;
    	}

    	StringBuffer buffer = new StringBuffer();
		buffer.append("(assert (sketch ");
		buffer.append("(text \"" +quoteText(text) +"\") ");
		buffer.append("(startTime " +startT+") ");
		buffer.append("(endTime " +endT+") ");
		buffer.append("(idNum " + newId + ") ");
		buffer.append("(objType \"" + quoteText(objType) +"\") ");
		buffer.append("(objID " + objID + ") ");
		// Inserted without quotes, so actionType has to be a single Jess symbol token, unlike
		// objType.
		buffer.append("(actionType " + actionType+ ") ");
		buffer.append("))");

		// The times are joined with separators, not summed. startT 3, endT 5, objType
		// "line" gives a key starting "3,5,line". removeSketchEvent must build the key the same way.
		String strID = startT+","+endT+","+objType+actionType+text ;
		addNewEvent(buffer.toString(), strID);
    }

    public void removeSketchEvent(
    		int startT,
			int endT,
			String objType,
			String actionType,
			String text) throws ExtractorException {

    	String strID = startT+","+endT+","+objType+actionType+text ;
		removeEvent(strID);
    }

    /**
     * @param startT Time when the whole gap starts
     * @param endT Time when the whole gap ends
     * @param text Sketch piece
     * @throws ExtractorException
     */
    public void addSpeechEvent(
    		int startT,
			int endT,
			String text) throws ExtractorException {

    	StringBuffer buffer = new StringBuffer();
		buffer.append("(assert (speech ");
		buffer.append("(text \"" +quoteText(text) +"\") ");
		buffer.append("(startTime " +startT+") ");
		buffer.append("(endTime " +endT+") ");
		buffer.append("(idNum " + m_speechNum + ") ");
		buffer.append("))");
		m_speechNum++;

		String strID = startT+","+endT+","+text ;

		addNewEvent(buffer.toString(), strID);
    }

    public void removeSpeechEvent(
    		int startT,
			int endT,
			String text) throws ExtractorException {
    	// Must match the key built in addSpeechEvent, or the fact is not found.
    	String strID = startT+","+endT+","+text ;
    	removeEvent(strID);
    }

    /** Escapes backslashes and quotes so the value stays inside a Jess string literal. */
    private static String quoteText(String s) {
    	// A null value is returned unchanged and later concatenated as the text "null".
    	if (s == null) {
    		return s;
    	}
    	// Backslashes are escaped first; otherwise the backslashes added before quotes would be
    	// doubled. a"b becomes a\"b.
    	return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

	private void loadFile(String fileN) throws ExtractorException{
		try {
			LOG.debug("trying to load file " + fileN);
			BufferedReader fileR =Utils.getFile(null,fileN, Utils.JESS_FILE_SUFFIX);
			// Each file gets a new parser over the same engine; m_jesp keeps only the last one.
			try {
				m_jesp = new Jesp(fileR, m_r);
				m_jesp.parse(false);
			} finally {
				try {
					fileR.close();
				} catch (IOException closeEx) {
					LOG.debug("Could not close file " + fileN);
				}
			}
		} catch(JessException e2){
			LOG.error("Error parsing file "+e2.toString());
			throw new ExtractorException("Error parsing file: "+fileN+" Jesp error: "+e2);
		} catch (IOException e){
			LOG.error("IO error "+e.toString());
		    throw new ExtractorException(fileN+" is missing "+e+" \n");
		}
	}

	private void loadRulesSet1() throws ExtractorException{
		 LOG.debug("Loading first set of files");
		 loadFile(Utils.globalPath()+"dataExtraction.initialize");
		 loadFile(Utils.globalPath()+"dataExtraction.templates");
		 loadFile(Utils.globalPath()+"dataExtraction.functions");
		 loadFile(Utils.globalPath()+"dataExtraction.gap_rules_tms");
		 loadFile(Utils.globalPath()+"dataExtraction.text_rules_tms");
	}

	private void loadRulesSet2() throws ExtractorException{
		LOG.debug("Loading second set of files");
		loadFile(Utils.globalPath()+"dataExtraction.group_rules_tms");
	}

	private void loadRulesSet3() throws ExtractorException{
		LOG.debug("Loading third set of files");
		loadFile(Utils.globalPath()+"dataExtraction.sketch_unit_rules");
		loadFile(Utils.globalPath()+"dataExtraction.break_rules");
	}

	private void addNewEvent(String jessString, String strID) throws ExtractorException{
		try {
			LOG.debug("SENDING JESS: "+jessString);

			Value val = m_r.executeCommand(jessString);
			Context c = m_r.getGlobalContext();
			int factID = val.factValue(c).getFactId();
			// When the fact id is -1, nothing is recorded and the rules are not run.
			if (factID != -1){
				// A later event with the same key replaces the earlier mapping.
				m_facts.put(strID, new Integer(factID));
				LOG.debug("FactID " +factID);
				LOG.debug("running rete");
				m_r.run();
			}
		} catch (JessException e) {
			LOG.error("JESS error while running: "+e.toString());
			throw new ExtractorException("JESS error while running! " + e);
		}
	}

	private void removeEvent(String strID) throws ExtractorException{
		try {
			// If the key is unknown this is null, which is concatenated into the command as
			// "null".
			Integer factID = (Integer)(m_facts.get(strID));

			String jessString ="(remove-string ?*dep* " + factID +")";

			LOG.debug("SENDING JESS: "+jessString);
			m_r.executeCommand(jessString);
			LOG.debug("running rete");
			// The engine is run again so the rules react to the removal.
			m_r.run();
		} catch (JessException e) {
			LOG.error("JESS error while running: "+e.toString());
			throw new ExtractorException("JESS error while running! " + e);
		}
	}

    private void printResults(Enumeration elements) {
        while (elements.hasMoreElements()) {
            LOG.debug(elements.nextElement());
        }
    }

}
