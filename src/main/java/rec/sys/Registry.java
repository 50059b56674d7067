package rec.sys;

/**
   Interface for widgets that are allowed a registry of widget updates.
*/

public interface Registry {

    /**
       Registers a registerable for updates from a widget.
    */
    public void register(Registerable reg, Widget from);

}
