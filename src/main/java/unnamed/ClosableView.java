/*
 * Adds a close callback to the callbacks inherited from DetailView.
 */
package unnamed;

public interface ClosableView extends DetailView{
    void close();
}
