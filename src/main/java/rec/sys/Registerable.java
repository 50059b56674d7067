package rec.sys;

import java.util.Collection;

/**
   A widget which can be registered for updates on widget
   deletion/alteration/replacement.
*/
public interface Registerable {
    public void removed(Widget deceased);

    public void replaced(Widget old_widget, Widget new_widget);

    /**
     * Replacement comes either as a single widget or as a collection, and each has its own
     * callback.
     */
    public void replaced(Widget old_widget, Collection new_widgets);

    /**
     * alteration is the transition that changed old_widget.
     */
    public void altered(Widget old_widget, Transition alteration);
}
