// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the ad client registry.
package client;

public class ClientRegistry {
    public static final ClientRegistry instance = new ClientRegistry();
    public final PreferenceStore preferenceStore = new PreferenceStore();
}
