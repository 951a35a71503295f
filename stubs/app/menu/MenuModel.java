// Stand-in for a library model type (not served here).
package app.menu;

public class MenuModel {
}
