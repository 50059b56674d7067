package rec.util;

// class LineParser is used for one particular line in a
// config file... the basic line in a config file will be of the form:
// piece1:piece2:piece3, and inherited classes of LineParser will code
// up specific parsing behavior for these commands
// a basic FileParser object is instantiated with a vector of
// LineParsers (and when valid, the LineParser will be executed)

public class LineParser 
{
    //**********
    // Public interface
    //**********

    public LineParser()
    { }

    /**
     * the base class accepts nothing; subclasses override isValid and execute, and FileParser
     * calls execute only after isValid returns true
     */
    public boolean isValid(String[] args)
    {
	return false;
    }

    public void execute(String[] args)
    { }
}
