// Stands in for the bali EWT TwoDModelListener (listens to a two-dimensional model); only the
// type is used.
package oracle.bali.ewt.model;

public interface TwoDModelListener
{
}
