// Stand-in for a library constructor marker type (not served here).
package app.core;

public final class InitToken {
}
