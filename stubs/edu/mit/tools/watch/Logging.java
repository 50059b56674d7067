/*
 * Replacement for edu.mit.tools.watch.Logging of the WATCH timeline tool (no package registry
 * serves it): the log4j loggers of the multimodal parts. An optional my-logger.lcf beside this
 * class on the class path configures them (DynamicWatchController reads it).
 */
package edu.mit.tools.watch;

import org.apache.log4j.Logger;

public class Logging {

    public static final Logger MULTIMODAL = Logger.getLogger("watch.multimodal");
    public static final Logger PLAYBOX = Logger.getLogger("watch.playbox");
    public static final Logger SPEECH = Logger.getLogger("watch.speech");
    public static final Logger DYNAMIC_WC = Logger.getLogger("watch.dynamicWatchController");
    public static final Logger DYN_EXTRACTOR = Logger.getLogger("watch.dynamicExtractor");
    public static final Logger GROUP = Logger.getLogger("watch.group");
}
