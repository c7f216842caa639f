package unnamed;

/**
 * Each step returns the step to run after it.
 */
public abstract class Step {

    public abstract Step advance();
}
