/**
 * Rule that holds when numberOfExecutables() returns more than one.
 */
public class MultiExecutablesRule extends AbstractExecutablesCount
{	
    public boolean evaluateRule( )
    {
        return (numberOfExecutables()>1);
    }
}
