// Stands in for the bali EWT graphics Appearance: the look of a painted cell. Only the type is
// used here; its attributes live in the subclasses.
package oracle.bali.ewt.graphics;

public class Appearance
{
}
