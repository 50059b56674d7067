package com.ibm.speech.recognition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.speech.recognition.FinalRuleResult;
import javax.speech.recognition.Grammar;
import javax.speech.recognition.GrammarEvent;
import javax.speech.recognition.GrammarException;
import javax.speech.recognition.ResultEvent;
import javax.speech.recognition.ResultToken;
import javax.speech.recognition.Rule;
import javax.speech.recognition.RuleAlternatives;
import javax.speech.recognition.RuleCount;
import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.RuleName;
import javax.speech.recognition.RuleParse;
import javax.speech.recognition.RuleSequence;
import javax.speech.recognition.RuleTag;
import javax.speech.recognition.RuleToken;

/**
 * A collection of JSGF rules including JSGF import definitions.
 *
 * <p>
 * Methods such as setRule, deleteRule and setEnabled immediately modify the grammar definition and go into effect when the
 * rule grammar is committed.
 * </p>
 *
 * @see javax.speech.recognition.RuleGrammar
 * @see javax.speech.recognition.GrammarEvent
 * @see javax.speech.recognition.GrammarListener
 *
 */

class IBMRuleGrammar extends IBMGrammar implements RuleGrammar {
  Hashtable rules = new Hashtable();

  boolean engineVocabsValid=true;
  boolean grammarCompiled=true;

  Hashtable imports=new Hashtable();
  Hashtable references=new Hashtable();

  Vector deletedRules=new Vector();		// Engine side Grammars to undefine


  Hashtable resolveTable;					// String -> RuleName
  boolean checkedImports=false;
  Hashtable importedGrammars;				// Imported grammars

  boolean deleted=false;


  GrammarException exceptionOccurred;
  Object AMBIGUOUS=new Object();

  static Class ruleResultClass;

  // ************************************************************
  // *********************** Constructors ***********************
  // ************************************************************

  /**
   * Create an empty rule grammar with the given name.
   *
   */
  IBMRuleGrammar(IBMRecognizer r,String name) throws IllegalArgumentException {
    super(r,name);
    // A null name skips the duplicate check. A name already used by a rule grammar of this
    // recognizer is rejected.
    if (name!=null && r.getRuleGrammar(name)!=null) {
      String msg="Grammar "+name+" is already defined";
      throw new IllegalArgumentException(msg);
    }

  }

  /**
   * Create a IBMRuleGrammar from JSGF
   *
   */

  IBMRuleGrammar(IBMRecognizer r,Reader jsgf,String location,LoadArgs la) throws IOException,GrammarException,SyntaxError {
    super(r,null);

    JSGF parser=new JSGF(this,jsgf,location);
    parser.compile();

    // With doImports false, unknown imports and references are tolerated here. They are reported
    // only when toBNF recomputes the table with doImports true.
    this.computeResolve(la,false);
  }

  // ************************************************************
  // ***** Events sent *****
  // ************************************************************

  void needResult() {
    // The result class is looked up once and cached in a static field.
    super.needResult(ruleResultClass!=null ? ruleResultClass : (ruleResultClass=classForName("com.ibm.speech.recognition.IBMRuleResult")));
  }

  /**
   * Notify ResultListeners of a successful phrase.
   *
   */
  void phrase(String ruleName,boolean heard) {
    // The order is the update event, then decoder(false), then the completed or rejected event.
    // Each event goes to this grammar's listeners before the recognizer's. Clearing result makes
    // the next phrase start a new one.
    needResult();
    IBMRuleResult rr=(IBMRuleResult)result;
    rr.ruleName=ruleName;
    ResultEvent e;

    e=result.sendRecognitionUpdateEvent();	// "Recognition Update"
    IBMResult.sendResultEvent(e,resultListeners);
    IBMResult.sendResultEvent(e,recognizer.resultListeners);

    recognizer.decoder(false);

    e=result.sendCompletedEvent(heard);		// Completed or Rejected
    IBMResult.sendResultEvent(e,resultListeners);
    IBMResult.sendResultEvent(e,recognizer.resultListeners);

    result=null;
  }

  // ************************************************************
  // ***** Method defined in RuleGrammar in JSAPI *****
  // ************************************************************

  /**
   * Attempt to parse a String[] of words into the best matching RuleParse tree rooted at the named rule (ruleName).
   *
   * @param words String[] the words to be parsed.
   * @param ruleName the a String the name of the start rule for the parse
   *
   * @return RuleParse the parsed result or null if the words were unable to be parsed..
   * @exception GrammarException if Exceptions prevented processing the parse.
   */
  public RuleParse parse(String[] words,String ruleName) throws GrammarException {
    Parser p=new Parser(recognizer);
    return p.parse(this,words,ruleName);
  }

  /**
   * Attempt to parse an alternative of a FinalRuleResult. The parse tree will correspond to an JSAPI RuleParse tree
   * rooted at the named rule (ruleName).
   * <p>
   * This method uses getSpokenText to get the words.
   * </p>
   *
   * @param rr FinalRuleResult the result holding the tokens
   * @param alternative int the alternativeIndex for FinalRuleResult
   * @param ruleName the a String the name of the start rule for the parse
   *
   * @return RuleParse the parsed result or null if the alternative has no tokens or could not be parsed.
   * @exception GrammarException if Exceptions prevented processing the parse.
   */
  public RuleParse parse(FinalRuleResult rr,int alternative,String ruleName) throws GrammarException {
    ResultToken rts[]=rr.getAlternativeTokens(alternative);
    // Returns null when the alternative has no tokens.
    if (rts!=null) {
      String[] words=new String[rts.length];
      for (int i=0; i<words.length; i++) words[i]=rts[i].getSpokenText();
      return parse(words,ruleName);
    }
    return null;
  }

  /**
   * Attempt to parse a String of text into the best matching RuleParse. The text is tokenized by the JSGF tokenizer.
   *
   * @param s the String to be parsed.
   * @param ruleName the name of the start rule for the parse.
   *
   * @return RuleParse the parsed result or null if the String was unable to be parsed..
   * @exception GrammarException if Exceptions prevented processing the parse.
   */
  public RuleParse parse(String s,String ruleName) throws GrammarException {
    Vector words=new Vector();
    Reader r=new StringReader(s);
    JSGF parser=new JSGF(words,r);

    parser.tokenize();

    String[] wa=new String[words.size()];
    words.copyInto(wa);

    return parse(wa,ruleName);
  }

  // ************************************************************
  // ***** Helper functions *****
  // ************************************************************

  private void grammarDefinitionChanged() {
    // Every derived engine state is invalidated. The resolve table and import check are rebuilt on
    // demand, and engine definitions are rebuilt at the next commit.
    engineVocabsValid=false;
    grammarCompiled=false;
    resolveTable=null;				// Calculated
    checkedImports=false;
    importedGrammars=null;
    definitionChange=true;
  }

  /** Package method to mark a Grammar as deleted. The actual deletion action happens when commitChanges is called. */
  void delete() {
    deleted=true;
  }

  /**
   * Rename this grammar and mark its definition as changed.
   */
  void setName(String name) {
    dbg("setting name to '"+name+"' (was '"+super.name+"')");
    super.name=name;
    grammarDefinitionChanged();
  }

  // ************************************************************
  // ***** Rule management *****
  // ************************************************************

  /**
   * Remove angle brackets if they are around the full rule name.
   *
   * @param ruleName raw rule name, probably with angle brackets
   *
   * @return rule name without angle brackets
   */

  private String normalize(String ruleName) {
    // For example, "<foo>" becomes "foo" and "<>" becomes "". A name without both brackets is
    // unchanged. An empty string throws StringIndexOutOfBoundsException from charAt(0).
    if (ruleName.charAt(0)=='<' && ruleName.charAt(ruleName.length()-1)=='>') {
      ruleName=ruleName.substring(1,ruleName.length()-1);
    }
    return ruleName;
  }

  /**
   * Add or change a rule in this grammar. The rule may be public or private. If the rule is private, set pub to false.
   *
   * @param ruleName the rule name.
   * @param rule the rule; a copy of it is stored
   * @param pub set to true if the rule is public
   */
  public void setRule(String ruleName,Rule rule,boolean pub) {
    // Storing a copy keeps later changes to the caller's Rule out of this grammar.
    rule=rule.copy();
    ruleName=normalize(ruleName);
    // An existing RuleInfo is reused so that its engine names and enabled state survive. The next
    // commit can then undefine the old engine definitions.
    RuleInfo ri=(RuleInfo)rules.get(ruleName);
    if (ri==null) ri=new RuleInfo(ruleName);
    ri.rule=rule;
    ri.pub=pub;
    rules.put(ruleName,ri);

    grammarDefinitionChanged();
  }

  /**
   * Return a copy of the Rule.
   *
   * Returns null if the rule hasn't been defined. To get the stored Rule itself, use getRuleInternal().
   *
   * @param ruleName the rule name.
   *
   * @return the rule.
   */
  public Rule getRule(String ruleName) {
    Rule rule=this.getRuleInternal(ruleName);
    return rule!=null ? rule.copy() : null;
  }

  /**
   * Return the actual stored Rule, not a copy.
   *
   * Returns null if the rule hasn't been defined.
   *
   * @param ruleName the rule name.
   *
   * @return the rule.
   */
  public Rule getRuleInternal(String ruleName) {
    ruleName=normalize(ruleName);
    RuleInfo ri=(RuleInfo)rules.get(ruleName);
    return ri==null ? null : ri.rule;
  }

  /**
   * Delete a rule from this grammar.
   *
   * @param ruleName the rule name.
   *
   */
  public void deleteRule(String ruleName) {
    ruleName=normalize(ruleName);
    RuleInfo ri=(RuleInfo)rules.get(ruleName);
    // Engine names are queued because the RuleInfo is dropped now but the engine definitions are
    // only undefined at commit. An unknown name is not an error, but it still marks the definition
    // as changed.
    if (ri!=null) {
      if (ri.engineGrammar!=null) {
        deletedRules.addElement(ri.engineGrammar);
      }
      if (ri.engineVocab!=null) {
        deletedRules.addElement(ri.engineVocab);
      }
      rules.remove(ruleName);
    }
    grammarDefinitionChanged();
  }

  /**
   * Return a Rule constructed by parsing a JSGF String into a Rule. The ruleString does NOT contain a terminal
   * semicolon; one is appended before parsing.
   *
   * @param jsgf a Rule in JSGF form.
   *
   * @return A valid Rule or null if reading the string failed.
   */
  public Rule ruleForJSGF(String jsgf) throws GrammarException {
    // A GrammarException from the parser propagates. Only an IOException turns into null.
    JSGF p=new JSGF(new StringReader(jsgf+";"));
    try {
      return p.getAlternatives();
    } catch(IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  // ************************************************************
  // ***** Methods for Imports *****
  // ************************************************************

  /**
   * Add a rule to the internal list of imports.
   *
   * @param ruleName the RuleName of the import.
   */
  public void addImport(RuleName ruleName) {
    imports.put(ruleName,"");
    this.grammarDefinitionChanged();
  }

  /**
   * Remove an rule added with addImport.
   *
   * @param ruleName the RuleName of the import.
   */
  public void removeImport(RuleName ruleName) {
    imports.remove(ruleName);
    this.grammarDefinitionChanged();
  }

  /**
   * Return a list of the rules added with addImport.
   *
   * @return array of RuleName.
   */
  public RuleName[] listImports() {
    // The order follows Hashtable enumeration and is unspecified.
    int n=imports.size();
    RuleName rn[]=new RuleName[n];
    Enumeration e=imports.keys();
    for (int i=0; e.hasMoreElements(); i++) {
      rn[i]=(RuleName)e.nextElement();
    }
    return rn;
  }

  /**
   * Record a rule reference that is resolved, and imported if needed, when the grammar is resolved.
   */
  void addReference(RuleName ruleName) {
    references.put(ruleName,"");
  }

  // ************************************************************
  // *****< Methods for managing individual Rules *****
  // ************************************************************

  /**
   * Return true if this is a public rule.
   *
   * @param ruleName the rule ruleName.
   * @exception IllegalArgumentException Thrown if ruleName does not exist in this grammar
   */
  public boolean isRulePublic(String ruleName) throws IllegalArgumentException {
    ruleName=normalize(ruleName);
    RuleInfo ri=(RuleInfo)rules.get(ruleName);
    if (ri==null) throw new IllegalArgumentException(ruleName);
    return ri.pub;
  }

  private String[] getStringKeys(Hashtable h) {
    int n=h.size();
    String ret[]=new String[n];
    Enumeration e=h.keys();
    for (int i=0; e.hasMoreElements(); i++) ret[i]= (String)e.nextElement();
    return ret;
  }

  /**
   * Return the names of the rules defined in this grammar.
   *
   * @return an array of names.
   */
  public String[] listRuleNames() {
    return this.getStringKeys(rules);
  }

  /**
   * Set the activationMode. See javax.speech.recognition.Grammar.
   *
   */

  public void setActivationMode(int activationMode) {
    // Switching into or out of GLOBAL changes how the engine grammar is defined
    if ((activationMode==Grammar.GLOBAL && this.activationMode!=Grammar.GLOBAL) ||
        (activationMode!=Grammar.GLOBAL && this.activationMode==Grammar.GLOBAL))
      grammarDefinitionChanged();
    this.activationMode=activationMode;
  }

  // ************************************************************
  // ***** Methods which manage all of the rules in a grammar *****
  // ************************************************************

  /**
   * Set all public rules' activation. If true, then these rules become part of the context.
   *
   * @param enabled true or false
   *
   */
  public void setEnabled(boolean enabled) {
    // Only public rules are touched, so this never throws for private ones. The change takes
    // effect at the next commit.
    Enumeration e=rules.elements();
    int i=0;
    while (e.hasMoreElements()) {
      RuleInfo ri=(RuleInfo)e.nextElement();
      if (ri.pub) this.setEnabled(ri.name,ri,enabled);
      i++;
    }
  }

  /**
   * Enable or disable a set of rules.
   *
   * @param ruleNames an array of rule ruleNames.
   * @param state the state.
   */
  public void setEnabled(String[] ruleNames,boolean state) {
    // This stops at the first unknown or non-public name. Names earlier in the array stay changed.
    for (int i=0; i<ruleNames.length; i++) {
      this.setEnabled(ruleNames[i],state);
    }
  }

  public void setEnabled(String ruleName,boolean state) {
    ruleName=normalize(ruleName);
    RuleInfo ri=(RuleInfo)rules.get(ruleName);
    this.setEnabled(ruleName,ri,state);
  }

  /**
   * Set the rule to the provided state. Only public rules can be enabled.
   *
   * @param ruleName the rule name
   * @param state the state
   * @exception IllegalArgumentException Thrown if ruleName does not exist in this grammar or is not public.
   */
  private void setEnabled(String ruleName,RuleInfo ri,boolean state) {
    if (ri==null) throw new IllegalArgumentException("unknown rule "+ruleName);
    if (!ri.pub) throw new IllegalArgumentException("non-public /*synchronized*/ rule "+ruleName);
    ri.enabled=state;
  }

  /**
   * Return if the named rule is enabled.
   *
   * @param ruleName
   * @return true or false
   * @exception IllegalArgumentException Thrown if ruleName does not exist in this grammar.
   */
  public boolean isEnabled(String ruleName) {
    ruleName=normalize(ruleName);
    RuleInfo ri=(RuleInfo)rules.get(ruleName);
    if (ri==null) throw new IllegalArgumentException("unknown rule name "+ruleName);
    return ri.enabled;
  }

  /**
   * Return true if any of the rules are enabled.
   *
   * @return true if any rule is enabled.
   */
  public boolean isEnabled() {
    Enumeration e=rules.elements();
    int i=0;
    while (e.hasMoreElements()) {
      RuleInfo ri=(RuleInfo)e.nextElement();
      if (ri.enabled) return true;
      i++;
    }
    return false;
  }

  // ************************************************************
  // ***** Methods to set up the underying ASR engine *****
  // ************************************************************

  private String engineName(String grammarName,String ruleName) {
    return grammarName+"."+ruleName;
  }

  /**
   * A deleted grammar skips definition and activation work. A GrammarException recorded during the
   * commit is first delivered with the GRAMMAR_CHANGES_COMMITTED event and then thrown. The change
   * flags are cleared only when that event is sent.
   */
  void commitChanges() throws GrammarException {
    this.exceptionOccurred=null;
    if (deleted) reallyDelete();
    else {
      commitDefinitionChanges();
      commitActivationChanges();
    }

    if (activationChange || definitionChange) {
      this.deliverGrammarEvent(GrammarEvent.GRAMMAR_CHANGES_COMMITTED,exceptionOccurred);
      activationChange=false;
      definitionChange=false;
    }

    if (exceptionOccurred!=null) throw exceptionOccurred;
  }

  private void reallyDelete() {
    recognizer.removeRuleGrammar(this);
    try {
      Enumeration e=rules.elements();
      for (int i=0; e.hasMoreElements(); i++) {
        RuleInfo ri=(RuleInfo)e.nextElement();
        if (ri.pub) {
          if (ri.engineVocab!=null) recognizer.reco.undefine(ri.engineVocab);
          if (ri.engineGrammar!=null) recognizer.reco.undefine(ri.engineGrammar);
        }
      };
    } catch(RemoteException e) {
      e.printStackTrace();
    };
  }

  /**
   * The BNF directory is created once and shared by all grammars of the recognizer. This method
   * expects compile to leave one "<grammar>.<rule>.fsg" file per public rule in that directory,
   * for example "g.r.fsg". A GrammarException for one rule is recorded and the remaining rules are
   * still defined.
   */
  private void defineGrammar() throws GrammarException {
    try {
      if (recognizer.fsgDir==null) {
        String tf=recognizer.reco.tempFile("bnf");
        recognizer.fsgDir=new File(tf);
        dbg("fsgDir '"+recognizer.fsgDir+"'");
        recognizer.reco.mkdir(recognizer.fsgDir);
      }
      File bnfFile=new File(recognizer.fsgDir,name+".bnf");
      toBNF(bnfFile);
      recognizer.reco.compile(bnfFile.getPath(),recognizer.fsgDir.getPath());
      if (!IBMRecognizer.dbgFlag) recognizer.reco.delete(bnfFile);

      Enumeration e=rules.elements();
      int i=0;
      while (e.hasMoreElements()) {
        RuleInfo ri=(RuleInfo)e.nextElement();
        if (ri.pub) {
          // An earlier engine grammar under this name is undefined before it is redefined.
          if (ri.engineGrammar!=null) recognizer.reco.undefine(ri.engineGrammar);
          String jsapiName=engineName(name,ri.name);
          File fsgFile=new File(recognizer.fsgDir,jsapiName+".fsg");

          try {
            // The GLOBAL activation mode is baked into the engine definition, which is why
            // setActivationMode marks a definition change when crossing GLOBAL.
            boolean globalActivation=super.activationMode==Grammar.GLOBAL;
            recognizer.reco.defineGrammar(jsapiName,fsgFile.getPath(),globalActivation);
            ri.engineGrammar=jsapiName;
            recognizer.addGrammarEngineName(jsapiName,this,ri.name);

          } catch(GrammarException ex) {
            exceptionOccurred=ex;
          }

          if (!IBMRecognizer.dbgFlag) recognizer.reco.delete(fsgFile);
        }
        i++;
      }
    } catch(RemoteException e) {
      e.printStackTrace();
    } catch(IOException ioException) {
      ioException.printStackTrace();
    };
  }

  private void defineVocab() {
    try {
      Enumeration e=rules.elements();
      int i=0;
      while (e.hasMoreElements()) {
        RuleInfo ri=(RuleInfo)e.nextElement();
        if (ri.pub && ri.enabled && ri.engineVocab==null) {
          String vocabName="$"+engineName(name,ri.name);

          Vector v=toVocab(ri.rule);
          String[] ta=new String[v.size()];
          v.copyInto(ta);
          try {
            recognizer.reco.defineVocab(vocabName,ta);
            ri.engineVocab=vocabName;
            recognizer.addGrammarEngineName(ri.engineVocab,this,ri.name);
          } catch(GrammarException ex) {
            exceptionOccurred=ex;
          }

        }
        i++;
      }
    } catch(RemoteException e) {
      e.printStackTrace();
    };
  }

  /**
   * Engine names of deleted rules are undefined first, because their RuleInfo objects are already
   * gone from rules and cannot be reached later.
   */
  private void commitDefinitionChanges() throws GrammarException {
    try {
      for (int i = 0; i < deletedRules.size(); i++) {
        String engineName=(String)deletedRules.elementAt(i);
        recognizer.reco.undefine(engineName);
      }
      deletedRules.removeAllElements();

      // After a definition change every public rule is disabled before it is undefined. enabledAs
      // is cleared so that commitActivationChanges enables the rebuilt engine names afresh.
      if (!engineVocabsValid) {
        Enumeration e=rules.elements();
        int i=0;
        while (e.hasMoreElements()) {
          RuleInfo ri=(RuleInfo)e.nextElement();
          if (ri.pub) {
            if (ri.enabledAs!=null) recognizer.reco.disable(ri.enabledAs);
            ri.enabledAs=null;
            if (ri.engineVocab!=null) recognizer.reco.undefine(ri.engineVocab);
            ri.engineVocab=null;
            if (ri.engineGrammar!=null) recognizer.reco.undefine(ri.engineGrammar);
            ri.engineGrammar=null;
          }
          i++;
        }
        engineVocabsValid=true;
      }

      // The BNF grammar is compiled at most once per definition change. In dictation mode
      // defineVocab runs on every commit, but it only defines vocabularies that are still missing.
      if (!recognizer.dictationMode && !grammarCompiled) {
        defineGrammar();
        grammarCompiled=true;
      }
      if (recognizer.dictationMode) {
        defineVocab();
      }
    } catch(RemoteException e) {
      e.printStackTrace();
    };
  }

  private void commitActivationChanges() {
    // While the recognizer is modal, only RECOGNIZER_MODAL grammars may be enabled in the engine.
    // activeButForFocus ends up true if any enabled public rule was not suppressed.
    boolean suppress=recognizer.modal && this.activationMode!=Grammar.RECOGNIZER_MODAL;
    super.activeButForFocus=false;

    try {
      Enumeration e=rules.elements();
      int i=0;
      while (e.hasMoreElements()) {
        RuleInfo ri=(RuleInfo)e.nextElement();
        if (ri.pub) {
          // engineName stays null when the rule is disabled, suppressed, or has no engine
          // definition yet.
          String engineName=null;						// Name in engine we thought should be enabled
          if (ri.enabled && !suppress) {
            if (recognizer.dictationMode) {
              // If in dictation mode, enable the vocabulary
              engineName=ri.engineVocab;
            } else {
              // Not in dictation mode. Enable the grammar
              engineName=ri.engineGrammar;
            }
            super.activeButForFocus=true;						// Says this grammar is (or could be) active
          }

          // Comparing against enabledAs avoids redundant engine calls. Switching between dictation
          // and grammar mode changes the target name, so the old one is disabled and the new one
          // enabled.
          if (ri.enabledAs!=null
              && !ri.enabledAs.equals(engineName)) {			// If previously enabled as different engineName, disable it
            recognizer.reco.disable(ri.enabledAs);
          }
          if (engineName!=null
              && !engineName.equals(ri.enabledAs)) {			// If not yet enabled, enable engine
            recognizer.reco.enable(engineName);
          }
          ri.enabledAs=engineName;						// We are (now) enabled as this engine rule
        }
        i++;
      }
    } catch(RemoteException e) {
      e.printStackTrace();
    };
  }

  private Vector toVocab(Rule rule) {
    if (rule instanceof RuleAlternatives) {
      return toVocab((RuleAlternatives)rule);
    } else if (rule instanceof RuleSequence) {
      return toVocab((RuleSequence)rule);
    } else if (rule instanceof RuleName) {
      return toVocab((RuleName)rule);
    } else if (rule instanceof RuleToken) {
      return toVocab((RuleToken)rule);
    } else if (rule instanceof RuleTag) {
      return toVocab((RuleTag)rule);
    } else if (rule instanceof RuleCount) {
      return toVocab((RuleCount)rule);
    }
    return null;
  }

  /**
   * Repetition is not expanded. An OPTIONAL or ZERO_OR_MORE count only adds an empty phrase, so
   * ["x"] becomes ["x", ""].
   */
  private Vector toVocab(RuleCount r) {
    Vector v=toVocab(r.getRule());
    int c=r.getCount();
    if (c==RuleCount.OPTIONAL || c==RuleCount.ZERO_OR_MORE) {
      v.addElement("");
    }
    return v;
  }

  /**
   * Alternatives are concatenated in order. The rules array must have at least one element.
   */
  private Vector toVocab(RuleAlternatives r) {
    Rule[] a=r.getRules();
    Vector v=toVocab(a[0]);
    for (int i=1; i<a.length; i++) {
      Vector w=toVocab(a[i]);
      for (int j=0; j<w.size(); j++) {
        v.addElement(w.elementAt(j));
      }
    }
    return v;
  }

  /**
   * The result is the cross product of the parts. For example, ("a" | "b") "c" gives "a c" and "b
   * c", and 2 × 3 alternatives give 6 phrases. The rules array must have at least one element.
   */
  private Vector toVocab(RuleSequence rs) {
    Rule[] a=rs.getRules();
    Vector v=toVocab(a[0]);
    for (int i=1; i<a.length; i++) {
      Vector w=toVocab(a[i]);
      Vector u=new Vector();
      for (int j=0; j<v.size(); j++) {
        String s=(String)v.elementAt(j);
        for (int k=0; k<w.size(); k++) {
          String t=(String)w.elementAt(k);
          u.addElement(s+" "+t);
        }
      }
      v=u;
    }
    return v;
  }

  private Vector toVocab(RuleToken r) {
    Vector v=new Vector();
    v.addElement(r.getText());
    return v;
  }

  private Vector toVocab(RuleTag r) {
    return toVocab(r.getRule());
  }

  private Vector toVocab(RuleName r) {
    RuleInfo ri=(RuleInfo)rules.get(r.getRuleName());
    return toVocab(ri.rule);
  }

  // ************************************************************
  // ***** Methods for imports *****
  // ************************************************************

  /**
   * Compute mapping of names to RuleName's, using imports if necessary.
   * Check for ambiguous or unknown names when doImports is true.
   *
   */
  private void computeResolve(LoadArgs la,boolean doImports) throws MalformedURLException,IOException,GrammarException {
    // Order matters. Explicit imports go in first, then local rules overwrite their simple names,
    // so a local rule shadows an explicit import. References that still fail to resolve are
    // imported last. "NULL" always maps to RuleName.NULL.
    resolveTable=new Hashtable();
    resolveTable.put("NULL",RuleName.NULL);
    importedGrammars=new Hashtable();

    Enumeration e;

    // Add Imports explicitly listed

    e=imports.keys();
    while (e.hasMoreElements()) {
      RuleName importName=(RuleName)e.nextElement();
      importExplicit(importName,la,doImports);
    }

    // Add local rules

    String[] a=listRuleNames();
    for (int i=0; i<a.length; i++) {
      addResolve(this,a[i],true);
    }

    // Add references, import if necessary

    e=references.keys();
    while (e.hasMoreElements()) {
      RuleName name=(RuleName)e.nextElement();
      RuleName full=resolve(name);
      if (full==null) {
        importImplicit(name,la,doImports);
      }
    }

    if (doImports) {
      checkedImports=true;
    }
  }

  // Helper routine - Grammar Error

  private void GE(String msg) throws GrammarException {
    // The message gets " in <grammar name>" appended, for example "Unknown rule <x> in g".
    msg+=" in "+this.getName();
    throw new GrammarException(msg,null);
  }

  /**
   * Every rule is entered under its full name, for example "g.r" for rule "r" of grammar "g". The
   * simple name "r" goes to a local rule unconditionally. An imported rule takes it only if it is
   * free. If it already maps to a different full name, it becomes AMBIGUOUS, even when the
   * existing entry is local. Re-adding the same full name leaves the entry unchanged.
   */
  private void addResolve(Grammar g,String ruleName,boolean local) throws GrammarException {
    String fullName=g.getName()+"."+ruleName;
    resolveTable.put(fullName,new RuleName(fullName));

    Object previous=resolveTable.get(ruleName);
    if (previous==null || local) {
      resolveTable.put(ruleName,new RuleName(fullName));
    } else if (previous!=null
        && !(previous instanceof RuleName && fullName.equals(((RuleName)previous).getRuleName()))) {
      resolveTable.put(ruleName,AMBIGUOUS);
    }
  }

  private void importExplicit(RuleName importName,LoadArgs la,boolean doImports) throws MalformedURLException,IOException, GrammarException {
    String grammarName=importName.getFullGrammarName();
    String ruleName=importName.getSimpleRuleName();
    if (grammarName==null) {
      GE("Bad import "+importName);
    }
    IBMRuleGrammar g=(IBMRuleGrammar)recognizer.loadJSGF(grammarName,la);
    if (g!=null) {
      importGrammar(g,ruleName);
    } else {
      if (doImports) {
        GE("Unknown import "+grammarName);
      }
    }
  }

  private void importImplicit(RuleName importName,LoadArgs la,boolean doImports) throws MalformedURLException,IOException, GrammarException {
    String grammarName=importName.getFullGrammarName();
    if (grammarName==null) {
      if (doImports) {
        GE("Unknown rule "+importName);
      } else {
        return;
      }
    }
    String ruleName=importName.getSimpleRuleName();
    IBMRuleGrammar g=(IBMRuleGrammar)recognizer.loadJSGF(grammarName,la);
    if (g!=null) {
      importGrammar(g,ruleName);
    } else {
      if (doImports) {
        GE("Unknown rule "+importName);
      }
    }
  }

  private void importGrammar(IBMRuleGrammar g,String ruleName) throws MalformedURLException,IOException, GrammarException {
    importedGrammars.put(g,"");

    if (ruleName.equals("*")) {
      String[] a=g.listRuleNames();
      for (int i=0; i<a.length; i++) {
        addResolve(g,a[i],false);
      }
    } else {
      addResolve(g,ruleName,false);
    }
  }

  /**
   * Map a rule reference to its fully qualified RuleName, or null if it is unknown.
   *
   */
  public RuleName resolve(RuleName name) throws GrammarException {
    // resolveTable is null after any definition change until computeResolve runs again, so this
    // must only be called after a resolve pass. An ambiguous simple name throws a
    // GrammarException. An unknown name yields null.
    Object e=resolveTable.get(name.getRuleName());
    dbg("resolve("+name+")->"+e);
    if (e==AMBIGUOUS) {
      GE("Ambiguous reference <"+name+">");
      return null;
    } else {
      return (RuleName)e;
    }
  }

  // ************************************************************
  // ***** Methods for BNF *****
  // ************************************************************

  private void toBNF(File fn) throws MalformedURLException,IOException,GrammarException {
    dbg("toBNF("+fn+") for "+super.getName());
    // The BNF is written through the recognizer's remote output. Closing the writer flushes and
    // closes it.
    RemoteOutput ro=recognizer.reco.serverOpen(fn);
    OutputStream os=new RemoteOutputStream(ro);
    PrintWriter pw=new PrintWriter(os);
    try {
      toBNF(pw,true);
    } finally {
      pw.close();
    }
  }

  /**
   * At the root, each public rule gets a wrapper. For grammar "g" and public rule "r" that is
   * "<<g.r>> = <g.r>." followed by the "<g.r> =" definition. Imported grammars are appended with
   * root false, so their public rules get no wrapper.
   */
  private void toBNF(PrintWriter pw,boolean root) throws MalformedURLException,IOException, GrammarException {
    // This rebuilds the resolve table with doImports true, so unknown or ambiguous names raise a
    // GrammarException before any BNF is emitted.
    if (!this.checkedImports) {
      computeResolve(LoadArgs.noLoadImports,true);
    }

    pw.println("//"+super.getName());
    pw.println();
    Enumeration e=rules.keys();
    while (e.hasMoreElements()) {
      String ruleName=(String)e.nextElement();
      RuleInfo ri=(RuleInfo)rules.get(ruleName);
      String x="<"+super.getName()+"."+ruleName+">";
      if (ri.pub && root) {
        pw.println("<"+x+"> = "+x+".");
      }
      pw.println(x+" =");
      Rule rule=ri.rule;
      toBNF(pw,rule,2,"");
      pw.println(".");
      pw.println();
    }

    // output any imports

    e=importedGrammars.keys();
    while (e.hasMoreElements()) {
      IBMRuleGrammar g=(IBMRuleGrammar)e.nextElement();
      g.toBNF(pw,false);
    }
  }

  private void toBNF(PrintWriter pw,Rule rule,int in,String op) throws GrammarException {
    if (rule instanceof RuleSequence) {
      this.toBNF(pw,(RuleSequence)rule,in,op);
    } else if (rule instanceof RuleAlternatives) {
      this.toBNF(pw,(RuleAlternatives)rule,in,op);
    } else if (rule instanceof RuleName) {
      this.toBNF(pw,(RuleName)rule,in,op);
    } else if (rule instanceof RuleToken) {
      this.toBNF(pw,(RuleToken)rule,in,op);
    } else if (rule instanceof RuleTag) {
      this.toBNF(pw,(RuleTag)rule,in,op);
    } else if (rule instanceof RuleCount) {
      this.toBNF(pw,(RuleCount)rule,in,op);
    }
  }

  /**
   * The count's operator replaces the operator passed in. ONCE_OR_MORE maps to "+", ZERO_OR_MORE
   * to "*", OPTIONAL to "?", and any other count to null.
   */
  private void toBNF(PrintWriter pw,RuleCount rule,int in,String op) throws GrammarException {
    op=null;
    if (rule.getCount()==RuleCount.ONCE_OR_MORE) {
      op="+";
    } else if (rule.getCount()==RuleCount.ZERO_OR_MORE) {
      op="*";
    } else if (rule.getCount()==RuleCount.OPTIONAL) {
      op="?";
    }
    toBNF(pw,rule.getRule(),in,op);
  }

  private void toBNF(PrintWriter pw,RuleTag rule,int in,String op) throws GrammarException {
    this.toBNF(pw,rule.getRule(),in,op);
  }

  private void toBNF(PrintWriter pw,RuleAlternatives r,int in,String op) throws GrammarException {
    Rule[] a=r.getRules();
    // A single alternative is written without parentheses and keeps the caller's operator.
    if (a.length!=1) {
      pw.println(indent(in)+"(");
      for (int i=0; i<a.length; i++) {
        if (i!=0) pw.println(indent(in)+"|");
        toBNF(pw,a[i],in+2,"");
      }
      pw.println(indent(in)+") "+(op!=null ? op : ""));
    } else {
      toBNF(pw,a[0],in,op);
    }
  }

  /**
   * Any non-null op, including the "" passed from the top level and from alternatives, wraps the
   * sequence in parentheses. An empty sequence is written as "".
   */
  private void toBNF(PrintWriter pw,RuleSequence r,int in,String op) throws GrammarException {
    Rule[] a=r.getRules();
    if (a.length!=1) {
      boolean parens=op!=null;
      if (parens) pw.println(indent(in)+"(");
      if (a.length==0) {
        pw.println(indent(in)+"\"\"");
      }
      for (int i=0; i<a.length; i++) {
        toBNF(pw,a[i],parens ? in+2 : in,"");
      }
      if (parens) pw.println(indent(in)+") "+(op!=null ? op : ""));
    } else {
      toBNF(pw,a[0],in,op);
    }
  }

  private void toBNF(PrintWriter pw,RuleToken r,int in,String op) {
    pw.print(indent(in));
    pw.println("\""+r.getText()+"\" "+(op!=null ? op : ""));
  }

  private void toBNF(PrintWriter pw,RuleName r,int in,String op) throws GrammarException {
    pw.print(indent(in));
    RuleName res=resolve(r);
    // RuleName.NULL becomes the empty token "". Every other name is written fully qualified.
    String s=(res==RuleName.NULL ? "\"\"" : "<"+res.getRuleName()+">");
    pw.println(s+" "+(op!=null ? op : ""));
  }

  // ************************************************************
  // ***** Methods for serialization *****
  // ************************************************************

  void writeVendorGrammar(OutputStream os) throws IOException {
    // The grammar is written as a single "JSGF" entry with one "public? <name> = rule;" line per
    // rule. finish rather than close leaves the caller's stream open.
    ZipOutputStream zos=new ZipOutputStream(os);

    ZipEntry ze=new ZipEntry("JSGF");
    zos.putNextEntry(ze);

    PrintWriter pw=new PrintWriter(zos);

    Enumeration rs=rules.elements();
    while (rs.hasMoreElements()) {
      RuleInfo ri=(RuleInfo)rs.nextElement();

      if (ri.pub) {
        pw.print("public ");
      }
      pw.println("<"+ri.name+"> = "+ri.rule+";");
    }
    pw.flush();

    zos.closeEntry();
    zos.finish();
  }

  static IBMRuleGrammar readVendorGrammar(InputStream is) throws IOException {
    ZipInputStream zis=new ZipInputStream(is);
    zis.getNextEntry();

    return null;
  }

  // ************************************************************
  // ***** Static functions *****
  // ************************************************************

  // Util

  private static String indent(int in) {
    // For example, indent(3) returns three spaces.
    String s="";
    for (int i=0; i<in; i++) s+=" ";
    return s;
  }

  // Debugging

  static void dbg(String s) {
    IBMRecognizer.dbg(s);
  }

  // Class lookup for the result class

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch(ClassNotFoundException e) {
      // The checked exception is turned into an Error so that callers need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
