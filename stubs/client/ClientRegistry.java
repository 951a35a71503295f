// Stand-in for Google Mobile Ads (not served here): the ad client registry.
package client;

public class ClientRegistry {
    public static final ClientRegistry instance = new ClientRegistry();
    public final PreferenceStore preferenceStore = new PreferenceStore();
}
