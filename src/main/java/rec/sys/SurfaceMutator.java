package rec.sys;

// interface for actions taken on Surfaces by tools
// and transitions.

public interface SurfaceMutator {
    /**
     * Applies this action's change to the given surface s.
     */
    public void mutateSurface(Surface s);
}
