// Stand-in for a library constructor marker type: the shrunk pieces name it, and no library on this project's class
// path has it.
package app.core;

public final class InitToken {
}
