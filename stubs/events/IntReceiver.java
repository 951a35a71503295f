// Stand-in for a Google Mobile Ads internal int listener (play-services-ads is on Maven Central, but not on this
// project's class path: no ad network can be reached here).
package events;

public interface IntReceiver {
    void receive(int value);
}
