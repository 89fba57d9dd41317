/*
 * Generic click callback that hands the implementer the clicked item of type T.
 */
package pro.mellevex.interfaces.general;

public interface IItemListener<T> {
    void onItemClick(T item);
}
