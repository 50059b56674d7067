package rec.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

/**
 * hands each non-blank, non-comment line of a file to the first LineParser whose isValid accepts
 * its tokens
 */
public class FileParser 
{
    //**********
    // Constructors
    //**********

    // create with an empty vector
    public FileParser()
    { m_LineParsers = new Vector(); }

    /**
     * the vector is kept as given, so later changes to it by the caller affect parsing
     */
    public FileParser(Vector lineParsers)
    { m_LineParsers = lineParsers; }

    //**********
    // Instance variables
    //**********
    private Vector m_LineParsers;

    //**********
    // Public methods
    //**********
    public Vector getLineParsers()
    { return m_LineParsers; }

    public void setLineParsers(Vector lineParsers)
    { m_LineParsers = lineParsers; }

    public void addParser(LineParser lp)
    { m_LineParsers.addElement(lp); }

    // fileName can actually have leading or trailing
    // whitespace and the leading and trailing whitespace
    // will be ignored
    public boolean parseFile(String fileName)
    { BufferedReader br = null; 
    String nextLine; 

      try { br = new BufferedReader(new FileReader(fileName.trim())); }
      catch (FileNotFoundException e)
	{ return false; }
      
      try { nextLine = null;
      // stops at the first line no parser accepts and closes the file; any remaining lines are not
      // read
      while((nextLine = br.readLine()) != null)
	  if (!parseLine(nextLine))
	    { br.close();
	    return false; } }
      catch (IOException e)
	{ return false; }
      finally
	{ try { br.close(); } catch (IOException e) { } }
      
      try { br.close(); }
      catch (IOException e)
	  { return false; }

      return true; }

    // parse a single line and attempt to execute on the valid line
    // parser; true is returned if the line can be successfully
    // parsed, otherwise false is returned
    private boolean parseLine(String line) throws IOException
    { String[] args;
	String command = line.trim();

	if (isEmpty(command))
	    return true;

	if (isComment(command))
	    return true;

	args = getArguments(command);
	Assert.check(args!=null, "implementation error"); 
	// args.length should never be 0 (since parseLine is
	// only called with a nonempty string)

	for (int i=0; i<m_LineParsers.size(); i++)
	{ LineParser lp = (LineParser) m_LineParsers.elementAt(i);
	// parsers are tried in vector order and only the first match executes, so order decides
	// priority
	if (lp.isValid(args))
	{ lp.execute(args);
	return true; } }
	
	return false; }

    //**********
    // Private class methods
    //**********
    private static String[] getArguments(String line) throws IOException
    { Vector v = new Vector();
    // '#' starts a comment running to end of line, '"' quotes and ':' separates; for example
    // load:x "two words" gives {"load", "x", "two words"}
    StreamTokenizer st = new StreamTokenizer(new StringReader(line));
    st.resetSyntax();
    st.wordChars(0x21, 0xFF);
    st.whitespaceChars(0, ' ');
    st.commentChar('#');
    st.quoteChar('"');
    st.whitespaceChars(':',':');
    
    // must read one token now
    st.nextToken();

    while (st.ttype != StreamTokenizer.TT_EOF)
	{
	v.addElement(st.sval.toString());
	st.nextToken(); }
    
    if (v.size() == 0)
	return null;
    
    String[] ret = new String[v.size()];
    for (int i=0; i<v.size(); i++)
	ret[i] = (String) v.elementAt(i);
    return ret; }

    // static helper method to test whether the command is empty
    private static boolean isEmpty(String command)
    { if (command.equals("")) return true;
    return false; }

    // static helper method to test whether the command is a comment 
    private static boolean isComment(String command)
    { if (isEmpty(command))
	return false;
    
    // only a leading '#' makes the whole line a comment; a '#' later in the line is handled by the
    // tokenizer
    if (command.charAt(0) == '#')
	return true;
    return false; }
};
