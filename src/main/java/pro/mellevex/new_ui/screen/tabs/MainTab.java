/*
 * Empty interface that declares no methods, constants or supertypes.
 */
package pro.mellevex.new_ui.screen.tabs;

public interface MainTab {
}
