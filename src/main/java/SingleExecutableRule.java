/**
 * This rule returns true if there is only one executable class
 * to execute.
 */
public class SingleExecutableRule
	extends AbstractExecutablesCount {

	public boolean evaluateRule() {
		// True only for exactly one executable; zero or several give false.
		return numberOfExecutables() == 1;
	}

}
