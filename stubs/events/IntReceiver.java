// Stand-in for a Google Mobile Ads internal int listener (not served here).
package events;

public interface IntReceiver {
    void receive(int value);
}
