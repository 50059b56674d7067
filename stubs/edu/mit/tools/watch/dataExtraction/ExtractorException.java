/*
 * Replacement for edu.mit.tools.watch.dataExtraction.ExtractorException of the WATCH timeline
 * tool: the checked error of loading and running the extraction rules.
 */
package edu.mit.tools.watch.dataExtraction;

public class ExtractorException extends Exception {

    public ExtractorException(String message) {
        super(message);
    }
}
