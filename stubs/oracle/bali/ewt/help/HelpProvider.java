// Stand-in for the outside UI library's help provider type: a source of help topics.
package oracle.bali.ewt.help;

public interface HelpProvider
{
}
