// Stands in for the bali EWT Grid component; only the type is used.
package oracle.bali.ewt.grid;

public class Grid
{
}
