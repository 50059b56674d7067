package com.ibm.speech.recognition;

import javax.speech.recognition.Rule;

/**
 * What IBMRuleGrammar keeps per rule: the JSAPI rule, whether it is public and enabled, and the
 * engine names it is defined and enabled under (null until the next commit defines them).
 */
class RuleInfo {
  String name;
  Rule rule;
  boolean pub;
  boolean enabled;
  String engineGrammar;		// "grammar.rule", defined from the compiled BNF
  String engineVocab;		// "$grammar.rule", defined in dictation mode
  String enabledAs;		// the engine name currently enabled, or null

  RuleInfo(String name) {
    this.name=name;
  }
}
