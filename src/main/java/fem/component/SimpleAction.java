/*
 * Callback interface with one method, doAction, which takes no arguments.
 */
package fem.component;

public interface SimpleAction {

	public void doAction();
}
